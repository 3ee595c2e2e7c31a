// Test-side stand-in data: the places of stubs/places.csv, shared by the forecast-server and
// geocoder stand-ins. Read from the project's root folder.
package com.brirefen.weatherapp.stubs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

final class Places {
	final String name, zip;
	final double latitude, longitude;
	/** Today's observation, then summary, icon, max and min for today and each next day; empty when not covered. */
	final String[] weather;

	private Places(String[] fields) {
		name = fields[0];
		zip = fields[1];
		latitude = Double.parseDouble(fields[2]);
		longitude = Double.parseDouble(fields[3]);
		weather = java.util.Arrays.copyOfRange(fields, 4, fields.length);
	}

	static List<Places> all() {
		List<Places> places = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get("stubs", "places.csv"), StandardCharsets.UTF_8)) {
				if (!line.isBlank() && !line.startsWith("#")) {
					places.add(new Places(line.split(",")));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return places;
	}

	/** The nearest place, covered ones only if asked, or null when there is none. */
	static Places nearest(double latitude, double longitude, boolean coveredOnly) {
		Places best = null;
		for (Places place : all()) {
			if ((!coveredOnly || place.weather.length > 0)
					&& (best == null || place.km(latitude, longitude) < best.km(latitude, longitude))) {
				best = place;
			}
		}
		return best;
	}

	/** Great-circle distance in km. */
	double km(double lat, double lon) {
		double dLat = Math.toRadians(lat - latitude), dLon = Math.toRadians(lon - longitude);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a));
	}
}
