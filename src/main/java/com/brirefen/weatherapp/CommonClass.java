/*
 * Holds network helpers for the activity: two connectivity checks, a blocking HTTP GET and a
 * stream-to-text reader. Each check stores the connectivity service and active network info in
 * instance fields, so the last check's result is shared state. CheckNetwork also reports an
 * offline state to the user through the activity in Constant.mainActivity, so it needs that
 * activity set and touches its views. CheckNetworkNoMessage only answers. GetConnectionInputStream
 * blocks until the whole body is read, and its stream can be passed to InputStreamToString, which
 * closes it.
 */
package com.brirefen.weatherapp;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CommonClass 
{
	private static final String strTAG = "ServerConnection";
	private ConnectivityManager connectivity;
	private NetworkInfo netinfo;
	public boolean CheckNetwork(Context mContext)
	{
		connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		 netinfo= connectivity.getActiveNetworkInfo();
		 boolean isConnected = false;
		 // Connected only when an active network exists and reports itself connected; no active
		 // network gives false.
		 if (netinfo!=null && netinfo.isConnected())
		 {
			 isConnected = true;
		 }
		 else
		 {
			 Constant.mainActivity.txthumidity.setText("");
			 new AlertDialog.Builder(Constant.mainActivity)
				.setTitle("No Connection")
				.setMessage("Network Connectivity Not Avilable.")
				.show();
		 }
		 return isConnected;
	}
	 /**
	  * Same test as CheckNetwork but with no dialog or view changes; the background fetch uses
	  * this one.
	  */
	 public boolean CheckNetworkNoMessage(Context mContext)
	 {
		 connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		 netinfo= connectivity.getActiveNetworkInfo();
		 boolean isConnected = false;
		 if (netinfo!=null && netinfo.isConnected())
		 {
			 isConnected = true;
		 }
		 return isConnected;
	 }
	
		
		/**
		 * Returns null on any failure, such as a bad URL or no connection; the status code is not
		 * checked, so any response body comes back as the stream.
		 */
		public InputStream GetConnectionInputStream(String strUrl)
		{
			InputStream mInputStream = null;
			try
	        {
	            // Default HTTP Client
	            HttpClient mHttpClient = new DefaultHttpClient();
	            // HttpGet Instanse for Created Url Request
	            HttpGet mHttpGet = new HttpGet(strUrl);
	            // Do Server Connection and GetContent InputStream result
	            HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
	            // The body is read to its end and its stream closed here, off the main thread; the
	            // caller reads it from memory.
	            HttpEntity mHttpEntity = new BufferedHttpEntity(mHttpResponse.getEntity());
	            mInputStream = mHttpEntity.getContent();
	        }
	        catch (Exception e)
	        {
	            Log.e(strTAG, "Error in HttpClient,HttpPost,HttpResponse,HttpEntity");
	            mInputStream = null;
	        }
			return mInputStream;
		}
		/* GetResult String from InputStream */
		public  String InputStreamToString(InputStream mInputStream)
		{
			String strRetunString = null;
	        try
	        {/* Open Stream Reader for InputStream with UTF-8 */
	            // readLine drops line endings and lines are appended with nothing between them, so
	            // "a\nb" becomes "ab".
	            BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "utf-8"), 8);
	            StringBuilder mStringBuilder = new StringBuilder();
	            String strLine = null;
	            while ((strLine = mBufferedReader.readLine()) != null)
	            {/* Append Each Line and make StringBuilder */
	                mStringBuilder.append(strLine);
	            }
	            mInputStream.close();
	            strRetunString = mStringBuilder.toString();
	        }
	        catch (Exception e)
	        {
	            Log.e(strTAG, "Error in BufferedReadering");
	            strRetunString = null;
	            // The stream is closed after a read error too.
	            try
	            {
	                mInputStream.close();
	            }
	            catch (Exception eClose)
	            {
	            }
	        }
	        // Null after any read error, and also for a null stream, whose first use throws inside
	        // the try.
	        return strRetunString;
		}
	 
}
