package com.brirefen.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void mainScreenOpensWithDayButtonsAndBanner() {
		WeatherAppActivity activity = Robolectric.setupActivity(WeatherAppActivity.class);

		assertEquals("Tomorrow", ((Button) activity.findViewById(R.id.dayone)).getText().toString());
		assertEquals("Day after Tomorrow", ((Button) activity.findViewById(R.id.daytwo)).getText().toString());
		assertEquals("Two Days after Tomorrow", ((Button) activity.findViewById(R.id.daythree)).getText().toString());
		LinearLayout addmm = activity.findViewById(R.id.addmm);
		assertTrue(addmm.getChildAt(0) instanceof PublisherAdView);
	}

	@Test
	public void dayScreenShowsTheDayItWasSent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), second.class)
				.putExtra("day", "Tomorrow").putExtra("condition", "Sunny")
				.putExtra("low", "50").putExtra("high", "77").putExtra("iconcondition", "");
		second screen = Robolectric.buildActivity(second.class, intent).setup().get();

		assertEquals("Tomorrow", text(screen, R.id.day));
		assertEquals("Min: 50o F (10o C)", text(screen, R.id.min));
		assertEquals("Max: 77o F (25o C)", text(screen, R.id.max));
		assertEquals("Condition: Sunny", text(screen, R.id.condition));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
