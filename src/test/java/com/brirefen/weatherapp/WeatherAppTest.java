/*
 * Drives the app's two screens under Robolectric against the local forecast server, with every
 * AsyncTask held in a queue so each test decides when background work runs. The helpers chain
 * together: search types a name, presses Search and expects "Loading Data..." at once; awaitLoad
 * then runs the queued tasks; runQueuedTasks idles the main looper after each task so its results
 * reach the views. The tests check the shown values, the dialogs for blank, uncovered and offline
 * searches, the day-screen navigation, startup from a last known location and the ad logging.
 * Assertions read view text straight from the activities.
 */
package com.brirefen.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirefen.weatherapp.stubs.ForecastServer;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WeatherAppTest {

	/** The app's AsyncTask work, run by the tests a step at a time. */
	private static final ArrayDeque<Runnable> background = new ArrayDeque<Runnable>();

	/** Before any Constant.WEATHER_API read: the app asks the stand-in forecast server. */
	@BeforeClass
	public static void startForecastServer() throws IOException {
		ForecastServer.startOnce();
	}

	@Before
	public void queueBackgroundWork() {
		// The deque is static, so tasks left by one test would otherwise run inside the next.
		background.clear();
		// Tasks are only queued, never started, so assertions can see the screen before background
		// work runs, such as "Loading Data..." or an icon that is not yet a bitmap.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
	}

	@Test
	public void mainScreenOpensWithDayButtonsAndBanner() {
		WeatherAppActivity activity = Robolectric.buildActivity(WeatherAppActivity.class).setup().get();

		assertEquals("Tomorrow", text(activity, R.id.dayone));
		assertEquals("Day after Tomorrow", text(activity, R.id.daytwo));
		assertEquals("Two Days after Tomorrow", text(activity, R.id.daythree));
		LinearLayout addmm = activity.findViewById(R.id.addmm);
		assertTrue(addmm.getChildAt(0) instanceof PublisherAdView);
	}

	@Test
	public void dayScreenShowsTheDayItWasSent() {
		// The intent carries high 77 and low 50; the expected Celsius values are (77 − 32) × 5 / 9
		// = 25 and (50 − 32) × 5 / 9 = 10.
		second screen = Robolectric.buildActivity(second.class, dayIntent()).setup().get();

		assertEquals("Tomorrow", text(screen, R.id.day));
		assertEquals("Min: 50o F (10o C)", text(screen, R.id.min));
		assertEquals("Max: 77o F (25o C)", text(screen, R.id.max));
		assertEquals("Condition: Sunny", text(screen, R.id.condition));
	}

	@Test
	public void searchShowsTodayAndKeepsTheNameOnce() {
		WeatherAppActivity activity = Robolectric.buildActivity(WeatherAppActivity.class).setup().get();
		search(activity, "Denver");

		assertEquals("Denver", text(activity, R.id.txtcity));
		// 45 °F gives (45 − 32) × 5 / 9 = 7.2, and the expected text shows 7.
		assertEquals("7o C", text(activity, R.id.txtc));
		assertEquals("45o F", text(activity, R.id.txtf));
		assertEquals("Condition: Fair", text(activity, R.id.txtCondition));
		assertEquals("Humidity: 40%", text(activity, R.id.txtHumidity));
		assertEquals("Wind speed: 5 Knot", text(activity, R.id.txtWind));
		assertEquals("Partly Cloudy", text(activity, R.id.tdayone));
		assertEquals("Snow Likely", text(activity, R.id.tdaytwo));
		assertEquals("Mostly Sunny", text(activity, R.id.tdaythree));
		// The icon comes from the network off the main thread, after the values are shown.
		ImageView icon = activity.findViewById(R.id.imageView1);
		// The forecast task has already run inside search; the icon download it queued waits until
		// the next runQueuedTasks.
		assertFalse(icon.getDrawable() instanceof BitmapDrawable);
		runQueuedTasks();
		assertTrue(icon.getDrawable() instanceof BitmapDrawable);

		// The same name searched a second time must not add a second entry to the shared name
		// list.
		search(activity, "Denver");
		assertEquals(1, Collections.frequency(WeatherAppActivity.NAME, "Denver"));
	}

	@Test
	public void lastKnownLocationFillsTheFieldAndLoads() {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(47.61);
		location.setLongitude(-122.33);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The Geocoder shadow gives the nearest place in places.csv for this point, and its name
		// is expected in the field.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

		WeatherAppActivity activity = Robolectric.buildActivity(WeatherAppActivity.class).setup().get();
		// This assertion comes before any queued task runs, so the field is filled during setup,
		// not by the forecast task.
		assertEquals("Seattle", text(activity, R.id.edtcityzip));
		awaitLoad(activity);
		assertEquals("Humidity: 87%", text(activity, R.id.txtHumidity));
	}

	@Test
	public void dayButtonsOpenTheDayScreenOnlyAfterALoad() {
		WeatherAppActivity activity = Robolectric.buildActivity(WeatherAppActivity.class).setup().get();
		// Before any forecast has loaded, a day button starts no activity.
		activity.findViewById(R.id.dayone).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		search(activity, "Miami");
		int[] buttons = { R.id.dayone, R.id.daytwo, R.id.daythree };
		// The Celsius figures match truncating (F − 32) × 5 / 9: 73 gives 22.8 and 82 gives 27.8,
		// shown as 22 and 27.
		String[][] expected = { { "Tomorrow", "Min: 73o F (22o C)", "Max: 85o F (29o C)", "Condition: Chance Thunderstorms" },
				{ "Day after Tomorrow", "Min: 71o F (21o C)", "Max: 83o F (28o C)", "Condition: Sunny" },
				{ "Two days after Tomorrow", "Min: 70o F (21o C)", "Max: 82o F (27o C)", "Condition: Breezy" } };
		for (int i = 0; i < 3; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			second screen = Robolectric.buildActivity(second.class, started).setup().get();
			// The day screen's image also loads through a queued task, so it is checked before and
			// after runQueuedTasks.
			assertFalse(((ImageView) screen.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
			runQueuedTasks();
			assertEquals(expected[i][0], text(screen, R.id.day));
			assertEquals(expected[i][1], text(screen, R.id.min));
			assertEquals(expected[i][2], text(screen, R.id.max));
			assertEquals(expected[i][3], text(screen, R.id.condition));
			assertTrue(((ImageView) screen.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
		}

		// Toronto fails to load (see the dialog test below), and after that failed load the day
		// buttons start nothing again.
		search(activity, "Toronto");
		activity.findViewById(R.id.dayone).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void blankFieldNoNetworkAndUncoveredPlaceEachTellTheUser() {
		WeatherAppActivity activity = Robolectric.buildActivity(WeatherAppActivity.class).setup().get();
		activity.findViewById(R.id.btnSearch).performClick();
		assertDialog("No Data", Constant.BLANKRECORD);

		search(activity, "Toronto");
		assertDialog("No Data", "Could not load location data!");

		// No runQueuedTasks follows the offline click, so the "No Connection" dialog and the empty
		// humidity both come from the click itself.
		search(activity, "Boston");
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.findViewById(R.id.btnSearch).performClick();
		assertDialog("No Connection", "Network Connectivity Not Avilable.");
		assertEquals("", text(activity, R.id.txtHumidity));
	}

	@Test
	public void adsFillTheDayScreenAndOnlyItShowsTheInterstitial() {
		// Log entries are cleared so that only this test's AdvertiseHelper entries are counted.
		ShadowLog.clear();
		Robolectric.buildActivity(WeatherAppActivity.class).setup();
		// Idling runs anything the ad classes posted; the main screen must log nothing under
		// AdvertiseHelper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("AdvertiseHelper").isEmpty());

		second screen = Robolectric.buildActivity(second.class, dayIntent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((LinearLayout) screen.findViewById(R.id.linearAdMob)).getChildAt(0) instanceof PublisherAdView);
		// The expected order, opened and then closed, is the order in which the interstitial's
		// show reports the events to its listener.
		assertEquals("onAdOpened", ShadowLog.getLogsForTag("AdvertiseHelper").get(0).msg);
		assertEquals("onAdClosed", ShadowLog.getLogsForTag("AdvertiseHelper").get(1).msg);
	}

	/**
	 * The prices are Fahrenheit strings, and the keys are the extras the day screen is expected to
	 * read.
	 */
	private static Intent dayIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), second.class)
				.putExtra("day", "Tomorrow").putExtra("condition", "Sunny")
				.putExtra("low", "50").putExtra("high", "77").putExtra("iconcondition", "");
	}

	/** Types the text, presses Search and waits for the forecast task to finish. */
	private static void search(WeatherAppActivity activity, String text) {
		((TextView) activity.findViewById(R.id.edtcityzip)).setText(text);
		activity.findViewById(R.id.btnSearch).performClick();
		// The text is checked before the task runs; this works only because the executor queues
		// tasks instead of running them.
		assertEquals("Loading Data...", text(activity, R.id.txtHumidity));
		awaitLoad(activity);
	}

	/** Runs the forecast task, after which "Loading Data..." is gone. */
	private static void awaitLoad(WeatherAppActivity activity) {
		runQueuedTasks();
		// This only checks that the text changed, so a failed load passes as well, as it does for
		// Toronto.
		assertFalse(text(activity, R.id.txtHumidity).equals("Loading Data..."));
	}

	/** Runs the tasks queued so far, each with the main-thread work it posts; tasks these queue wait. */
	private static void runQueuedTasks() {
		// The count is taken before the loop, so tasks queued while it runs wait for the next
		// call: the forecast task queues the icon download, and that download runs only at the
		// following runQueuedTasks.
		for (int n = background.size(); n > 0; n--) {
			background.remove().run();
			// Idling after each task lets the main-thread work it posts run before the next task
			// starts.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void assertDialog(String title, String message) {
		// Only the newest dialog is checked, so each assertDialog must follow the click that
		// raised its dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
