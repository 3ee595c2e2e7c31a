package com.brirefen.weatherapp;

/**
 * App-wide strings plus a static reference to the running main activity.
 */
public class Constant 
{

	/*************** Prompt Message **************/
	public static final String BLANKRECORD = "Please Fill Blank Record.";
	public static final String REPONSENOTGET = "Type Real Value";
	
	/*************** Server URL **************/
	// Set the system property weather.api to ask another server (tests use a local one).
	public static final String WEATHER_API = System.getProperty("weather.api", "https://forecast.weather.gov/MapClick.php?");
	
	/*************** Current Activity **************/
	public static WeatherAppActivity mainActivity=null;
	
	
}
