/*
 * Helpers the tests share to act as the device and as the app's client. Location fixes go through
 * the shadow LocationManager, and a polling wait pumps the main looper until a condition holds.
 * Member join, booking and deal lookup are sent through the app's own NetManager, so they take the
 * same request path the app does. book sets Billing's paid flag only for the length of its own
 * request.
 */
package au.com.my247.hero;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.util.function.BooleanSupplier;

import au.com.my247.hero.net.NetManager;
import au.com.my247.hero.vo.DealReq;
import au.com.my247.hero.vo.PurchaseReq;
import au.com.my247.hero.vo.User;
import au.com.my247.hero.vo.UserJoinReq;
import backend.Billing;
import backend.DealsServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens as a device would: location fixes, and waits for the app's network tasks. */
public final class Driver {

	private Driver() {
	}

	/** Runs the main looper until the condition holds, while the app's background tasks talk to the backend. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is wall-clock, 20 seconds from now. Each round idles the main looper before
		// reading the condition, so results posted back by background work are handled first.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// A 20 ms pause between rounds, so at most about a thousand rounds, gives other
				// threads time to post.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is restored and polling goes on; only the deadline ends the
				// loop.
				Thread.currentThread().interrupt();
			}
		}
		// Throws AssertionError, so the calling test fails at the wait that timed out.
		fail("condition not met in time");
	}

	/** A GPS fix delivered to the location listeners. */
	public static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Stamped with the current wall-clock and elapsed-realtime times, so the fix carries the
		// present moment rather than zero.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// simulateLocation hands the fix to registered listeners; the idle that follows runs what
		// they post to the main thread before the caller asserts.
		shadowOf(lm).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		return location;
	}

	/** The dialog shown last, whose content holds the given view id. */
	public static boolean showing(int viewId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// False when no dialog was ever shown, when the latest one is closed, or when it lacks the
		// view. Only the latest dialog is checked, so an earlier one still open is not found.
		return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
	}

	/** A paid booking of two for today, posted as the app's pay screen posts it; the card is saved when asked. */
	public static void book(Context context, String token, int dealId, boolean saveCard) throws Exception {
		PurchaseReq pr = new PurchaseReq();
		pr.setstrUserToken(token);
		pr.setstrdealID(Integer.toString(dealId));
		pr.setstrUnits("2");
		pr.setstrCalID(DealsServer.calId(dealId, 0));
		pr.setstrCardHoldersName("Ann Lee");
		pr.setstrCardNumber("4111111111111111");
		pr.setstrCardExpireMonth("12");
		pr.setstrCardExpireYear("2099");
		pr.setstrCardSecurityCode("123");
		// The flag goes as the string "1" or "0", not a boolean.
		pr.setstrSaveCard(saveCard ? "1" : "0");
		// Billing answers unpaid by default. The finally sets it back even when the request
		// throws, so charges made later are refused again.
		Billing.setPaid(true);
		try {
			// The reply is not read; a request that fails surfaces only as an exception thrown
			// from jsonRequest.
			new NetManager(context).jsonRequest("https://ws.service.example/V1/Hero_v01.svc/json/purchase/deal",
					new Gson().toJson(pr), "PurchaseRes");
		} finally {
			Billing.setPaid(false);
		}
	}

	/** A new member, joined through the app's NetManager.reqUserJoin. */
	public static User member(String email, String password) {
		UserJoinReq join = new UserJoinReq();
		join.setstrEmailAddress(email);
		join.setstrPassword(password);
		// The join reply's payload is cast to User; a null payload comes back as null, and one of
		// another type throws ClassCastException.
		return (User) new NetManager(RuntimeEnvironment.getApplication()).reqUserJoin(join).getreturnPayload();
	}

	/** The deal as LandActivity gets it from deal/closestToLoc_V4 near Sydney, as the JSON it puts under "deal-key". */
	public static String deal(String token, int id) throws Exception {
		DealReq req = new DealReq();
		req.setstrUserToken(token);
		req.setlatitude("-33.86");
		req.setlongitude("151.21");
		// No body is sent; the reply is parsed below as a JSON array of deals.
		String deals = new NetManager(RuntimeEnvironment.getApplication()).jsonRequest(req.getUrl(), null, "DealRes");
		for (JsonElement e : JsonParser.parseString(deals).getAsJsonArray()) {
			// dealID is compared as a string, so it matches whether the server sends it as a JSON
			// number or as a string. The first match is returned as compact JSON.
			if (e.getAsJsonObject().get("dealID").getAsString().equals("" + id)) return e.toString();
		}
		throw new AssertionError("no deal " + id);
	}
}
