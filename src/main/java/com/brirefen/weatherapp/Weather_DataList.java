package com.brirefen.weatherapp;

import java.util.ArrayList;

/**
 * Always starts with exactly three empty forecasts, so indices 0 to 2 exist even before parsing.
 */
public class Weather_DataList
{
	public String city = "";
	public WeatherToday today = new WeatherToday();
	public ArrayList<WeatherForecast> forecasts = new ArrayList<WeatherForecast>();

	public Weather_DataList()
	{
		// Repeats the field initializers; the constructor's values are the ones kept.
		city = "";
		today = new WeatherToday();
		forecasts = new ArrayList<WeatherForecast>();
		WeatherForecast f;
		f = new WeatherForecast();
		forecasts.add(f);
		f = new WeatherForecast();
		forecasts.add(f);
		f = new WeatherForecast();
		forecasts.add(f);
	}
}
