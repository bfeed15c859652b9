// Stand-in for Google Maps v2's BitmapDescriptor: a plain replacement that only holds a resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * The real BitmapDescriptor has no such getter.
	 */
	public int getResourceId() {
		return resourceId;
	}
}
