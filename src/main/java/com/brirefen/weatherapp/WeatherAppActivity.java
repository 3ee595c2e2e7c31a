/*
 * Shows current weather and a three-day outlook for a place typed by the user or taken from the
 * device's last known location. Each path geocodes to latitude and longitude, builds a forecast
 * request on Constant.WEATHER_API and runs GetServerData, which fetches on a worker thread and
 * parses the XML on the main thread into a Weather_DataList. A successful parse fills the views,
 * sets load_status so the day buttons open the second activity, starts GetImage for the icon, and
 * saves the place name to the database behind the autocomplete list. The activity registers itself
 * in Constant.mainActivity, which CommonClass and the dialogs rely on.
 */
package com.brirefen.weatherapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WeatherAppActivity extends Activity implements View.OnClickListener

{

	private String mLocationProvider = null;
	private LocationManager mlocManager = null;
	private Button btnSearch = null;
	public TextView txtcity = null, txtc = null, txtf = null, txtcondition = null, txthumidity = null,
			txtwind_condition = null, txticon = null;

	/**
	 * One CommonClass instance serves both the click handler and the background task, so its
	 * network-info fields are written from both threads.
	 */
	private CommonClass mCommonClass = new CommonClass();
	private Weather_DataList mWeather_DataList = null;

	ImageView image, imag,img1,img2,img3;
	public TextView min, max,tone,ttwo,tthree;

	Button d_one, d_two, d_three;
	AutoCompleteTextView edtcityzip;

	Database db;
	String mAddress;

	/**
	 * Static suggestion list, cleared and refilled by datafetch each time it runs.
	 */
	public static ArrayList<String> NAME = new ArrayList<String>();
	/**
	 * True only after a parse with a non-empty current temperature; onClick reads it before
	 * indexing the forecasts.
	 */
	public boolean load_status = false;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xweather);
		// Set first, because CommonClass.CheckNetwork and the dialogs below reach the activity
		// through this static.
		Constant.mainActivity = WeatherAppActivity.this;

		AdvertiseHelper helper = new AdvertiseHelper();
		helper.preparePublisherAds(getApplicationContext(), false);
		min = (TextView) findViewById(R.id.min);
		max = (TextView) findViewById(R.id.max);
		edtcityzip = (AutoCompleteTextView) findViewById(R.id.edtcityzip);

		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		imag = (ImageView) findViewById(R.id.imageView1);

		txtcity = (TextView) findViewById(R.id.txtcity);
		txtc = (TextView) findViewById(R.id.txtc);
		txtf = (TextView) findViewById(R.id.txtf);

		txtcondition = (TextView) findViewById(R.id.txtCondition);
		txthumidity = (TextView) findViewById(R.id.txtHumidity);
		txtwind_condition = (TextView) findViewById(R.id.txtWind);

		d_one = (Button) findViewById(R.id.dayone);
		d_two = (Button) findViewById(R.id.daytwo);
		d_three = (Button) findViewById(R.id.daythree);

		d_one.setText("Tomorrow");
		d_two.setText("Day after Tomorrow");
		d_three.setText("Two Days after Tomorrow");

		d_one.setOnClickListener(this);
		d_two.setOnClickListener(this);
		d_three.setOnClickListener(this);

		// createDatabase must run before datafetch, since it assigns db, which datafetch opens.
		createDatabase();
		datafetch();
		addmob();

		/* Location Manager Task */
		// Get Location Manager instance
		if (mlocManager == null) {
			mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Creates a Criteria object to retrieve provider
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			// Get the name of the best provider
			mLocationProvider = mlocManager.getBestProvider(criteria, false);
			// Get Current Location
			System.out.println("Provider " + mLocationProvider + " has been selected.");
			// The provider chosen by the criteria only gates the lookup; the location itself comes
			// from GPS, or from the network provider when GPS has none.
			if (mLocationProvider != null) {

				Location location = mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null)
					location = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				System.out.println("location " + location);
				// Initialize the location fields
				if (location != null) {

					final double lat = location.getLatitude();
					final double lng = location.getLongitude();

					// Reverse-geocodes to the locality of the first match, which fills the search
					// box; a null result stops the automatic load.
					mAddress = GetLatLongToAddress(lat, lng, 1);
					Log.e("Location get", "location" + mAddress);

					if (mAddress != null) {
						edtcityzip.setText(mAddress.trim());

						// An empty locality string also skips the automatic load.
						if (edtcityzip.getText().toString().equals("")) {
						} else {
							/* Check Network Connection */
							if (mCommonClass.CheckNetwork(this)) {
								txthumidity.setText("Loading Data...");
								// For example, lat 40.7 and lon -74.0 give WEATHER_API +
								// "lat=40.7&lon=-74.0&unit=0&lg=english&FcstType=dwml".
								String strRequest = Constant.WEATHER_API + "lat=" + lat + "&lon=" + lng
										+ "&unit=0&lg=english&FcstType=dwml";
								new GetServerData().execute(strRequest);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reloads saved place names from column 0 of each row from db.getNames(), drops repeats while
	 * keeping first-seen order, and binds a new adapter to the search box; it opens and closes db
	 * itself.
	 */
	private void datafetch() {
		NAME.clear();
		db.openDataBase();
		Cursor cursor = db.getNames();

		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				do {
					String string = cursor.getString(0);
					NAME.add(string);
				} while (cursor.moveToNext());
			}
		}

		cursor.close();
		db.close();
		removeDuplicates(NAME);
		System.out.println(NAME + "        arrry       ");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1, NAME);
		edtcityzip.setAdapter(adapter);

	}

	/* Button OnClick Event Receiver */
	public void onClick(View v) {
		// The search check and the day-button check are separate ifs, so a search click also
		// reaches the load_status check but matches no day button.
		if (v == btnSearch) {
			if (edtcityzip.getText().toString().equals("")) {
				new AlertDialog.Builder(Constant.mainActivity)
				.setTitle("No Data")
				.setMessage(Constant.BLANKRECORD).show();
			} else {

				/* Check Network Connection */
				if (mCommonClass.CheckNetwork(this)) 
				{

					double latitude, longitude;
					String strCityZip = edtcityzip.getText().toString();
					Geocoder coder = new Geocoder(this, Locale.getDefault());

					List<Address> address;

					try {

						// Only the first geocoder match is used; no match or a geocoder error
						// returns with no request and no message.
						address = coder.getFromLocationName(strCityZip, 1);
						if (address.size() > 0) {

							latitude = address.get(0).getLatitude();
							longitude = address.get(0).getLongitude();
						} else {
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// Set only after geocoding succeeds, so a failed lookup leaves the previous
					// text.
					txthumidity.setText("Loading Data...");
					String strRequest = Constant.WEATHER_API + "lat=" + latitude + "&lon=" + longitude
							+ "&unit=0&lg=english&FcstType=dwml";
					new GetServerData().execute(strRequest);
				}
			}
		}
		// Day buttons do nothing until a load has succeeded; indexes 0 to 2 rely on the three
		// forecasts that Weather_DataList creates.
		if (Constant.mainActivity.load_status) {
			if (v == d_one) {
				// Passes the forecast's text fields as extras named day, condition, low, high and
				// iconcondition.
				Intent i = new Intent(this, second.class);
				i.putExtra("day", "Tomorrow");
				i.putExtra("condition", mWeather_DataList.forecasts.get(0).condition);
				i.putExtra("low", mWeather_DataList.forecasts.get(0).min);
				i.putExtra("high", mWeather_DataList.forecasts.get(0).max);
				i.putExtra("iconcondition", mWeather_DataList.forecasts.get(0).icon);
				startActivity(i);
			} else if (v == d_two) {
				Intent i = new Intent(this, second.class);
				i.putExtra("day", "Day after Tomorrow");
				i.putExtra("condition", mWeather_DataList.forecasts.get(1).condition);
				i.putExtra("low", mWeather_DataList.forecasts.get(1).min);
				i.putExtra("high", mWeather_DataList.forecasts.get(1).max);
				i.putExtra("iconcondition", mWeather_DataList.forecasts.get(1).icon);
				startActivity(i);
			} else if (v == d_three) {
				Intent i = new Intent(this, second.class);
				i.putExtra("day", "Two days after Tomorrow");
				i.putExtra("condition", mWeather_DataList.forecasts.get(2).condition);
				i.putExtra("low", mWeather_DataList.forecasts.get(2).min);
				i.putExtra("high", mWeather_DataList.forecasts.get(2).max);
				i.putExtra("iconcondition", mWeather_DataList.forecasts.get(2).icon);
				startActivity(i);

			}
		}
	}

	/**
	 * Returns the first address's locality for the coordinates, or null when there is no match or
	 * the geocoder throws.
	 */
	private String GetLatLongToAddress(double lat, double lng, int max) {
		String strReturnAddress = null;

		try {/* Get Geocoder instance */
			Geocoder gcd = new Geocoder(this, Locale.getDefault());

			/* Get list of Address from geo code (latitude,longitude,no of values) */
			List<Address> addresses = gcd.getFromLocation(lat, lng, max);

			if (addresses.size() > 0) {/* Set Return value from the locality of the first address */
				strReturnAddress = addresses.get(0).getLocality();
			}
		} catch (Exception e) {
			e.printStackTrace();
			strReturnAddress = null;
		}
		return strReturnAddress;
	}

	public void addmob() {
		LinearLayout addmm = (LinearLayout) findViewById(R.id.addmm);

		AdvertiseHelper.loadAds(getApplicationContext(), addmm, "YOUR_BANNER_AD_UNIT_ID",
				AdSize.BANNER, 0);
	}

	/**
	 * An IOException here becomes an Error, so onCreate fails instead of going on without a
	 * database; db is closed again at the end.
	 */
	private void createDatabase() {
		db = new Database(this);
		try {
			db.createDataBase();

		} catch (IOException ioe) {

			throw new Error("Unable to create database");
		}
		db.close();

	}

	/**
	 * Fetches in doInBackground and parses in onPostExecute, so parsing and all view updates run
	 * on the main thread; a null stream, from being offline or from a failed fetch, skips every
	 * update.
	 */
	private class GetServerData extends AsyncTask<String, String, InputStream> {

		protected InputStream doInBackground(String... Request) {
			InputStream mInputStream = null;
			/* Check Network Connection */
			if (mCommonClass.CheckNetworkNoMessage(WeatherAppActivity.this)) {/*
																				 * Server Result String URL Object with
																				 * Request Parameters
																				 */
				mInputStream = mCommonClass.GetConnectionInputStream(Request[0]);
			}

			return mInputStream;
		}

		protected void onPostExecute(InputStream mInputStream) {

			try {
				if (mInputStream != null) {
					/* create a SAX Parser */
					SAXParserFactory mSAXParserFactory = SAXParserFactory.newInstance();
					// Weather_XMLHandler matches on localName, which a parser reports only with namespaces on.
					mSAXParserFactory.setNamespaceAware(true);
					SAXParser mSAXParser = mSAXParserFactory.newSAXParser();
					XMLReader mXMLReader = mSAXParser.getXMLReader();
					// Do not resolve external entities from the downloaded XML
					try {
						mXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						mXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (SAXException ignored) {
					}

					/* Set Weather data XML Handler to creating proper Output */
					Weather_XMLHandler mWeather_XMLHandler = new Weather_XMLHandler();
					mXMLReader.setContentHandler(mWeather_XMLHandler);
					/* InputSource is XML Text */
					InputSource mInputSource = new InputSource(mInputStream);
					/* Parsing XMLText */
					mXMLReader.parse(mInputSource);
					// The result is read from a static field on Weather_XMLHandler after parse
					// returns.
					mWeather_DataList = Weather_XMLHandler.mWeather_DataList;
					txthumidity.setText("");
					if (mWeather_DataList != null) {
						// An empty current temperature counts as no data: the fields are blanked,
						// load_status is cleared and a dialog is shown.
						if (mWeather_DataList.today.temp.trim().equals("")) {
							txtcity.setText("");
							txtc.setText("");
							txtf.setText("");
							txthumidity.setText("");
							txtcondition.setText("");
							txtwind_condition.setText("");
							tone.setText("");
							ttwo.setText("");
							tthree.setText("");
							tone.setVisibility(View.VISIBLE);
							ttwo.setVisibility(View.VISIBLE);
							tthree.setVisibility(View.VISIBLE);
							Constant.mainActivity.load_status = false;
							new AlertDialog.Builder(Constant.mainActivity)
							.setTitle("No Data")
							.setMessage("Could not load location data!").show();
						} else {

							Constant.mainActivity.load_status = true;
							txtcity.setText(mWeather_DataList.city);
							// Converts Fahrenheit to Celsius in integer arithmetic, truncating
							// toward zero: 77 gives 45*5/9 = 25, 33 gives 5/9 = 0, and 0 gives
							// -160/9 = -17. A temperature that is not an integer throws, and the
							// catch below handles it.
							int nC = ((Integer.parseInt(mWeather_DataList.today.temp) - 32) * 5) / 9;
							txtc.setText(Html.fromHtml(nC + "<sup>o</sup> C"));

							txtf.setText(Html.fromHtml(mWeather_DataList.today.temp + "<sup>o</sup> F"));
							txtcondition.setText("Condition: " + mWeather_DataList.today.weather_condition);

							txthumidity.setText("Humidity: " + mWeather_DataList.today.humidity + "%");

							txtwind_condition.setText("Wind speed: " + mWeather_DataList.today.wind_speed + " Knot");
							// The icon is downloaded off the main thread and shown when it arrives.
							new GetImage().execute(mWeather_DataList.today.condition_icon);

							tone = (TextView) findViewById(R.id.tdayone);
							ttwo = (TextView) findViewById(R.id.tdaytwo);
							tthree = (TextView) findViewById(R.id.tdaythree);

							tone.setText(mWeather_DataList.forecasts.get(0).condition);
							ttwo.setText(mWeather_DataList.forecasts.get(1).condition);
							tthree.setText(mWeather_DataList.forecasts.get(2).condition);

							// Saves the search box text as a place name, then datafetch reloads
							// the suggestions so it appears at once; datafetch also removes any
							// repeats.
							db.openDataBase();
							db.setname(edtcityzip.getText().toString());
							db.close();
							datafetch();

						}
					}
				}

			} catch (Exception e) {
				// Any parse, number or view error ends here with load_status cleared and the same
				// dialog as for empty data.
				txthumidity.setText("");
				Constant.mainActivity.load_status = false;
				new AlertDialog.Builder(Constant.mainActivity)
				.setTitle("No Data")
				.setMessage("Could not load location data!")
				.show();
			}
			super.onPostExecute(mInputStream);
		}
	}

	/**
	 * Downloads the current-conditions icon on a worker thread and sets it on imag; a failed
	 * download yields a null bitmap.
	 */
	private class GetImage extends AsyncTask<String, Void, Bitmap> {

		protected Bitmap doInBackground(String... url) {
			return downloadImages(url[0]);
		}

		/**
		 * Runs on the main thread; a null bitmap leaves imag without an image.
		 */
		protected void onPostExecute(Bitmap bitmap) {
			imag.setImageBitmap(bitmap);
		}
	}

	/**
	 * Keeps the first occurrence of each string, in order and in place: [Paris, Rome, Paris]
	 * becomes [Paris, Rome]. It returns the same list.
	 */
	public ArrayList<String> removeDuplicates(ArrayList<String> list) {

		Set<String> set = new HashSet<String>();
		List<String> newList = new ArrayList<String>();
		for (Iterator<String> iter = list.iterator(); iter.hasNext();) {
			String element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		list.clear();
		list.addAll(newList);
		return list;
	}

	/**
	 * Returns null for a malformed URL or an I/O failure.
	 */
	Bitmap downloadImages(String url) {
		Bitmap bitmap = null;
		URL myFileUrl = null;

		try {
			myFileUrl = new URL(url);
			Log.i("url", myFileUrl + "--");
		} catch (MalformedURLException e) {

			e.printStackTrace();
		}
		// A malformed URL leaves myFileUrl null, so the method returns null without connecting.
		if (myFileUrl == null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();

			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream gives null for data it cannot decode, so the result can be null even
			// without an exception.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		}

		catch (IOException e) {
			// An I/O error leaves bitmap null, unless the error came after decoding, while closing
			// or disconnecting.
			e.printStackTrace();

		}

		return bitmap;

	}

}
