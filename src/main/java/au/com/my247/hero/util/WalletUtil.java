package au.com.my247.hero.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * This class checks whether the Samsung Wallet and Samsung Apps applications
 * are installed on this device and opens a store page for Samsung Wallet.
 */
public class WalletUtil {
	public static final String SAMSUNG_APPS_PACKAGE = "com.sec.android.app.samsungapps";
	public static final String SAMSUNGSTORE_URL = "samsungapps://ProductDetail/";
	public static final String PLAYSTORE_URL = "market://details?id=";
	public static final String WEBSTORE_URL = "http://play.google.com/store/apps/details?id=";
	public static final String SAMSUNG_WALLET_PACKAGE = "com.sec.android.wallet";

	/**
	 * This method is used to check whether Samsung Wallet exist in the device
	 * 
	 * boolean
	 * 
	 * @param context
	 *            - Android context
	 * 
	 * @return Samsung wallet installed or not.
	 */
	public static boolean hasSamsungWalletInstalled(Context context) {
		return isPackageInstalled(context, SAMSUNG_WALLET_PACKAGE);
	}

	/**
	 * This method is used to Launch Store.
	 * 
	 * void
	 * 
	 * @param context
	 *            - Android context
	 */
	public static void launchStore(Context context) {
		// Prefers the vendor store when its package is installed. Each launcher falls back further
		// on ActivityNotFoundException, ending at the web URL.
		if (hasSamsungAppsInstalled(context)) {
			launchSamsungStore(context, SAMSUNG_WALLET_PACKAGE);
		} else {
			launchPlayStore(context, SAMSUNG_WALLET_PACKAGE);
		}
	}

	/**
	 * This method is used to check whether Samsung Apps exist in the device
	 * 
	 * boolean
	 * 
	 * @param context
	 *            - Android context
	 * 
	 * @return Samsung application installed or not.
	 */
	public static boolean hasSamsungAppsInstalled(Context context) {

		return isPackageInstalled(context, SAMSUNG_APPS_PACKAGE);

	}

	/**
	 * This method is used to launch play store
	 * 
	 * void
	 * 
	 * @param context
	 *            - Android context
	 * @param packageName
	 *            - Application package name
	 */
	public static void launchPlayStore(Context context, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(PLAYSTORE_URL + packageName));
			// FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, e.g. an
			// application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent); // open android market

		} catch (ActivityNotFoundException e) {
			// When no app handles market: URIs, the web URL is opened instead. An
			// ActivityNotFoundException from this call is not caught and reaches the caller.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(WEBSTORE_URL + packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent); // open google play
		}
	}

	/**
	 * This method is used to launch the Samsung store, falling back to
	 * the play store
	 * 
	 * void
	 * 
	 * @param context
	 *            - Android context
	 * @param packageName
	 *            - Application package name
	 */
	public static void launchSamsungStore(Context context, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(SAMSUNGSTORE_URL + packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent); // open samsung store

		} catch (ActivityNotFoundException e) {

			// Falls through to the Play chain, so the web fallback is still reachable.
			launchPlayStore(context, packageName);
		}
	}

	/**
	 * This method is used to check whether Samsung Wallet have Ticket or not
	 * 
	 * boolean
	 * 
	 * @return always false.
	 */
	public static boolean hasTicket() {
		// Constant false; no device or wallet query is made.
		return false;
	}

	/**
	 * A NameNotFoundException from getApplicationInfo is the only signal that the package is
	 * absent.
	 */
	private static boolean isPackageInstalled(Context context, String pkgName) {
		boolean installed = false;

		PackageManager pkgMgr = context.getPackageManager();

		try {
			pkgMgr.getApplicationInfo(pkgName,
					PackageManager.GET_META_DATA);

			installed = true;
		} catch (PackageManager.NameNotFoundException nnf) {
			installed = false;
		}

		return installed;
	}

}
