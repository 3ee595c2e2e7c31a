/*
 * Gathers a place's city, current conditions and three forecasts; the constructor adds three empty
 * forecasts, so indexes 0 to 2 exist from the start.
 */
package com.brirefen.weatherapp;

import java.util.ArrayList;

public class Weather_DataList
{
	public String city = "";
	public WeatherToday today = new WeatherToday();
	public ArrayList<WeatherForecast> forecasts = new ArrayList<WeatherForecast>();

	public Weather_DataList()
	{
		forecasts.add(new WeatherForecast());
		forecasts.add(new WeatherForecast());
		forecasts.add(new WeatherForecast());
	}
}
