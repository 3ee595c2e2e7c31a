/*
 * Holds the current conditions as text, each field empty until set.
 */
package com.brirefen.weatherapp;

class WeatherToday
{
	public String temp = "";
	public String humidity = "";
	public String weather_condition = "";
	public String condition_icon = "";
	public String wind_speed = "";
}
