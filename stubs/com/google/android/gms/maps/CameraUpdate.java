// Stand-in for Google Maps v2's CameraUpdate: a plain replacement that holds its target and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Unlike the real CameraUpdate, this one exposes its target and zoom through getters.
 */
public final class CameraUpdate {

	private final LatLng target;
	private final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** The new target, or null to keep the current one. */
	public LatLng getTarget() {
		return target;
	}

	public float getZoom() {
		return zoom;
	}
}
