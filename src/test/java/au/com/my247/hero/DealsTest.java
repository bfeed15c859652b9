/*
 * Checks the landing screen's deal list, map markers and menus against the deals DealsServer
 * serves. Most tests start from loggedIn, which opens LandActivity, gives it a location fix, joins
 * a member through the login prompt, and waits for the first deal fetch and the queued logo
 * downloads. refetch repeats that wait after any action that asks for deals again, so the list,
 * markers and counters read afterwards belong to the new reply. setUp empties the server and
 * clears the ImageDAO singleton, so logos stored in one test are not found in the next.
 */
package au.com.my247.hero;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import au.com.my247.hero.db.ImageDAO;
import au.com.my247.hero.mgr.UserMgr;
import au.com.my247.hero.vo.Deal;
import au.com.my247.hero.vo.DealReq;
import au.com.my247.hero.vo.Image;

import backend.DealsServer;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tests read LandActivity members such as daydeals, dealsRequested, getMap and getFilter
 * directly.
 */
@RunWith(HeroTestRunner.class)
public class DealsTest {

	@Before
	public void setUp() throws Exception {
		DealsServer.reset();
		// The field is private, so access is opened before it is set to null.
		java.lang.reflect.Field dao = ImageDAO.class.getDeclaredField("_instance");
		dao.setAccessible(true);
		dao.set(null, null); // the singleton keeps the previous test's application
	}

	/** Nearby deals after join with a fix: rows, markers, logos; again by menu, my-location, Sydney, offer type. */
	@Test
	public void nearbyDeals() {
		LandActivity land = loggedIn();
		land.findViewById(R.id.imageDinner).performClick();
		// The dinner image narrows the list to that slot's seven deals, the same set
		// timeSlotFilter expects.
		assertEquals("7 Offers Found", text(land, R.id.tvMiddle));
		View row = row(land, 0);
		assertEquals("Tapas and Sangria", text(row, R.id.textView1));
		assertEquals("GEORGE ST TAPAS", text(row, R.id.textView3));
		assertEquals("1.3 km", text(row, R.id.textView5));
		// Row 0 is deal 3.
		assertEquals("24 LEFT", text(row, R.id.textView7));
		assertEquals("", text(row(land, 1), R.id.textView7)); // deal 7, type 5
		// Pixel (1, 1) of the logo bitmap tells which logo was drawn.
		assertEquals(Color.parseColor("#E67E22"), logo(row));
		List<Marker> markers = land.getMap().getMarkers();
		// Seven deal markers, with MY LOCATION added last.
		assertEquals(8, markers.size());
		assertEquals("GEORGE ST TAPAS", markers.get(0).getTitle());
		assertEquals("MY LOCATION", markers.get(7).getTitle());
		Image kept = ImageDAO.getInstance(land).findBydealID("3")[0];
		// Looking up by the stored bitmap must find the same row as looking up by deal id.
		assertEquals(kept.getimageID(), ImageDAO.getInstance(land).findByimage(kept.getimage())[0].getimageID());
		LandActivity again = Robolectric.buildActivity(LandActivity.class).setup().get(); // logos from SQLite
		again.findViewById(R.id.imageDinner).performClick();
		assertEquals(Color.parseColor("#E67E22"), logo(row(again, 0)));

		Driver.fix(-27.4565, 153.0345); // moved to Brisbane
		// Nearby searches around the new fix, so the nearest place is now the Brisbane one.
		refetch(land, () -> land.onOptionsItemSelected(new RoboMenuItem(R.id.menu_nearby)));
		assertEquals("VALLEY NOODLE BAR", text(row(land, 0), R.id.textView3));
		// The Sydney menu searches around Sydney whatever the fix.
		refetch(land, () -> land.onOptionsItemSelected(new RoboMenuItem(R.id.menu_syd)));
		assertEquals("GEORGE ST TAPAS", text(row(land, 0), R.id.textView3));
		// My-location goes back to searching around the fix.
		refetch(land, () -> land.findViewById(R.id.imageMyLoc).performClick());
		assertEquals("VALLEY NOODLE BAR", text(row(land, 0), R.id.textView3));

		land.offerType();
		AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
		// Choosing a type starts a new fetch, hence refetch around the item click.
		refetch(land, () -> shadowOf(types).clickOnItem(1)); // Eat
		assertEquals("1 Offers Found", text(land, R.id.tvMiddle));
		assertEquals("Paella Night", text(row(land, 0), R.id.textView1));
	}

	/** Each time image makes its slot active; list and markers show only its deals. */
	@Test
	public void timeSlotFilter() {
		LandActivity land = loggedIn();
		// Parallel arrays: index s gives one slot's image, drawable name stem, arrow text and
		// expected deal ids.
		int[] images = { R.id.imageMorning, R.id.imageLunch, R.id.imageAfternoon, R.id.imageDinner, R.id.imageLate };
		String[] names = { "morning", "lunch", "afternoon", "dinner", "late" };
		String[] arrows = { "5-11am", "11-2pm", "2-5pm", "5-9pm", "9pm+" };
		String[] ids = { "[1, 10]", "[2, 8, 9]", "[2, 4, 8, 12, 13]", "[3, 4, 5, 7, 11, 12, 13]", "[5, 6, 11]" };
		for (int s = 0; s < 5; s++) {
			land.findViewById(images[s]).performClick();
			assertEquals(drawable(names[s] + "_on"), shadowOf(((ImageView) land.findViewById(images[s])).getDrawable()).getCreatedFromResId());
			assertEquals(arrows[s], text(land, R.id.tvTimeArrow));
			List<Integer> shown = new ArrayList<>();
			ListAdapter list = ((ListView) land.findViewById(R.id.listView1)).getAdapter();
			// The last adapter row is not a deal, so it is left out of the ids and the count.
			for (int i = 0; i < list.getCount() - 1; i++) {
				shown.add((int) list.getItemId(i));
			}
			// Sorted so the comparison does not depend on the list's order.
			shown.sort(null);
			assertEquals(ids[s], shown.toString());
			assertEquals(shown.size() + " Offers Found", text(land, R.id.tvMiddle));
			List<Marker> markers = land.getMap().getMarkers();
			assertEquals(shown.size() + 1, markers.size()); // and MY LOCATION
			// Only marker 0 is checked; its icon must be the active one for the chosen slot.
			assertEquals(drawable("map_active_" + names[s]), markers.get(0).getIcon().getResourceId());
		}
		DealReq filter = land.getFilter();
		// A 13:47 filter time must count as hours being set.
		filter.addFilterTime("13:47");
		assertTrue(filter.hasHours());
	}

	/** Menu Secured lists the bookings with date and time; their row or marker opens SecureCompleteActivity. */
	@Test
	public void securedOffers() throws Exception {
		LandActivity land = loggedIn();
		String token = new UserMgr(land).load().getguidStr();
		// Books deal 1 for the member through Driver.book before the secured list is fetched.
		Driver.book(land, token, 1, false);
		refetch(land, () -> land.onOptionsItemSelected(new RoboMenuItem(R.id.menu_secured)));
		assertEquals("1 Secured Offers", text(land, R.id.tvMiddle));
		assertEquals("[]", DealsServer.plainCalls()); // join, deals, booking and secured offers went over https
		View row = row(land, 0);
		assertEquals("Breakfast for Two", text(row, R.id.textView1));
		Map<String, String> booking = DealsServer.bookings(token).get(0);
		Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(booking.get("start"));
		// The row shows the booking's start as a long date with a 12-hour time.
		assertEquals(new SimpleDateFormat("EEE, d MMM yyyy h:mm a").format(start), text(row, R.id.textView7));
		Marker pin = land.getMap().getMarkers().get(0);
		// Deal 1 is in the morning slot, so its pin uses the morning active icon.
		assertEquals(R.drawable.map_active_morning, pin.getIcon().getResourceId());

		row.performClick();
		// The row opens the booked screen with the server's booking reference.
		assertEquals(booking.get("bookingRef"), deal(opened(land, SecureCompleteActivity.class, "1")).getBookingRefStr());
		// The marker's info window leads to the same screen for deal 1.
		land.getMap().getOnInfoWindowClickListener().onInfoWindowClick(pin);
		opened(land, SecureCompleteActivity.class, "1");
	}

	/** Legal dialog, location settings from the menu and from the no-GPS alert, and exit after asking. */
	@Test
	public void legalGpsSettingsAndExit() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, opening the landing screen shows a no-GPS alert.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		LandActivity land = Robolectric.buildActivity(LandActivity.class).setup().get();
		// Index 0 because the no-GPS alert is the first dialog shown.
		AlertDialog noGps = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		click(noGps, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(land).getNextStartedActivity().getAction());
		shadowOf(land).clickMenuItem(R.id.menu_gps);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(land).getNextStartedActivity().getAction());

		shadowOf(land).clickMenuItem(R.id.menu_legal);
		Dialog legal = ShadowDialog.getLatestDialog();
		View shown = legal.getWindow().getDecorView();
		assertEquals("Deal Finder 1.0\nLegal Notices", text(shown, R.id.tvLegalTitle));
		// The notices text must be exactly the Play services license info.
		assertEquals(GooglePlayServicesUtil.LICENSE_INFO, text(shown, R.id.tvNotices));
		legal.findViewById(R.id.btOk).performClick();
		assertFalse(legal.isShowing());

		land.menuExit();
		// Declining leaves the screen open; only accepting finishes it.
		click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(land.isFinishing());
		land.menuExit();
		click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(land.isFinishing());
	}

	/** A row or marker opens OfferActivity for an active deal, GreyOfferActivity for type 5. */
	@Test
	public void openDealByRowOrMarker() {
		LandActivity land = loggedIn();
		land.findViewById(R.id.imageDinner).performClick();
		// In the dinner list row 0 is deal 3 and row 1 is deal 7.
		row(land, 0).performClick(); // deal 3, active
		Robolectric.buildActivity(OfferActivity.class, opened(land, OfferActivity.class, "3")).setup();
		row(land, 1).performClick(); // deal 7, type 5
		opened(land, GreyOfferActivity.class, "7");
		GoogleMap.OnInfoWindowClickListener click = land.getMap().getOnInfoWindowClickListener();
		// Marker 2 is deal 5 and marker 6 is deal 12, which is type 5 and so opens the grey
		// screen.
		click.onInfoWindowClick(land.getMap().getMarkers().get(2));
		opened(land, OfferActivity.class, "5");
		click.onInfoWindowClick(land.getMap().getMarkers().get(6));
		opened(land, GreyOfferActivity.class, "12");
		// Marker 7 is MY LOCATION and must start nothing.
		click.onInfoWindowClick(land.getMap().getMarkers().get(7)); // my location: nothing
		assertEquals(null, shadowOf(land).getNextStartedActivity());
	}

	/** A deal fetch the server refuses shows its message. */
	@Test
	public void refusedFetchIsAlerted() {
		LandActivity land = loggedIn();
		DealsServer.reset(); // the member is gone
		refetch(land, () -> land.onOptionsItemSelected(new RoboMenuItem(R.id.menu_nearby)));
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Unknown user token: please log in again", shadowOf(alert).getMessage().toString());
	}

	// ---- helpers

	private static LandActivity loggedIn() {
		LandActivity land = Robolectric.buildActivity(LandActivity.class).setup().get();
		Driver.fix(-33.86, 151.21);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLoginEm).performClick();
		Dialog join = ShadowDialog.getLatestDialog();
		((EditText) join.findViewById(R.id.etLogin)).setText("ann@mail.example");
		((EditText) join.findViewById(R.id.etPassword)).setText("secret1");
		join.findViewById(R.id.btnJoin).performClick();
		// daydeals being set and dealsRequested being cleared mark the first fetch as done.
		Driver.waitFor(() -> land.daydeals != null && !land.dealsRequested);
		settle();
		return land;
	}

	private static void refetch(LandActivity land, Runnable action) {
		action.run();
		Driver.waitFor(() -> !land.dealsRequested);
		settle();
	}

	/** Waits until the app's queued AsyncTasks (logo downloads) have run. */
	private static void settle() {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so the latch counts down only after
		// every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		Driver.waitFor(() -> done.getCount() == 0);
	}

	private static void click(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		// Idles the main looper so posted results of the click, such as a started activity, take
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(LandActivity land, int position) {
		ListView list = land.findViewById(R.id.listView1);
		// Builds a fresh row view from the adapter instead of reading the list's laid-out
		// children.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(Object in, int id) {
		// Accepts either an activity or a view and searches inside whichever is given.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static int drawable(String name) {
		// Resolves a drawable id from its name, for the slot names built in timeSlotFilter.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", "au.com.my247.hero");
	}

	private static int logo(View row) {
		// Pixel (1, 1) stands for the whole logo, as the logo checks compare one colour.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imagePlaceLogo)).getDrawable()).getBitmap().getPixel(1, 1);
	}

	private static Intent opened(LandActivity land, Class<?> screen, String dealId) {
		// Consumes the started intent, so each call checks the next screen started.
		Intent intent = shadowOf(land).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(dealId, deal(intent).getdealIDStr());
		return intent;
	}

	private static Deal deal(Intent intent) {
		// The deal travels as JSON in the deal-key extra.
		return new Gson().fromJson(intent.getStringExtra("deal-key"), Deal.class);
	}
}
