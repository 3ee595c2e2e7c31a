package com.brirefen.weatherapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Keeps every name that weather was loaded for, in the order saved; they come back as search
 * suggestions.
 */
public class Database extends SQLiteOpenHelper
{
	private static final String DB_NAME = "weather.db";
	private SQLiteDatabase myDataBase;

	public Database(Context context)
	{
		// Schema version 1; onCreate runs only when weather.db does not exist yet.
		super(context, DB_NAME, null, 1);
	}

	/** Makes sure the database and its table exist. */
	public void createDataBase() throws IOException
	{
		try
		{
			getWritableDatabase();
		}
		catch (SQLException e)
		{
			// SQLException is unchecked, so it is wrapped to reach callers as the declared checked
			// IOException.
			throw new IOException(e);
		}
	}

	public void openDataBase()
	{
		// getNames and setname use myDataBase, so this must run first; before it they throw
		// NullPointerException.
		myDataBase = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE names (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/** Column 0 of each row is a saved name, in the order saved. */
	public Cursor getNames()
	{
		return myDataBase.rawQuery("SELECT name FROM names ORDER BY _id", null);
	}

	public void setname(String name)
	{
		ContentValues values = new ContentValues();
		values.put("name", name);
		// The table has no unique constraint, so every call adds a row, repeats included.
		myDataBase.insert("names", null, values);
	}
}
