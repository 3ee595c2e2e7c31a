/*
 * Feeds hand-built DWML through a namespace-aware SAX reader with Weather_XMLHandler and checks
 * what lands in the Weather_DataList that the handler holds statically. The parse helper builds
 * seven 12-hour periods and four days of highs and lows, installs a fresh list, parses, and
 * returns the list. One test shows that today's values come only from the current observations
 * block. The other shows which periods and temperatures fill the three forecast days, depending on
 * the name of the first period.
 */
package com.brirefen.weatherapp;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Weather_XMLHandlerTest {

	@Test
	public void todayComesOnlyFromTheCurrentObservations() throws Exception {
		Weather_DataList list = parse("Today",
				"<location><area-description>Forecast Area</area-description></location><humidity><value>99</value></humidity>",
				"<location><area-description>Observed &amp; Area</area-description></location>"
						+ "<temperature type=\"apparent\"><value>61</value></temperature>"
						+ "<humidity type=\"relative\"><value>35</value></humidity>"
						+ "<weather><weather-conditions weather-summary=\"Fair\"/></weather>"
						+ "<conditions-icon><icon-link>now.png</icon-link></conditions-icon>"
						+ "<wind-speed type=\"gust\"><value>NA</value></wind-speed>"
						+ "<wind-speed type=\"sustained\"><value>7</value></wind-speed>");

		// The forecast block's own area description and humidity of 99 must be ignored, and the
		// entity &amp; must come back as a plain ampersand.
		assertEquals("Observed & Area", list.city);
		assertEquals("61", list.today.temp);
		assertEquals("35", list.today.humidity);
		assertEquals("Fair", list.today.weather_condition);
		assertEquals("now.png", list.today.condition_icon);
		// The sustained wind value is expected, not the gust value, which is NA.
		assertEquals("7", list.today.wind_speed);
		assertEquals("p2", list.forecasts.get(0).condition);
	}

	@Test
	public void daysArePeriodsTwoFourAndSixOrOneThreeFiveAfterAnOvernight() throws Exception {
		Weather_DataList list = parse("Today", "", "");
		for (int day = 0; day < 3; day++) {
			// With "Today" first, the days take periods 2, 4 and 6 and skip today's high and low:
			// day 0 gets p2, i2, max 71 and min 51.
			assertEquals("p" + (2 * day + 2), list.forecasts.get(day).condition);
			assertEquals("i" + (2 * day + 2), list.forecasts.get(day).icon);
			assertEquals("" + (71 + day), list.forecasts.get(day).max);
			assertEquals("" + (51 + day), list.forecasts.get(day).min);
		}

		list = parse("Overnight", "", "");
		for (int day = 0; day < 3; day++) {
			// With "Overnight" first, the days take periods 1, 3 and 5 and the first high and low:
			// day 0 gets p1, max 70 and min 50.
			assertEquals("p" + (2 * day + 1), list.forecasts.get(day).condition);
			assertEquals("i" + (2 * day + 1), list.forecasts.get(day).icon);
			assertEquals("" + (70 + day), list.forecasts.get(day).max);
			assertEquals("" + (50 + day), list.forecasts.get(day).min);
		}
	}

	/** A forecast of seven periods p0..p6 (icons i0..i6), highs from 70 and lows from 50 a day, then the observations. */
	private static Weather_DataList parse(String firstPeriod, String forecastExtra, String observations) throws Exception {
		StringBuilder times = new StringBuilder(), weather = new StringBuilder(), icons = new StringBuilder();
		StringBuilder max = new StringBuilder(), min = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			// Only period 0 takes the given name; the others are named P1 to P6.
			times.append("<start-valid-time period-name=\"").append(i == 0 ? firstPeriod : "P" + i).append("\">t</start-valid-time>");
			weather.append("<weather-conditions weather-summary=\"p").append(i).append("\"/>");
			icons.append("<icon-link>i").append(i).append("</icon-link>");
		}
		for (int day = 0; day < 4; day++) {
			max.append("<value>").append(70 + day).append("</value>");
			min.append("<value>").append(50 + day).append("</value>");
		}
		String xml = "<dwml><data type=\"forecast\">" + forecastExtra
				+ "<time-layout><layout-key>k-p12h-n14-1</layout-key>" + times + "</time-layout><parameters>"
				+ "<temperature type=\"maximum\"><name>High</name>" + max + "</temperature>"
				+ "<temperature type=\"minimum\"><name>Low</name>" + min + "</temperature>"
				+ "<weather time-layout=\"k-p12h-n14-1\">" + weather + "</weather>"
				+ "<conditions-icon time-layout=\"k-p12h-n14-1\">" + icons + "</conditions-icon></parameters></data>"
				+ "<data type=\"current observations\"><parameters>" + observations + "</parameters></data></dwml>";

		// The list is set and read through static methods, so a fresh one is installed before each
		// parse to give every parse an empty list.
		Weather_XMLHandler.setWeatherDataList(new Weather_DataList());
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespace awareness on, SAX fills in local names for the handler's callbacks.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(new Weather_XMLHandler());
		reader.parse(new InputSource(new StringReader(xml)));
		return Weather_XMLHandler.getWeatherDataList();
	}
}
