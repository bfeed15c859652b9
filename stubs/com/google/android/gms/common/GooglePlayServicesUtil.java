// Stand-in for Google Play services' GooglePlayServicesUtil: a plain replacement, not the real library.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	public static final String LICENSE_INFO =
			"The map shown is a plain stand-in; it uses no third-party software, so there are no licences to show.";

	private GooglePlayServicesUtil() {
	}

	/**
	 * Returns this fixed text for any context; the real method returns the library's licence text.
	 */
	public static String getOpenSourceSoftwareLicenseInfo(Context context) {
		return LICENSE_INFO;
	}
}
