// Test-side stand-in for a geocoding service: a Robolectric shadow of android.location.Geocoder
// that answers from stubs/places.csv. Registered for every test in robolectric.properties.
package com.brirefen.weatherapp.stubs;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {

	/** Places whose name or ZIP is the given text, ignoring case. */
	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		List<Address> found = new ArrayList<>();
		for (Places place : Places.all()) {
			if (found.size() < maxResults && (place.name.equalsIgnoreCase(locationName.trim())
					|| place.zip.equalsIgnoreCase(locationName.trim()))) {
				found.add(address(place));
			}
		}
		return found;
	}

	/** The nearest place, its name as locality. */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<>();
		Places place = Places.nearest(latitude, longitude, false);
		if (place != null && maxResults > 0) {
			found.add(address(place));
		}
		return found;
	}

	private static Address address(Places place) {
		Address address = new Address(Locale.getDefault());
		address.setLocality(place.name);
		address.setPostalCode(place.zip);
		address.setLatitude(place.latitude);
		address.setLongitude(place.longitude);
		return address;
	}
}
