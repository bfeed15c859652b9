/*
 * Converts coordinates between Android Location, GeoPoint (integer microdegrees) and LatLng, and
 * measures great-circle distance in kilometres with the haversine formula. A fixed microdegree
 * point stands in wherever a Location is null. getGeoPoint(Location) uses it directly, and
 * getLatLng reaches it through getGeoPoint(null) and getLocation.
 */
package au.com.my247.hero.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;

public class MapUtil {

	/**
	 * This default point is held in microdegrees (degrees times 1E6) and is used only when a
	 * Location is null.
	 */
	private final static int longitudeE6 = 153034488;
	private final static int latitudeE6 = -27456524;

	public static GeoPoint getGeoPoint(double latitude, double longitude) {
		return new LatLonPoint(latitude, longitude);
	}

	/**
	 * Double.parseDouble throws NumberFormatException for non-numeric text and
	 * NullPointerException for null; nothing is caught here.
	 */
	public static GeoPoint getGeoPoint(String latitude, String longitude) {
		double lat = Double.parseDouble(latitude);
		double lon = Double.parseDouble(longitude);
		return new LatLonPoint(lat, lon);
	}

	public static GeoPoint getGeoPoint(Location location) {
		GeoPoint gp = new GeoPoint(latitudeE6, longitudeE6);

		if (location != null) {
			gp = new LatLonPoint(location.getLatitude(), location.getLongitude());
		}

		return gp;
	}

	public static Location getLocation(GeoPoint gp) {

		float microdegreesPerDegree = 1E6f;
		double latitude;
		double longitude;

		// Dividing by 1E6 turns microdegrees back into degrees, so -33860000 becomes -33.86.
		latitude = gp.getLatitudeE6() / microdegreesPerDegree;
		longitude = gp.getLongitudeE6() / microdegreesPerDegree;

		Location locn = new Location("HungryHero");
		locn.setLatitude(latitude);
		locn.setLongitude(longitude);

		return locn;
	}

	public static Location getSydney() {

		Location locn = new Location("Sydney");

		locn.setLatitude(-33.86);
		locn.setLongitude(151.21111);

		return locn;
	}

	/*
	 * distFrom Calculate Distance using the Haversine formula
	 */

	public static double distFrom(Location locn1, Location locn2) {

		// If either location is null the distance is 0.0, which is the same result as for two
		// identical points.
		double dist = 0.0;

		if (locn1 != null && locn2 != null) {
			dist = distFrom(locn1.getLatitude(), locn1.getLongitude(),
					locn2.getLatitude(), locn2.getLongitude());
		}

		return dist;

	}

	public static double distFrom(double lat1, double lng1, double lat2,
			double lng2) {

		double earthRadius = 6371; // kilometers
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double sindLat = Math.sin(dLat / 2);
		double sindLng = Math.sin(dLng / 2);
		double a = Math.pow(sindLat, 2)
				+ Math.pow(sindLng, 2)
				* Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2));
		// c is the central angle in radians. For one degree of latitude along a meridian, dLat is
		// 0.017453, a is about 7.615e-5, c is about 0.017453 and dist is about 111.19 km.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double dist = earthRadius * c;

		return dist;
	}

	/**
	 * This method is used to get the LatLng object of the google map
	 * support library from a location, falling back to the default
	 * point when the location is null
	 * 
	 * @param location - location to convert, may be null
	 * @return LatLng
	 */
	public static LatLng getLatLng(Location location) {
		LatLng ll;
		
		// The default point goes through getGeoPoint(null) and getLocation on every call, but it
		// is used only when location is null.
		Location locn = getLocation(MapUtil.getGeoPoint(null));
		if (location != null) {
			ll = new LatLng(location.getLatitude(), location.getLongitude());
		} else {
			ll = new LatLng(locn.getLatitude(), locn.getLongitude());
		}
		
		return ll;
		
	}
	
	public static LatLng getLatLng(String latitude, String longitude) {
		double lat = Double.parseDouble(latitude);
		double lon = Double.parseDouble(longitude);
		
		return new LatLng(lat, lon);
	}

	private static final class LatLonPoint extends GeoPoint {

		public LatLonPoint(double latitude, double longitude) {
			// The int cast truncates toward zero, so -33.8600005 degrees becomes -33860000
			// microdegrees and digits finer than a microdegree are dropped.
			super((int) (latitude * 1E6), (int) (longitude * 1E6));
		}
	}
}
