/*
 * Shows one forecast day passed in through intent extras: the day name, the condition text, and
 * the low and high in Fahrenheit with a Celsius conversion, plus a banner ad. The condition icon
 * URL goes to GetImage, which downloads it on a background thread and sets it on the image view
 * when done.
 */
package com.brirefen.weatherapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class second extends Activity {
	TextView condition,day,max,min;
	ImageView img = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		Intent iGet = getIntent();
		// Ads
		AdvertiseHelper advertiseHelper = new AdvertiseHelper();
		advertiseHelper.preparePublisherAds(getApplicationContext(), true);
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearAdMob);
		AdvertiseHelper.loadAds(getApplicationContext(), layout,
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", AdSize.BANNER, 0);

		day = (TextView) findViewById(R.id.day);

		min = (TextView) findViewById(R.id.min);
		max = (TextView) findViewById(R.id.max);

		img = (ImageView) findViewById(R.id.image);
		condition = (TextView) findViewById(R.id.condition);
		int nC;
		day.setText(iGet.getStringExtra("day"));
		// Integer arithmetic truncates toward zero. A low of 50 gives 18*5/9 = 10, and 0 gives
		// -160/9 = -17. The low and high extras must be integer strings, or parseInt throws.
		nC=((Integer.parseInt(iGet.getStringExtra("low")))-32)*5/9;
		min.setText(Html.fromHtml("Min: " + iGet.getStringExtra("low")
				+ "<sup>o</sup> F   (" +nC+ "<sup>o</sup> C)"));
		nC=((Integer.parseInt(iGet.getStringExtra("high")))-32)*5/9;
		max.setText(Html.fromHtml("Max: " + iGet.getStringExtra("high")
				+ "<sup>o</sup> F   (" +nC+ "<sup>o</sup> C)"));

		condition.setText("Condition: " + iGet.getStringExtra("condition"));
		// The icon is downloaded off the main thread and shown when it arrives.
		new GetImage().execute(iGet.getStringExtra("iconcondition"));

	}

	/**
	 * Returns null when the URL is malformed or the connection or read fails, and errors are only
	 * printed. It does blocking network I/O, so it is called from GetImage's background thread.
	 */
	Bitmap downloadImages(String iconcondition) {
		Bitmap bitmap = null;
		URL myFileUrl   = null;
		try {
			myFileUrl = new URL(iconcondition);
			Log.i("url", myFileUrl + "--");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (myFileUrl == null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return bitmap;
	}

	private class GetImage extends AsyncTask<String, Void, Bitmap> {

		protected Bitmap doInBackground(String... iconcondition) {
			return downloadImages(iconcondition[0]);
		}

		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the UI thread. A null bitmap from a failed download leaves the view with no
			// image.
			img.setImageBitmap(bitmap);
		}
	}
}
