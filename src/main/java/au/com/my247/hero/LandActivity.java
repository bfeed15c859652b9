/*
 * Runs the app's main map screen: it keeps the user's location, a persisted deal filter and the
 * login state in step, fetches deals for the chosen time slot and shows them both as map markers
 * and as a list. Location fixes arrive through a GPS listener and update the stored filter.
 * Network calls run in DoNetworkTask, whose result is routed by a message-type tag into
 * processMsg; that stores users or deals and triggers logo downloads in BitmapDownloaderTask.
 * Every path ends in updateUI, which either forces a login dialog or redraws the deals. The filter
 * is saved as JSON through UserMgr, so each change must be written back with storeFilter to take
 * effect.
 */
package au.com.my247.hero;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.my247.hero.db.ImageDAO;
import au.com.my247.hero.mgr.UserMgr;
import au.com.my247.hero.net.HeroException;
import au.com.my247.hero.net.NetManager;
import au.com.my247.hero.util.DateUtil;
import au.com.my247.hero.util.MapUtil;
import au.com.my247.hero.vo.Deal;
import au.com.my247.hero.vo.DealReq;
import au.com.my247.hero.vo.HHApp;
import au.com.my247.hero.vo.Image;
import au.com.my247.hero.vo.User;
import au.com.my247.hero.vo.UserJoinReq;
import au.com.my247.hero.vo.UserLoginReq;

import com.facebook.Session;
import com.facebook.SessionState;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * The activity's onClick is empty; each view gets its own anonymous listener, and the Facebook
 * session callback, location listener and map info-window listener are also wired here.
 */
public class LandActivity extends Activity implements View.OnClickListener {
	public static final boolean IS_DEBUG = false;
	/**
	 * Log tag shared by the activity and its inner tasks, built from the package prefix and the
	 * simple class name.
	 */
	private static final String TAG = "au.com.my247.hero." + LandActivity.class.getSimpleName();
	private Session session;
	/**
	 * Progress dialog shown while waiting for a first location; updateUI and forceLogin create it
	 * only when it is still null, and makeUseOfNewLocation dismisses it on the first fix.
	 */
	ProgressDialog mDialog = null;
	/**
	 * Single callback instance so onStart and onStop add and remove the same object on the active
	 * Facebook session.
	 */
	Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * True between getDeals sending a request and processMsg handling a reply; while set, updateUI
	 * does not redraw from stored deals and getTimeSlotDeals does not start a second request.
	 */
	boolean dealsRequested = false;
	/**
	 * Downloaded logos keyed by the encoded logo URL; the download thread writes to it under its
	 * own lock and the list adapter reads it as a fallback when a deal has no bitmap.
	 */
	private final HashMap<String, Bitmap> mHardBitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Count changed only through the synchronized addDownload; updateUI reads it with
	 * addDownload(0) to decide on the spinner and on redrawing standard offers.
	 */
	int imageDownloadCount = 0;
	int imageDownloadMax = 6;
	double longitude = 0;
	double latitude = 0;
	/**
	 * Links each deal marker to its deal so an info-window tap can find the offer; cleared and
	 * rebuilt every time displayDeals redraws the map.
	 */
	HashMap<Marker, Deal> mapMarkers = new HashMap<Marker, Deal>();
	TextView tvMiddle = null;
	TextView tvTimeArrow = null;
	HHApp hh;
	/**
	 * Kept as a field so onDestroy can unregister the same listener from the location service.
	 */
	LocationListener locationListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Indeterminate progress must be requested before setContentView, which is why the feature
		// request and initial hidden state come first.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		displayProgressBar(false);
		setContentView(R.layout.main);

		// Action bar calls are only made on Honeycomb and later, where getActionBar exists.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ActionBar ab = getActionBar();
			ab.setTitle("");
			ab.setDisplayHomeAsUpEnabled(false);
			ab.setDisplayUseLogoEnabled(true);
			ab.setDisplayShowTitleEnabled(false);
		}
		UserMgr um = new UserMgr(this);
		// A login left half-finished by an earlier run is cleared, so updateUI can show the login
		// dialog again.
		if (um.isLoggingIn())
			um.setLoggingIn(false);

		hh = um.getHHApp();
		// Every launch resets the stored filter to the default nearby view with offer type "0" and
		// no secured, trend or favourite mode.
		filter = getFilter();
		filter.setIsDefault(true);
		filter.setIsTrends(false);
		filter.setIsFavourites(false);
		filter.setSecured(false);
		filter.setstrOfferType("0");
		// The date range is reset to today only when no search has run today, so a filter stored
		// by a search earlier today keeps its dates.
		if (!hh.hasSearchedToday()) {
			Log.i(TAG, "Updating filter Dates to :: "
					+ DateUtil.getToday("yyyy-MM-dd") + " 00:00:00");
			filter.setdate(DateUtil.getToday("yyyy-MM-dd") + " 00:00:00");
			filter.setStartDate(DateUtil.getToday("yyyy-MM-dd") + " 00:00:00");
			filter.setEndDate(DateUtil.getToday("yyyy-MM-dd") + " 23:59:59");
		}
		storeFilter(filter);

		final LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// The reminder shows only while the stored flag still has its default "false"; storing a
		// different value first keeps it from appearing on later launches.
		if (!locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& um.loadString("GPS-REMIND", "false")
						.equalsIgnoreCase("false")) {
			um.storeString("GPS-REMIND", "remind-once-only");
			this.buildAlertMessageNoGps();
		}
		// Location Manager
		// ---- Define the Listener
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				makeUseOfNewLocation(location);
			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		// ----register the listener with the Location Manager to receive
		// location updates
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
				0, locationListener);
		// get the last location from location provider
		List<String> providers = locationManager.getProviders(false);
		for (String prov : providers) {
			Log.i(TAG, "Found provider :: " + prov);
		}
		// The last GPS fix is preferred; the network provider is only asked when GPS has none, and
		// with neither the user waits for the listener.
		Location curLocn = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (curLocn == null) {
			curLocn = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (curLocn != null) {
			// Seeding a known location here lets updateUI skip the "GPS Location Required" dialog
			// on start.
			um.setCurrentLocation(curLocn, false);
			um.setLocationTimestamp(System.currentTimeMillis());
			Log.i(TAG, "Got Starting location.");
		}
		mapMarkers.clear();
		tvMiddle = (TextView) findViewById(R.id.tvMiddle);
		tvMiddle.setTextColor(Color.WHITE);
		tvMiddle.setText("Finding Nearby Offers...");

		// Date Selection Slider
		tvTimeArrow = (TextView) findViewById(R.id.tvTimeArrow);
		tvTimeArrow.setTextAppearance(this.getApplicationContext(),
				R.style.TextTime);
		tvTimeArrow.setTextColor(Color.LTGRAY);
		tvTimeArrow.setText("5-11am");

		imgMyLoc = (ImageView) findViewById(R.id.imageMyLoc);
		imgMyLoc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				location();
			}
		});

		// The five slot images map to slot numbers 1 to 5 (morning, lunch, afternoon, dinner,
		// late); the same numbers drive updateTimeSlotUI, displayDeals and checkTimeSlot.
		imgMorning = (ImageView) findViewById(R.id.imageMorning);
		imgLunch = (ImageView) findViewById(R.id.imageLunch);
		imgAfternoon = (ImageView) findViewById(R.id.imageAfternoon);
		imgDinner = (ImageView) findViewById(R.id.imageDinner);
		imgLate = (ImageView) findViewById(R.id.imageLate);

		imgMorning.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setActiveTimeSlot(1);
			}
		});

		imgLunch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setActiveTimeSlot(2);
			}
		});

		imgAfternoon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setActiveTimeSlot(3);
			}
		});

		imgDinner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setActiveTimeSlot(4);
			}
		});

		imgLate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setActiveTimeSlot(5);
			}
		});

		invalidateOptionsMenu();
		// checkTimeSlot picks the slot from the current hour before the first updateUI, so the
		// first redraw already uses it.
		checkTimeSlot();

		um.setStaticLocation(false);
		// Deals are fetched at startup only for a logged-in user who has not searched today;
		// otherwise updateUI shows stored deals or forces a login.
		if (um.isLoggedIn()) {
			if (!hh.hasSearchedToday()) {
				getDeals();
			}
		}
		updateUI();
		Log.i(TAG, "LandActivity Created.");
	}

	/**
	 * Builds a non-cancellable prompt; "Yes" opens the system location settings and "No" just
	 * closes the dialog.
	 */
	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"DealFinder works best when your GPS is enabled, would you like to enable it?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(
							@SuppressWarnings("unused") final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Adds plusMinus to the download counter under the activity's lock and returns the new total;
	 * calling it with 0 is a locked read.
	 */
	public int addDownload(int plusMinus) {
		synchronized (this) {
			imageDownloadCount = imageDownloadCount + plusMinus;
			return imageDownloadCount;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.removeUpdates(locationListener);
		// Drawables are detached from the view tree to drop their callback references before the
		// activity goes away.
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
	}

	/**
	 * Walks the view tree depth first, clearing each background's callback; children are removed
	 * from every group except AdapterView, whose removeAllViews is unsupported and throws.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			if (!(view instanceof AdapterView<?>)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	/**
	 * Handles a tap on a marker's info window: the tapped marker is looked up in mapMarkers, and
	 * markers not in it (such as the "My Location" pin) are ignored.
	 */
	public void mapInfoClick(Marker marker) {
		if (mapMarkers != null) {
			Deal aDeal = mapMarkers.get(marker);
			if (aDeal == null)
				return;
			// The deal is passed to the next activity as Gson JSON under "deal-key".
			Gson gson = new Gson();
			String dealStr = gson.toJson(aDeal);
			// The choice of screen follows the current filter's secured flag, not a flag on the
			// deal itself, so markers drawn in secured mode always open the secured screen.
			if (getFilter().isSecured()) {
				Log.i(TAG, "Is secured offer :: " + aDeal.getdealPlaceNameStr());
				Intent intent = new Intent(this.getApplicationContext(),
						SecureCompleteActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				intent.putExtra("deal-key", dealStr);
				intent.putExtra("secure-type-key", "SECURED");
				startActivity(intent);
			} else {
				Log.i(TAG,
						"Is un-secured offer :: " + aDeal.getdealPlaceNameStr());
				// Deal type "5" opens the grey offer screen; every other type opens the standard
				// offer screen.
				if (aDeal.getDealTypeIDStr().equalsIgnoreCase("5")) {
					// Just show the Grey Offer Activity
					Log.i(TAG,
							"Sparking GreyOfferActivity for deal :: "
									+ aDeal.getdealPlaceNameStr());
					Intent intent = new Intent(this.getApplicationContext(),
							GreyOfferActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					intent.putExtra("deal-key", dealStr);
					startActivity(intent);
				} else {
					Log.i(TAG,
							"Sparking RedOfferActivity for active deal :: "
									+ aDeal.getdealPlaceNameStr());
					Intent intent = new Intent(this.getApplicationContext(),
							OfferActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					intent.putExtra("deal-key", dealStr);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Central refresh reached after logins, downloads, alerts and slot changes: it shows a
	 * location wait dialog for new users, forces a login when needed, and otherwise redraws the
	 * time slot bar and deals.
	 */
	public void updateUI() {
		UserMgr um = new UserMgr(this);
		// The location dialog is only for users who have not joined and have no location, and only
		// one is created because of the null check.
		if (!um.hasJoined()) {
			if (!um.hasLocation()) {
				if (mDialog == null) {
					mDialog = ProgressDialog.show(this,
							"GPS Location Required", "Acquiring Loction ...",
							true);
				}
			}
		}
		// forceLogin is skipped while a login is in progress, so a pending network login does not
		// get a second dialog on top of it.
		if (!um.isLoggedIn()) {
			if (!um.isLoggingIn()) {
				forceLogin();
			}
		} else {
			updateTimeSlotUI();
			// While a deal request is outstanding the old deals are not redrawn; processMsg clears
			// the flag and calls back here once the reply arrives.
			if (!dealsRequested) {
				if (getFilter().isSecured()) {
					// In secured mode the stored secured deals are shown, falling back to the
					// stored day deals for the slot when none were saved.
					if (um.loadSecureDeals() == null) {
						Log.i(TAG, "No Secured Deals!");
						displayDeals(getTimeSlotDeals());
					} else {
						Log.i(TAG, "Displaying Secured Offers :: "
								+ um.loadSecureDeals().length);
						displayDeals(um.loadSecureDeals());
					}
				} else {
					// Standard offers are redrawn only while fewer than two downloads are counted.
					if (addDownload(0) < 2) {
						Log.i(TAG, "Displaying Standard Offers");
						displayDeals(getTimeSlotDeals()); // will display
															// stored
															// deals
					}
				}
			}
		}

		// The spinner stays visible while the download counter is above zero.
		displayProgressBar(addDownload(0) > 0);
	}

	ImageView imgMorning;
	ImageView imgLunch;
	ImageView imgAfternoon;
	ImageView imgDinner;
	ImageView imgLate;
	ImageView imgMyLoc;
	DealReq filter;
	/**
	 * Day deals from the last deal reply or from storage; logo bitmaps are attached to these
	 * objects in place.
	 */
	Deal[] daydeals;
	Deal[] securedDeals;
	MyAdapter ma;
	GoogleMap mapView;

	/**
	 * Re-reads the stored slot, resets all five icons to their off images and then lights the
	 * active one; a slot outside 1 to 5 leaves all icons off and the time label unchanged.
	 */
	public void updateTimeSlotUI() {
		filter = getFilter();
		int timeSlot = filter.getTimeSlot();
		imgMorning = (ImageView) findViewById(R.id.imageMorning);
		imgLunch = (ImageView) findViewById(R.id.imageLunch);
		imgAfternoon = (ImageView) findViewById(R.id.imageAfternoon);
		imgDinner = (ImageView) findViewById(R.id.imageDinner);
		imgLate = (ImageView) findViewById(R.id.imageLate);
		tvTimeArrow = (TextView) findViewById(R.id.tvTimeArrow);

		imgMorning.setImageResource(R.drawable.morning_off);
		imgLunch.setImageResource(R.drawable.lunch_off);
		imgAfternoon.setImageResource(R.drawable.afternoon_off);
		imgDinner.setImageResource(R.drawable.dinner_off);
		imgLate.setImageResource(R.drawable.late_off);

		switch (timeSlot) {
		case 1:
			imgMorning.setImageResource(R.drawable.morning_on);
			tvTimeArrow.setText("5-11am");
			break;
		case 2:
			imgLunch.setImageResource(R.drawable.lunch_on);
			tvTimeArrow.setText("11-2pm");
			break;
		case 3:
			imgAfternoon.setImageResource(R.drawable.afternoon_on);
			tvTimeArrow.setText("2-5pm");
			break;
		case 4:
			imgDinner.setImageResource(R.drawable.dinner_on);
			tvTimeArrow.setText("5-9pm");
			break;
		case 5:
			imgLate.setImageResource(R.drawable.late_on);
			tvTimeArrow.setText("9pm+");
			break;
		}
	}

	/**
	 * Stores the chosen slot before calling updateUI, because updateUI and displayDeals read the
	 * slot back from the stored filter.
	 */
	public void setActiveTimeSlot(int timeSlot) {
		filter = getFilter();
		filter.setTimeSlot(timeSlot);
		storeFilter(filter);
		updateUI();
	}

	public int getActiveTimeSlot() {
		filter = getFilter();
		return filter.getTimeSlot();
	}

	/**
	 * Returns the day deals that cover the active slot, loading them from storage once and
	 * attaching cached logos on the way.
	 */
	public Deal[] getTimeSlotDeals() {
		UserMgr um = new UserMgr(this.getApplicationContext());
		ImageDAO imDAO = ImageDAO.getInstance(this.getApplicationContext());
		if (daydeals == null) {
			daydeals = um.loadDeals();
		}
		ArrayList<Deal> tsDeals = new ArrayList<Deal>();
		int timeSlot = getActiveTimeSlot();
		int lngth = 0;
		// With no stored deals a request is sent (unless one is already pending) and an empty
		// array is returned for now; processMsg redraws when the reply comes.
		if (daydeals != null) {
			lngth = daydeals.length;
		} else {
			if (!dealsRequested)
				getDeals();
		}
		for (int i = 0; i < lngth; i++) {
			if (daydeals[i].hasTimeSlot(timeSlot)) {
				// Only deals without a bitmap hit the image store, and only its first image for
				// the deal is used; a failed decode is logged and the deal is still listed.
				if (!daydeals[i].hasImPlaceLogo()) {
					Image[] images = imDAO.findBydealID(daydeals[i]
							.getdealIDStr());
					if (images != null && images.length > 0) {
						try {
							daydeals[i].setImPlaceLogo(images[0]
									.getImageBitmap());
						} catch (Exception e) {
							Log.e(TAG, "Error Loading Deal Image.", e);
						}
					}
				}
				tsDeals.add(daydeals[i]);
			}
		}
		Deal[] timeSlotDeals = new Deal[tsDeals.size()];
		timeSlotDeals = tsDeals.toArray(timeSlotDeals);
		return timeSlotDeals;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		boolean savedState = savedInstanceState.getBoolean("STORED_DEALS",
				false);
		if (savedState) {
			restoreDeals();
		}
	}

	/**
	 * Get the deals from the storage.
	 */
	private void restoreDeals() {
		UserMgr um = new UserMgr(this.getApplicationContext());
		daydeals = um.loadDeals();
		updateUI();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The Facebook session is written into the bundle so it can be restored with the activity.
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.layout.landactivity_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Menu items are matched by their title text, ignoring case, so renaming a title in the menu
	 * layout silently drops it out of these visibility rules.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		UserMgr um = new UserMgr(this.getApplicationContext());
		Log.i(TAG, "Logged In::" + um.isLoggedIn());
		for (int i = 0; i < menu.size(); i++) {
			MenuItem mi = menu.getItem(i);
			String title = mi.getTitle().toString();
			if (title.equalsIgnoreCase("join")) {
				if (um.hasJoined())
					mi.setVisible(false);
			} else if (title.equalsIgnoreCase("login")) {
				// Login shows only for users who have joined but are not logged in; both checks
				// can hide it.
				mi.setIcon(R.drawable.iconlogin);
				if (um.isLoggedIn()) {
					mi.setVisible(false);
				}
				if (!um.hasJoined())
					mi.setVisible(false);
			} else if (title.equalsIgnoreCase("enable gps")) {
				// "Enable GPS" is visible exactly while the GPS provider is off.
				final LocationManager locationManager = (LocationManager) this
						.getSystemService(Context.LOCATION_SERVICE);
				if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					mi.setVisible(false);
				} else {
					mi.setVisible(true);
				}
			} else if (title.equalsIgnoreCase("location sydney")) {
				mi.setVisible(false);
			} else if (title.equalsIgnoreCase("facebook login")) {
				mi.setIcon(R.drawable.facebook_icon);
				if (um.isLoggedIn())
					mi.setVisible(false);
			} else if (title.equalsIgnoreCase("logout")) {
				mi.setIcon(R.drawable.iconlogout);
				if (!um.isLoggedIn())
					mi.setVisible(false);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = true;
		UserMgr um = new UserMgr(this.getApplicationContext());
		switch (item.getItemId()) {
		// Join and login refresh the menu at once; the menu changes again in processMsg when the
		// server reply arrives.
		case R.id.menu_userjoin:
			userJoin();
			invalidateOptionsMenu();
			break;
		case R.id.menu_facebook:
			facebook();
			break;
		case R.id.menu_userlogin:
			userLogin();
			invalidateOptionsMenu();
			break;
		case R.id.menu_userlogout:
			userLogout();
			break;
		case R.id.menu_gps:
			enableGPS();
			break;
		// Nearby clears the static location flag, resets the filter to the default view at the
		// current location, recentres the map and fetches again.
		case R.id.menu_nearby:
			um.setStaticLocation(false);
			filter = getFilter();
			filter.setLocation(um.getCurrentLocation());
			filter.setIsDefault(true);
			filter.setIsTrends(false);
			filter.setIsFavourites(false);
			filter.setSecured(false);
			storeFilter(filter);

			moveMap(um.getCurrentLocation()); // users current location
			getDeals();
			break;
		case R.id.menu_syd:
			// The fixed location is marked static so later GPS fixes do not recentre the map or
			// refetch deals in makeUseOfNewLocation.
			um.setStaticLocation(true);
			um.setCurrentLocation(MapUtil.getSydney(), true);
			filter = getFilter();
			filter.setLocation(um.getCurrentLocation());
			filter.setIsDefault(true);
			filter.setIsTrends(false);
			filter.setIsFavourites(false);
			filter.setSecured(false);
			storeFilter(filter);

			moveMap(um.getCurrentLocation()); // Sydney location
			getDeals();
			break;
		// Only the secured flag changes; getDeals then takes the secured request path.
		case R.id.menu_secured:
			filter = getFilter();
			filter.setSecured(true);
			storeFilter(filter);
			getDeals();
			break;
		case R.id.menu_legal:
			displayLegal();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	public void facebook() {
		onClickLoginFacebook();
	}

	public void enableGPS() {
		startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	/**
	 * Shows a borderless dialog with the app version and the Google Play services open source
	 * licence text; a failed version lookup leaves only the fixed prefix.
	 */
	public void displayLegal() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.legal);
		dialog.setCancelable(true);
		String version = "Deal Finder ";
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version += pInfo.versionName;
		} catch (Exception e) {
		}
		version += "\nLegal Notices";
		TextView legalTitle = (TextView)dialog.findViewById(R.id.tvLegalTitle);
		legalTitle.setTextColor(Color.DKGRAY);
		legalTitle.setText(version);
		
		TextView notices = (TextView)dialog.findViewById(R.id.tvNotices);
		notices.setTextColor(Color.DKGRAY);
		// A scrolling movement method lets the long licence text scroll inside the TextView.
		notices.setMovementMethod(new ScrollingMovementMethod());
		String legalLicenses = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(this);
		notices.setText(legalLicenses);
		notices.setTextAppearance(this.getApplicationContext(),
				R.style.TextDetail);
		
		Button btnOk = (Button) dialog.findViewById(R.id.btOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void dev() {
		Intent intent = new Intent(this.getApplicationContext(),
				DevActivity.class);
		startActivity(intent);
	}

	/**
	 * The index of the chosen entry (0 for "All" up to 3 for "Go Out") is passed to
	 * offerTypeFilter.
	 */
	public void offerType() {
		CharSequence[] types = { "All", "Eat", "Drink", "Go Out" };
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("Select Offer Date");
		b.setItems(types, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				offerTypeFilter(which);
			}
		});
		b.show();
	}

	/**
	 * The chosen index is stored as the offer type string, e.g. picking "Drink" stores "2", with
	 * default, trend, favourite and secured modes all off, and deals are fetched again.
	 */
	public void offerTypeFilter(int index) {
		filter = getFilter();
		filter.setIsDefault(false);
		filter.setIsTrends(false);
		filter.setIsFavourites(false);
		filter.setSecured(false);
		filter.setstrOfferType(Integer.toString(index));
		storeFilter(filter);
		getDeals();
	}

	/**
	 * Requests the secured offers for the logged-in user's token with the "SecureRes" tag; a
	 * logged-out user just gets a UI refresh, which leads to the login dialog.
	 */
	public void securedOffers() {
		UserMgr um = new UserMgr(this);
		if (um.isLoggedIn()) {
			User user = um.load();
			String url = "https://ws.offers.example/V1/Offers_v01.svc/json/booking/vault_V2?strUserToken="
					+ user.getguidStr() + "&strDate=";
			new DoNetworkTask().execute(new String[] { url, null, "SecureRes" });
			Log.i(TAG, "Getting secured offers...");
		} else {
			updateUI();
		}
	}

	public void menuExit() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(
							@SuppressWarnings("unused") final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Clears both login flags and the location timestamp, closes the Facebook session, and then
	 * updateUI shows the forced login dialog because the user is no longer logged in.
	 */
	public void userLogout() {
		UserMgr um = new UserMgr(this.getApplicationContext());
		um.setLoggedIn(false);
		um.setLoggingIn(false);
		um.setLocationTimestamp(0);
		onClickLogoutFacebook();
		invalidateOptionsMenu();
		updateUI();
		Toast.makeText(this.getApplicationContext(), "Successfully Logged Out",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Join dialog: the existing-member image switches to the login dialog, the Facebook image
	 * starts a Facebook login, and Join validates and sends the form.
	 */
	public void userJoin() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_join);
		dialog.setTitle("Join Details");
		dialog.setCancelable(true);
		ImageView imAlreadyJoin = (ImageView) dialog
				.findViewById(R.id.btnJoinLoginEm);
		imAlreadyJoin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				userLogin();
			}
		});
		ImageView btnFacebook = (ImageView) dialog.findViewById(R.id.btnFacebook);
		btnFacebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UserMgr um = new UserMgr(getApplicationContext());
				um.setLoggingIn(true);
				facebook();
				dialog.dismiss();
			}
		});

		Button button = (Button) dialog.findViewById(R.id.btnJoin);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText etLogin = (EditText) dialog.findViewById(R.id.etLogin);
				EditText etPassword = (EditText) dialog
						.findViewById(R.id.etPassword);
				String lgn = etLogin.getText().toString();
				String pwd = etPassword.getText().toString();
				// The login-in-progress flag is set only when joinClick accepted the input and
				// sent the request, so a rejected form leaves forceLogin free to run again.
				if (joinClick(lgn, pwd)) {
					UserMgr um = new UserMgr(getApplicationContext());
					um.setLoggingIn(true);
					dialog.dismiss();
				} else {
					Toast.makeText(getApplicationContext(),
							"Enter a valid Email and Password!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancelling returns to updateUI, which reopens the forced login while the user is
				// still logged out.
				dialog.dismiss();
				updateUI();
			}
		});
		dialog.show();
	}

	/**
	 * Shows a wait-for-location dialog when there is no location and none is shown yet; otherwise,
	 * including when a wait dialog already exists, shows the non-cancellable login choice.
	 */
	public void forceLogin() {
		final UserMgr um = new UserMgr(this.getApplicationContext());
		if (!um.isLoggedIn()) {
			if (!um.isLoggingIn()) {
				if (!um.hasLocation() && mDialog == null) {
					Log.i(TAG, "Displaying GPS Dialog ...");
					mDialog = ProgressDialog.show(this,
							"Acquiring Location",
							"Waiting for GPS Location...", true);
				} else {
					Log.i(TAG, "Got Location - Displaying Force Login Dialog ...");
					final Dialog dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.force_login);
					dialog.setCancelable(false);

					TextView loginWel = (TextView) dialog
							.findViewById(R.id.tvLoginWelcome);
					loginWel.setTextColor(Color.WHITE);
					loginWel.setTextAppearance(this.getApplicationContext(),
							R.style.TextWelcomeBig);
					TextView loginCont = (TextView) dialog
							.findViewById(R.id.tvLoginCont);
					loginCont.setTextColor(Color.WHITE);
					TextView loginPerm = (TextView) dialog
							.findViewById(R.id.tvLoginPerm);
					loginPerm.setTextColor(Color.WHITE);

					ImageView imLoginFacebook = (ImageView) dialog
							.findViewById(R.id.btnLoginFb);
					imLoginFacebook.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							UserMgr um = new UserMgr(getApplicationContext());
							um.setLoggingIn(true);
							onClickLoginFacebook();
							dialog.dismiss();
						}
					});

					ImageView imLoginEmail = (ImageView) dialog
							.findViewById(R.id.btnLoginEm);
					imLoginEmail.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							UserMgr um = new UserMgr(getApplicationContext());
							// Email login goes to the login dialog for users who have joined and
							// to the join dialog for new users.
							if (um.hasJoined()) {
								userLogin();
							} else {
								userJoin();
							}
							dialog.dismiss();
						}
					});

					dialog.show();
				}
			}
		}
	}

	/**
	 * Login dialog with a password reminder link; Cancel calls forceLogin so a logged-out user
	 * cannot leave the login flow.
	 */
	public void userLogin() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_login);
		dialog.setTitle("Login");
		dialog.setCancelable(true);

		TextView tvRemind = (TextView) dialog
				.findViewById(R.id.tvSendPassword);
		tvRemind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText etLogin = (EditText) dialog.findViewById(R.id.etLogin);
				String em = etLogin.getText().toString();
				// A reminder is sent only when "@" appears after the first character, the same
				// address rule loginClick uses.
				if (em != null && em.indexOf("@") > 0) {
					passwordRemind(em);
				} else {
					Toast.makeText(getApplicationContext(),
							"Enter a valid Email Address", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		Button button = (Button) dialog.findViewById(R.id.btnLogin);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText etLogin = (EditText) dialog.findViewById(R.id.etLogin);
				EditText etPassword = (EditText) dialog
						.findViewById(R.id.etPassword);
				String lgn = etLogin.getText().toString();
				String pwd = etPassword.getText().toString();
				if (loginClick(lgn, pwd)) {
					UserMgr um = new UserMgr(getApplicationContext());
					um.setLoggingIn(true);
					dialog.dismiss();
				} else {
					Toast.makeText(getApplicationContext(),
							"Enter a valid Email and Password",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				forceLogin();
			}
		});
		dialog.show();
	}

	public boolean loginClick(String email, String password) {
		boolean isOk = false;
		if (email != null && email.length() > 0) {
			if (email.indexOf("@") > 0) {
				if (password != null && password.length() > 5) {
					isOk = true;
				}
			}
		}
		if (isOk) {
			UserLoginReq userLogin = new UserLoginReq();
			userLogin.setstrEmailAddress(email);
			userLogin.setstrPassword(password);
			Gson gson = new Gson();
			new DoNetworkTask().execute(new String[] {
					"https://ws.offers.example/V1/Offers_v01.svc/json/user/logIn", gson.toJson(userLogin),
					"UserLoginRes" });
			Log.i(TAG, "UserLogin background thread sparked.");
		}
		return isOk;
	}

	/**
	 * Same rules as loginClick, written as checks that switch a true result off; accepted input
	 * becomes a join request that also carries the current location.
	 */
	public boolean joinClick(String email, String password) {
		boolean isOk = true;
		if (email != null && email.length() > 0) {
			if (email.indexOf("@") <= 0) {
				isOk = false;
			}
		} else {
			isOk = false;
		}
		if (password == null || password.length() <= 5) {
			isOk = false;
		}
		if (isOk) {
			UserMgr um = new UserMgr(this.getApplicationContext());
			Location locn = um.getCurrentLocation();
			UserJoinReq userJoin = new UserJoinReq();
			// The first name is the text before "@"; for "abc@host" it is "abc". The index check
			// above guarantees that text is not empty.
			userJoin.setstrFirstName(email.substring(0, email.indexOf("@")));
			userJoin.setstrEmailAddress(email);
			userJoin.setstrPassword(password);
			userJoin.setLocation(locn);
			Gson gson = new Gson();
			// The join request is saved so processMsg can reuse its email and password if the
			// server says the address is already a member.
			um.storeString("UserJoinReqKey", gson.toJson(userJoin));
			new DoNetworkTask().execute(new String[] {
					"https://ws.offers.example/V1/Offers_v01.svc/json/user/signUp", gson.toJson(userJoin),
					"UserJoinRes" });
			Log.i(TAG, "User join background thread sparked...");
		}
		return isOk;
	}

	/**
	 * Sends the Facebook access token as a JSON post; the reply is tagged "UserLoginRes" so it is
	 * handled like an email login.
	 */
	public void userLoginFacebook(String accessToken) {
		Gson gson = new Gson();
		String url = "https://ws.offers.example/V1/Offers_v01.svc/json/user/facebookConnect";
		new DoNetworkTask().execute(new String[] { url,
				NetManager.getGsonPost("strFBUserToken", accessToken),
				"UserLoginRes" });
		Log.i(TAG, "User facebook login background thread sparked....");
	}

	/**
	 * The confirmation toast appears at once, before the server has answered; the reply is tagged
	 * "ReturnMsgRes", which processMsg does not handle beyond its shared steps.
	 */
	public void passwordRemind(String email) {
		String url = "http://ws.offers.example/V1/Offers_v01.svc/json/user/resendPassword";
		new DoNetworkTask().execute(new String[] { url,
				NetManager.getGsonPost("strEmailAddress", email),
				"ReturnMsgRes" });
		Toast.makeText(getApplicationContext(),
				"A reminder request has been sent.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Moves back to the live location: with no location yet it only shows a toast and returns,
	 * otherwise it resets the filter to the default view there, fetches deals and recentres the
	 * map.
	 */
	public void location() {
		UserMgr um = new UserMgr(this);
		um.setStaticLocation(false);
		Location curLocn = um.getCurrentLocation();
		if (curLocn == null) {
			Toast.makeText(this.getApplicationContext(),
					"Waiting on current location...", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			filter = getFilter();
			filter.setLocation(curLocn);
			filter.setIsDefault(true);
			filter.setIsTrends(false);
			filter.setIsFavourites(false);
			filter.setSecured(false);
			storeFilter(filter);
			getDeals();
		}
		mapView = ((MapFragment) this.getFragmentManager().findFragmentById(
				R.id.map)).getMap();
		if (mapView != null) {
			// The camera jumps to zoom 14 at the location, then animates zoom 14 over 2000 ms.
			mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(
					MapUtil.getLatLng(curLocn), 14.0f));
			mapView.animateCamera(CameraUpdateFactory.zoomTo(14.0f), 2000, null);
		}
	}

	public void moveMap(Location location) {
		mapView = ((MapFragment) this.getFragmentManager().findFragmentById(
				R.id.map)).getMap();
		if (mapView != null) {
			mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(
					MapUtil.getLatLng(location), 14.0f));
			mapView.animateCamera(CameraUpdateFactory.zoomTo(14.0f), 2000, null);
		}
	}

	/**
	 * Handles each GPS fix; after the first one it only records the location in UserMgr and the
	 * stored filter, while the first fix also recentres the map, fetches deals and dismisses the
	 * wait dialog.
	 */
	protected void makeUseOfNewLocation(Location location) {
		if (location == null) {
			Log.i(TAG, "No New Location");
			return;
		}
		UserMgr um = new UserMgr(this.getApplicationContext());
		if (um.hasLocation()) {
			Log.i(TAG, "Updating current location ...");
			um.setCurrentLocation(location, false);
			filter = getFilter();
			filter.setLocation(location);
			Gson gson = new Gson();
			// The filter is saved under the same "filter-key" that storeFilter uses, so getFilter
			// returns the new location.
			um.storeString("filter-key", gson.toJson(filter));
		} else {
			Log.i(TAG,
					"makeUseOfNewLocation - Found location - updating map and deals ...");
			um.setCurrentLocation(location, false);
			filter = getFilter();
			filter.setLocation(location);
			Gson gson = new Gson();
			um.storeString("filter-key", gson.toJson(filter));
			// With a static location (the fixed location from the menu) the fix is stored but the
			// map and deals stay where they are.
			if (!um.isStaticLocation()) {
				Location curLocn = um.getCurrentLocation();
				mapView = ((MapFragment) this.getFragmentManager()
						.findFragmentById(R.id.map)).getMap();
				if (mapView != null) {
					mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(
							MapUtil.getLatLng(curLocn), 14.0f));
					mapView.animateCamera(CameraUpdateFactory.zoomTo(14.0f),
							2000, null);
				}
				getDeals();
			}
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}
	}

	/**
	 * Deserializes the stored filter on every call, so callers get a fresh copy and must call
	 * storeFilter to keep changes; a missing, empty or unparsable value gives a new DealReq.
	 */
	public DealReq getFilter() {
		UserMgr um = new UserMgr(this.getApplicationContext());
		DealReq fltr = new DealReq();
		Gson gson = new Gson();
		try {
			fltr = gson.fromJson(um.loadString("filter-key", ""),
					DealReq.class);
		} catch (Exception e) {
			fltr = new DealReq();
		}
		if (fltr == null) {
			fltr = new DealReq();
		}
		return fltr;
	}

	public void storeFilter(DealReq fltr) {
		UserMgr um = new UserMgr(this.getApplicationContext());
		Gson gson = new Gson();
		um.storeString("filter-key", gson.toJson(fltr));
	}

	/**
	 * Sends the deal request for a logged-in user, first recording the search time that onCreate's
	 * hasSearchedToday check reads; logged-out users get updateUI instead.
	 */
	public void getDeals() {
		UserMgr um = new UserMgr(this.getApplicationContext());
		if (um.isLoggedIn()) {
			dealsRequested = true;
			filter = getFilter();
			hh = um.getHHApp();
			hh.setLastSearchNow();
			um.setHHApp(hh);
			if (filter.isSecured())
				securedOffers();
			else {
				// Date, location and user token are set and stored before filter.getUrl() builds
				// the request, so the URL reflects them.
				filter.setCurrentFilterDate();
				filter.setLocation(um.getCurrentLocation());
				filter.setstrUserToken(um.load().getguidStr());
				storeFilter(filter);
				new DoNetworkTask().execute(new String[] { filter.getUrl(),
						null, "DealRes" });
				Log.i(TAG, "GetDeals background thread sparked :: ["
						+ filter.toString() + "].");
			}
		} else {
			updateUI();
		}
	}

	public void displayProgressBar(boolean state) {
		setProgressBarIndeterminateVisibility(state);
	}

	/**
	 * Runs on the UI thread with each network reply and routes it by its tag: errors, join and
	 * login replies store state, and deal replies store deals and start logo downloads. Any reply
	 * clears the pending request flag and refreshes the menu.
	 */
	public void processMsg(String msg, String msgType) {
		dealsRequested = false;
		UserMgr um = new UserMgr(this.getApplicationContext());
		if (msgType.equalsIgnoreCase("Exception")) {
			Log.i(TAG, "Exception Processing [" + msgType + "] = " + msg);
			um.setLoggingIn(false);
			if (msg == null) {
				alert("An unknown error has occurred!");
			} else {
				// An error containing "mail is already a Member" after its first character turns a
				// failed join into a login with the saved join details; other errors under 120
				// characters are shown in an alert, longer ones only logged.
				if (msg.indexOf("mail is already a Member") > 0) {
					Log.i(TAG, "User already a member - logging in ...");
					String userStr = um.loadString("UserJoinReqKey", "unknown");
					if (!userStr.equals("unknown")) {
						Gson gson = new Gson();
						UserJoinReq userJoin = gson.fromJson(userStr,
								UserJoinReq.class);
						loginClick(userJoin.getstrEmailAddressStr(),
								userJoin.getstrPasswordStr());
					}
				} else {
					if (msg.length() < 120) {
						alert(msg);
					}
				}
			}
		} else if (msgType.equalsIgnoreCase("UserJoinRes")) {
			// A successful join also marks the user as joined, which changes the menu and the
			// email button in forceLogin.
			um.store(User.fromJsonString(msg));
			um.setJoined(true);
			um.setLoggedIn(true);
			um.setLoggingIn(false);
			getDeals();
			Toast.makeText(this.getApplicationContext(), "Logged In!",
					Toast.LENGTH_SHORT).show();
		} else if (msgType.equalsIgnoreCase("UserLoginRes")) {
			um.store(User.fromJsonString(msg));
			um.setLoggedIn(true);
			um.setLoggingIn(false);
			getDeals();
			Toast.makeText(this.getApplicationContext(), "Logged In!",
					Toast.LENGTH_SHORT).show();
		} else if (msgType.equalsIgnoreCase("DealRes")
				|| msgType.equalsIgnoreCase("SecureRes")) {
			Gson gson = new Gson();
			Deal[] newdeals = gson.fromJson(msg, Deal[].class);
			// An empty or null deal array changes nothing on screen; only the pending flag is
			// cleared and the menu refreshed.
			if (newdeals != null && newdeals.length > 0) {
				Log.i(TAG, "Read '" + msgType + "' [" + newdeals.length
						+ "] Deals.");
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					ActionBar ab = getActionBar();
					ab.setTitle("");
					filter = getFilter();
					// The action bar shows a text title for secured, favourite and trend modes and
					// the logo for the default view.
					if (filter.isSecured()) {
						ab.setDisplayHomeAsUpEnabled(false);
						ab.setDisplayUseLogoEnabled(false);
						ab.setDisplayShowTitleEnabled(true);
						ab.setTitle("Secured Offers");
					} else if (filter.isFavourite()) {
						ab.setDisplayHomeAsUpEnabled(false);
						ab.setDisplayUseLogoEnabled(false);
						ab.setDisplayShowTitleEnabled(true);
						ab.setTitle("Favourites");
					} else if (filter.isTrend()) {
						ab.setDisplayHomeAsUpEnabled(false);
						ab.setDisplayUseLogoEnabled(false);
						ab.setDisplayShowTitleEnabled(true);
						ab.setTitle("Trends");
					} else {
						ab.setDisplayHomeAsUpEnabled(false);
						ab.setDisplayUseLogoEnabled(true);
						ab.setDisplayShowTitleEnabled(false);
					}
				}
				if (msgType.equalsIgnoreCase("DealRes")) {
					// storeDeals saves the reply and returns the parsed deals, which become the
					// in-memory day deals.
					daydeals = um.storeDeals(msg);
					ArrayList<String> ims = new ArrayList<String>();
					Image[] images = null;
					for (int i = 0; i < daydeals.length; i++) {
						// Check if image exists
						images = ImageDAO.getInstance(getApplicationContext())
								.findBydealID(daydeals[i].getdealIDStr());
						// Deals whose first stored image has a bitmap get it now; the rest queue
						// their logo URL, and all queued URLs are fetched by one download task.
						if (images != null && images.length > 0
								&& images[0].hasImage()) {
							daydeals[i].setImPlaceLogo(images[0]
									.getImageBitmap());
						} else {
							ims.add(daydeals[i].getdealPlaceLogoStr());
						}
					}
					String[] toDownload = new String[ims.size()];
					toDownload = ims.toArray(toDownload);
					Log.i(TAG, "Sparking downloads ... Count :: "
							+ toDownload.length);
					displayProgressBar(true);
					BitmapDownloaderTask task = new BitmapDownloaderTask();
					task.execute(toDownload);
				} else {
					// Secured Offers
					securedDeals = um.storeSecureDeals(msg);
					ArrayList<String> ims = new ArrayList<String>();
					Image[] images = null;
					for (int i = 0; i < securedDeals.length; i++) {
						// Check if image exists
						images = ImageDAO.getInstance(getApplicationContext())
								.findBydealID(securedDeals[i].getdealIDStr());
						if (images != null && images.length > 0
								&& images[0].hasImage()) {
							securedDeals[i].setImPlaceLogo(images[0]
									.getImageBitmap());
							// For secured deals every logo URL is queued, including those that
							// already got a stored bitmap.
							ims.add(securedDeals[i].getdealPlaceLogoStr());
						} else {
							ims.add(securedDeals[i].getdealPlaceLogoStr());
						}
					}
					String[] toDownload = new String[ims.size()];
					toDownload = ims.toArray(toDownload);
					Log.i(TAG, "Sparking downloads ... Count :: "
							+ toDownload.length);
					displayProgressBar(true);
					BitmapDownloaderTask task = new BitmapDownloaderTask();
					task.execute(toDownload);
					Log.i(TAG, "Stored [" + securedDeals.length
							+ "] Secured Offers.");
				}
				// The flag is cleared before updateUI so the redraw is not skipped.
				dealsRequested = false;
				updateUI();
			}
		}
		invalidateOptionsMenu();
	}

	/**
	 * Looks up the map fragment without assuming it exists; returns null when either the fragment
	 * manager or the fragment is missing.
	 */
	public GoogleMap getMap() {
		if (getFragmentManager() == null)
			return null;
		if (getFragmentManager().findFragmentById(R.id.map) == null)
			return null;
		return ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
				.getMap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView == null)
			mapView = getMap();
	}

	/**
	 * Redraws the map markers and then the list; a null array becomes an empty one in secured mode
	 * or the slot's deals otherwise.
	 */
	public void displayDeals(Deal[] deals) {
		if (deals == null) {
			Log.i(TAG, "displayDeals - Deals are NULL - !!");
			if (getFilter().isSecured())
				deals = new Deal[0];
			else
				deals = getTimeSlotDeals();
		}
		if (mapView == null)
			mapView = getMap();
		if (mapView != null)
			mapView.clear();
		UserMgr um = new UserMgr(getApplicationContext());

		if (mapView != null) {
			if (deals != null) {
				// The active slot picks the active and inactive marker icons; a slot outside 1 to
				// 5 leaves both ids at 0.
				int timeSlot = getFilter().getTimeSlot();
				int resActive = 0;
				int resInActive = 0;
				switch (timeSlot) {
				case 1:
					resActive = R.drawable.map_active_morning;
					resInActive = R.drawable.map_inactive_morning;
					break;
				case 2:
					resActive = R.drawable.map_active_lunch;
					resInActive = R.drawable.map_inactive_lunch;
					break;
				case 3:
					resActive = R.drawable.map_active_afternoon;
					resInActive = R.drawable.map_inactive_afternoon;
					break;
				case 4:
					resActive = R.drawable.map_active_dinner;
					resInActive = R.drawable.map_inactive_dinner;
					break;
				case 5:
					resActive = R.drawable.map_active_late;
					resInActive = R.drawable.map_inactive_late;
					break;
				}

				mapMarkers.clear();
				Marker marker;
				for (int i = 0; i < deals.length; i++) {
					// Secured deals all get markers, with the icon chosen from their booking start
					// hour by getMapResourceId; standard deals need to cover the active slot.
					if (getFilter().isSecured()) {
						marker = mapView
								.addMarker(new MarkerOptions()
										.position(
												MapUtil.getLatLng(
														deals[i].getdealPlaceLatStr(),
														deals[i].getdealPlaceLonStr()))
										.title(deals[i].getdealPlaceNameStr()
												.toUpperCase())
										.snippet(deals[i].getdealNameStr())
										.icon(BitmapDescriptorFactory
												.fromResource(getMapResourceId(deals[i]
														.getbookingStartTimeStr()))));
						mapMarkers.put(marker, deals[i]);
					} else {
						if (deals[i].hasTimeSlot(timeSlot)) {
							// Type "5" deals get the inactive icon and all other types the active
							// one, matching the grey and standard screens opened by mapInfoClick.
							if (deals[i].getDealTypeIDStr().equalsIgnoreCase(
									"5")) {
								marker = mapView
										.addMarker(new MarkerOptions()
												.position(
														MapUtil.getLatLng(deals[i]
																.getdealPlaceLatStr(),
																deals[i].getdealPlaceLonStr()))
												.title(deals[i]
														.getdealPlaceNameStr()
														.toUpperCase())
												.snippet(
														deals[i].getdealNameStr())
												.icon(BitmapDescriptorFactory
														.fromResource(resInActive)));
								mapMarkers.put(marker, deals[i]);
							} else {
								marker = mapView
										.addMarker(new MarkerOptions()
												.position(
														MapUtil.getLatLng(deals[i]
																.getdealPlaceLatStr(),
																deals[i].getdealPlaceLonStr()))
												.title(deals[i]
														.getdealPlaceNameStr()
														.toUpperCase())
												.snippet(
														deals[i].getdealNameStr())
												.icon(BitmapDescriptorFactory
														.fromResource(resActive)));
								mapMarkers.put(marker, deals[i]);
							}
						}
					}
				}
			}
			// The user's own pin is added outside mapMarkers, so tapping its info window does
			// nothing.
			if (um.hasLocation()) {
				mapView.addMarker(new MarkerOptions()
						.position(MapUtil.getLatLng(um.getCurrentLocation()))
						.title("My Location".toUpperCase()).snippet("I am here")
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.iconmylocation)));
			}
		}
		// The list is filled even when the map is not available.
		displayList(deals);
	}

	@SuppressWarnings("deprecation")
	private int getMapResourceId(String bookingTimeStart) {
		Date bookeddate = DateUtil.getDate(bookingTimeStart,
				"yyyy-MM-dd HH:mm:ss");
		int hour = Integer.parseInt(DateUtil.getDateStr(bookeddate, "HH"));
		int resourceId = R.drawable.map_active_late;

		if (hour >= 5 && hour < 11)
			resourceId = R.drawable.map_active_morning;
		if (hour >= 11 && hour < 14)
			resourceId = R.drawable.map_active_lunch;
		if (hour >= 14 && hour < 17)
			resourceId = R.drawable.map_active_afternoon;
		if (hour >= 17 && hour < 21)
			resourceId = R.drawable.map_active_dinner;

		return resourceId;
	}

	/**
	 * Shows the offer count and installs a new adapter; a null array triggers another deal request
	 * instead.
	 */
	public void displayList(Deal[] deals) {
		if (deals != null) {
			if (tvMiddle == null)
				tvMiddle = (TextView) findViewById(R.id.tvMiddle);

			if (getFilter().isSecured())
				tvMiddle.setText(String.valueOf(deals.length)
						+ " Secured Offers");
			else
				tvMiddle.setText(String.valueOf(deals.length) + " Offers Found");
			ListView listView = (ListView) findViewById(R.id.listView1);
			ma = new MyAdapter(this.getApplicationContext(), R.id.lineItem,
					R.id.textView1, deals);
			listView.setAdapter(ma);
		} else {
			getDeals();
		}
	}

	/**
	 * Non-cancellable message box whose OK button calls updateUI, so after an error the screen is
	 * refreshed and a login is offered again if needed.
	 */
	public void alert(String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						dialog.cancel();
						updateUI();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * List adapter backed by its own array rather than ArrayAdapter's storage, which is why
	 * getCount, getItem and getItemId are overridden.
	 */
	public class MyAdapter extends ArrayAdapter<Deal> {
		private Deal[] dealList;
		private LayoutInflater mInflater;
		private Context context;

		public MyAdapter(Context context, int resource, int textViewResourceId,
				Deal[] adeals) {
			super(context, resource, textViewResourceId);
			this.context = context;
			addWallet(adeals);
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Copies the deals into an array one longer and puts a wallet entry last; a null array
		 * gives two slots, an instruction entry first and the wallet second, e.g. 3 deals make 4
		 * rows.
		 */
		private void addWallet(Deal[] deals) {
			if (deals == null) {
				dealList = new Deal[2];
				Deal instr = new Deal();
				instr.setInstruction(true);
				dealList[0] = instr;
			} else {
				dealList = new Deal[deals.length + 1];
				for (int i = 0; i < deals.length; i++) {
					dealList[i] = deals[i];
				}
			}
			Deal wallet = new Deal();
			wallet.setWallet(true);
			dealList[dealList.length - 1] = wallet;
		}

		@Override
		public long getItemId(int position) {
			// The row id comes from the deal's own id, read from the private array.
			return dealList[position].getDealID();
		}

		@Override
		public int getCount() {
			return dealList != null ? dealList.length : 0;
		}

		@Override
		public Deal getItem(int position) {
			return dealList[position];
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View row;
			// Rows are recycled, so every branch below sets visibility explicitly instead of
			// relying on the inflated defaults.
			if (convertView == null) {
				row = mInflater.inflate(R.layout.listrow, null);
			} else {
				row = convertView;
			}
			final Deal deal = getItem(position);
			if (deal.isInstruction()) {
				row.setBackgroundResource(R.drawable.hero_talk_list);
			}
			if (deal.isWallet()) {
				row.setBackgroundResource(R.drawable.hero_wallet);
			}
			ImageView imPlaceLogo = (ImageView) row
					.findViewById(R.id.imagePlaceLogo);
			ImageView imPlaceLogoBdr = (ImageView) row
					.findViewById(R.id.imagePlaceLogoBdr);
			ImageView imPlaceLogoSzr = (ImageView) row
					.findViewById(R.id.imagePlaceLogoSizer);
			TextView dealTitle = (TextView) row.findViewById(R.id.textView1);
			TextView dealTime = (TextView) row.findViewById(R.id.textView3);
			TextView dealType = (TextView) row.findViewById(R.id.textView5);
			TextView dealAvailable = (TextView) row.findViewById(R.id.textView7);

			// Wallet and instruction rows show only their background image; all text and logo
			// views are hidden.
			if (deal.isWallet()) {
				// Hide all the row contents
				imPlaceLogo.setVisibility(View.GONE);
				dealTitle.setVisibility(View.GONE);
				dealTime.setVisibility(View.GONE);
				dealType.setVisibility(View.GONE);
				dealAvailable.setVisibility(View.GONE);
				imPlaceLogoBdr.setVisibility(View.GONE);
				imPlaceLogoSzr.setVisibility(View.GONE);
			} else if (deal.isInstruction()) {
				imPlaceLogo.setVisibility(View.GONE);
				dealTitle.setVisibility(View.GONE);
				dealTime.setVisibility(View.GONE);
				dealType.setVisibility(View.GONE);
				dealAvailable.setVisibility(View.GONE);
				imPlaceLogoBdr.setVisibility(View.GONE);
				imPlaceLogoSzr.setVisibility(View.GONE);
			} else {
				imPlaceLogo.setVisibility(View.VISIBLE);
				dealTitle.setVisibility(View.VISIBLE);
				dealTime.setVisibility(View.VISIBLE);
				dealType.setVisibility(View.VISIBLE);
				dealAvailable.setVisibility(View.VISIBLE);
				imPlaceLogoBdr.setVisibility(View.VISIBLE);
				imPlaceLogoSzr.setVisibility(View.VISIBLE);
				row.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Only card deals react to a tap; other deals just log the click.
						if (deal.isCard()) {

							if (deal.getDealTypeIDStr().equalsIgnoreCase("5")) {
								Gson gson = new Gson();
								String dealStr = gson.toJson(deal);
								Log.i(TAG,
										"Displaying Inactive Offer Dialog :: "
												+ deal.getdealIDStr());
								Intent intent = new Intent(
										getApplicationContext(),
										GreyOfferActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("deal-key", dealStr);
								startActivity(intent);
							} else {
								Log.i(TAG, "Is card click :: "
										+ deal.getdealPlaceNameStr());
								UserMgr um = new UserMgr(
										getApplicationContext());
								// The stored "offer-key" is cleared before opening a standard or
								// secured offer.
								um.storeString("offer-key", "");
								Gson gson = new Gson();
								String dealStr = gson.toJson(deal);
								// Unlike mapInfoClick, the list picks the secured screen from the
								// deal's own flag rather than the filter.
								if (deal.isSecuredOffer()) {
									Log.i(TAG, "Is secured offer :: "
											+ deal.getdealPlaceNameStr());
									Intent intent = new Intent(
											getApplicationContext(),
											SecureCompleteActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("deal-key", dealStr);
									intent.putExtra("secure-type-key",
											"SECURED");
									startActivity(intent);
								} else {
									Log.i(TAG, "Is un-secured offer :: "
											+ deal.getdealPlaceNameStr()
											+ " DealStr :: " + dealStr);

									Intent intent = new Intent(
											getApplicationContext(),
											OfferActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("deal-key", dealStr);
									startActivity(intent);
								}
							}
						}
						Log.i(TAG, "End on offer click");
					}
				});

				dealTitle.setTextAppearance(getApplicationContext(),
						R.style.TextTitle);
				dealTitle.setText(deal.getdealNameStr());
				dealTime.setTextAppearance(getApplicationContext(),
						R.style.TextTime);
				dealTime.setText(deal.getdealPlaceNameStr().toUpperCase());
				dealType.setTextAppearance(getApplicationContext(),
						R.style.TextTime);
				dealType.setText(deal.getdealDistanceAwayStr());
				dealAvailable.setTextAppearance(getApplicationContext(),
						R.style.TextTime);
				// Secured offers show their booking date and time; type "2" offers show the number
				// left; other types leave the field blank.
				if (deal.isSecuredOffer()) {
					dealAvailable.setText(deal.getBookingStartDateStr(null)
							+ " " + deal.getBookingStartTimeStr("h:mm a"));
				} else {
					if (deal.getDealTypeIDStr().equals("2"))
						dealAvailable.setText(deal.getdealAvailableStr()
								+ " LEFT");
					else
						dealAvailable.setText("");
				}
				// Normal rows always get a background, red for type "2" and grey otherwise, which
				// also replaces any wallet or instruction background from a recycled row.
				if (deal.getDealTypeIDStr().equals("2")) {
					row.setBackgroundResource(R.drawable.offer_red_bk);
				} else {
					row.setBackgroundResource(R.drawable.offer_grey_bk);
				}
				// A bitmap on the deal wins; otherwise the download cache is checked by logo URL,
				// and with no match the recycled image is left as it was.
				if (deal.hasImPlaceLogo()) {
					imPlaceLogo.setImageBitmap(deal.getImPlaceLogo());
				} else {
					Bitmap bm = mHardBitmapCache.get(deal
							.getdealPlaceLogoStr());
					if (bm != null) {
						imPlaceLogo.setImageBitmap(bm);
					}
				}
			}
			return row;
		}
	}

	/**
	 * Runs one JSON request off the UI thread; params are the URL, the request body (null for the
	 * requests without one) and the tag that tells processMsg how to read the reply.
	 */
	private class DoNetworkTask extends AsyncTask<String, Integer, String> {
		private String msgType = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			displayProgressBar(true);
		}

		@Override
		protected String doInBackground(String... params) {
			String resp = null;
			msgType = params[2];
			NetManager nm = new NetManager(getApplicationContext());
			try {
				// A HeroException turns the reply into the exception's message and the tag into
				// "Exception", so processMsg shows or handles it as an error.
				resp = nm.jsonRequest(params[0], params[1], msgType);
			} catch (HeroException hex) {
				Log.e(TAG, "HeroException", hex);
				resp = hex.getMessage();
				msgType = "Exception";
			}
			return resp;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			Log.i(TAG, "On Progress update");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			displayProgressBar(false);
			processMsg(result, msgType);
		}
	}

	/**
	 * Downloads all queued logos one after another in the background, caching each bitmap and
	 * storing it for every matching day deal in the image store.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		private static final int IO_BUFFER_SIZE = 4 * 1024;

		/**
		 * Holds the URL being fetched; after the loop it is the last URL tried, which
		 * onPostExecute passes on.
		 */
		private String url;

		@Override
		protected Bitmap doInBackground(String... params) {
			// One HTTP client serves all URLs and is closed in the outer finally even if a
			// download throws.
			AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
			try {
				for (int j = 0; j < params.length; j++) {
					Log.i(TAG, "Sparking download for :: " + params[j] + " - "
							+ params.length);
					url = NetManager.htmlEncode(params[j]);
					final HttpGet getRequest = new HttpGet(url);

					try {
						HttpResponse response = client.execute(getRequest);
						final int statusCode = response.getStatusLine()
								.getStatusCode();
						// A non-200 status skips that URL and moves to the next one.
						if (statusCode != HttpStatus.SC_OK) {
							Log.w("ImageDownloader", "Error " + statusCode
									+ " while retrieving bitmap from " + url);
							continue;
						}

						final HttpEntity entity = response.getEntity();
						if (entity != null) {
							InputStream inputStream = null;
							OutputStream stream = null;
							Bitmap bitmap = null;
							try {
								inputStream = entity.getContent();
								final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
								stream = new BufferedOutputStream(dataStream,
										IO_BUFFER_SIZE);
								copy(inputStream, stream);
								stream.flush();

								byte[] data = dataStream.toByteArray();
								bitmap = BitmapFactory.decodeByteArray(data, 0,
										data.length);
								if (bitmap == null) {
									// A body that does not decode as an image is skipped; the
									// inner finally still closes the streams and consumes the
									// entity.
									continue;
								}
								if (bitmap != null) {
									synchronized (mHardBitmapCache) {
										mHardBitmapCache.put(url, bitmap);
									}
								}
								// Deals are matched on their logo string against the encoded URL,
								// ignoring case; each match gets the bitmap, and the store record
								// is inserted when the deal has none or the first record is
								// updated otherwise.
								for (int i = 0; daydeals != null && i < daydeals.length; i++) {
									if (daydeals[i].getdealPlaceLogoStr()
											.equalsIgnoreCase(url)) {
										daydeals[i].setImPlaceLogo(bitmap);
										// Save the new image
										Image[] dis = ImageDAO.getInstance(
												getApplicationContext())
												.findBydealID(
														daydeals[i]
																.getdealIDStr());
										if (dis == null || dis.length <= 0) {
											Image im = new Image();
											im.setdealID(daydeals[i]
													.getdealIDStr());
											im.setdealPlaceID(daydeals[i]
													.getdealPlaceIDStr());
											im.setdealPlaceLogo(url);
											im.setimage(bitmap);
											ImageDAO.getInstance(
													getApplicationContext())
													.insert(im);
											Log.i(TAG, "Added Image ...");
										} else {
											dis[0].setimage(bitmap);
											ImageDAO.getInstance(
													getApplicationContext())
													.update(dis[0]);
											Log.i(TAG, "Updated Image ...");
										}

									}
								}
							} finally {
								if (inputStream != null) {
									inputStream.close();
								}
								if (stream != null) {
									stream.close();
								}
								entity.consumeContent();
							}
						}
					} catch (IOException e) {
						getRequest.abort();
						Log.w(TAG, "I/O error while retrieving bitmap from " + url,
								e);
					} catch (IllegalStateException e) {
						getRequest.abort();
						Log.w(TAG, "Incorrect URL: " + url);
					} catch (Exception e) {
						getRequest.abort();
						Log.w(TAG, "Error while retrieving bitmap from " + url, e);
					}
				}
			} finally {
				if (client != null) {
					client.close();
				}
			}
			// The bitmaps are handed over through the cache and the deals, so the task result is
			// always null.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task passes a null bitmap.
			if (isCancelled()) {
				bitmap = null;
			}
			if (bitmap != null) {
				synchronized (mHardBitmapCache) {
					mHardBitmapCache.put(url, bitmap);
				}
			}
			// With the null result from doInBackground, setDealBitmap skips its loop and only
			// refreshes the UI, which then shows the logos already attached to the deals or in the
			// cache.
			setDealBitmap(url, bitmap);
		}

		/**
		 * Copies the stream to the output in 4 KB chunks until read returns -1; the caller closes
		 * both streams.
		 */
		public void copy(InputStream in, final OutputStream out)
				throws IOException {
			final byte[] b = new byte[IO_BUFFER_SIZE];
			int read;
			while ((read = in.read(b)) != -1) {
				out.write(b, 0, read);
			}
		}
	}

	/**
	 * Attaches a bitmap to every day deal whose logo matches the URL and inserts a new image
	 * record for each, then always calls updateUI; a null bitmap, empty URL or missing deals skips
	 * straight to the refresh.
	 */
	public void setDealBitmap(String url, Bitmap bitmap) {
		if (bitmap != null && (url != null && url.length() > 0)
				&& daydeals != null) {
			for (int i = 0; i < daydeals.length; i++) {
				if (daydeals[i].getdealPlaceLogoStr().equalsIgnoreCase(url)) {
					daydeals[i].setImPlaceLogo(bitmap);
					// Save the new image
					Image im = new Image();
					im.setdealID(daydeals[i].getdealIDStr());
					im.setdealPlaceID(daydeals[i].getdealPlaceIDStr());
					im.setdealPlaceLogo(url);
					im.setimage(bitmap);
					ImageDAO.getInstance(this.getApplicationContext()).insert(
							im);
				}
			}
		}
		Log.i(TAG, "Post execute of image downloads - Updating UI...");
		updateUI();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Picks the slot from the current hour, starting from 1 rather than the stored slot and moving
	 * forward once per passed boundary. At hour 15: 15 > 10 gives 2, 15 > 13 gives 3, 15 > 16
	 * fails, so the slot is 3. The result is stored.
	 */
	public void checkTimeSlot() {
		filter = getFilter();
		int timeSlot = filter.getTimeSlot();
		timeSlot = 1;
		int hours = Integer.parseInt(DateUtil.getToday("HH"));
		if (timeSlot == 1 && hours > 10) {
			// Move to lunch
			timeSlot = 2;
			Log.i(TAG, "timeSlot = " + timeSlot + " :: Hours = " + hours);
		}
		if (timeSlot == 2 && hours > 13) {
			// Move to afternoon
			timeSlot = 3;
			Log.i(TAG, "timeSlot = " + timeSlot + " :: Hours = " + hours);
		}
		if (timeSlot == 3 && hours > 16) {
			// Move to dinner
			timeSlot = 4;
			Log.i(TAG, "timeSlot = " + timeSlot + " :: Hours = " + hours);
		}
		if (timeSlot == 4 && hours > 20) {
			// Move to late
			timeSlot = 5;
			Log.i(TAG, "timeSlot = " + timeSlot + " :: Hours = " + hours);
		}
		filter.setTimeSlot(timeSlot);
		storeFilter(filter);
	}

	/*
	 * Facebook Callback
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			updateView();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the analytics session here and ends it in onStop, so the two calls stay paired
		// with the visible lifetime.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		mapView = ((MapFragment) this.getFragmentManager().findFragmentById(
				R.id.map)).getMap();
		if (mapView != null) {
			// Info-window taps are wired on each start because the map reference is fetched again
			// here.
			mapView.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				public void onInfoWindowClick(Marker marker) {
					mapInfoClick(marker);
				}
			});
			UserMgr um = new UserMgr(this);
			if (um.hasLocation()) {
				Location curLocn = um.getCurrentLocation();
				mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(
						MapUtil.getLatLng(curLocn), 14.0f));
				mapView.animateCamera(CameraUpdateFactory.zoomTo(14.0f), 2000,
						null);
			}
		}

		session = Session.getActiveSession();
		if (session != null) {
			// The callback is added on start and removed in onStop, so session changes are only
			// handled while the activity is visible.
			session.addCallback(statusCallback);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		session = Session.getActiveSession();
		if (session != null)
			session.removeCallback(statusCallback);
		Log.i(TAG, "Facebook onStop");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		session = Session.getActiveSession();
		if (session != null) {
			// The Facebook login screen returns through onActivityResult; forwarding the result
			// lets the session finish opening and fire the callback.
			session.onActivityResult(this, requestCode, resultCode, data);
		}
		Log.i(TAG, "Facebook onActivityResult");
	}

	/**
	 * Once the session is open, marks a login in progress and sends the access token to the
	 * server; the reply arrives in processMsg as "UserLoginRes".
	 */
	private void updateView() {
		session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Log.i(TAG, "Facebook userlogged in!!");
			String access_token = session.getAccessToken();
			UserMgr um = new UserMgr(this.getApplicationContext());
			um.setLoggingIn(true);
			userLoginFacebook(access_token);
		}
	}

	/**
	 * An existing session that is neither open nor closed is opened for reading; otherwise a new
	 * active session is opened with the login UI allowed, and both report through statusCallback.
	 */
	private void onClickLoginFacebook() {
		session = Session.getActiveSession();
		if (session != null && !session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(this)
					.setCallback(statusCallback));
		} else {
			session = Session.openActiveSession(this, true, statusCallback);
		}
	}

	/**
	 * Closes the active session and clears its token so the next Facebook login starts fresh; an
	 * already closed or missing session is left alone.
	 */
	private void onClickLogoutFacebook() {
		session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}
}
