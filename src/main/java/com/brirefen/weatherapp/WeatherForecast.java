/*
 * Holds one forecast day's text values, each empty until set.
 */
package com.brirefen.weatherapp;

class WeatherForecast
{
	public String day = "";
	public String icon = "";
	public String condition = "";
	public String max = "";
	public String min = "";
}
