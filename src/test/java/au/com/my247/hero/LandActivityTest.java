/*
 * Follows LandActivity from launch with GPS off. It shows a GPS prompt and a waiting dialog, and
 * refuses to move the map before a fix. After Driver.fix it closes the dialog and shows the login
 * prompt. The time slot is then checked, and that no location requests remain after destroy.
 */
package au.com.my247.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(HeroTestRunner.class)
public class LandActivityTest {

	@Test
	public void startAsksForGpsWaitsForAFixThenPromptsLogin() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS is turned off before setup so that the activity finds it disabled as it starts.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ActivityController<LandActivity> controller = Robolectric.buildActivity(LandActivity.class).setup();
		LandActivity land = controller.get();

		boolean gpsAlert = false;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// ProgressDialog extends AlertDialog, so it is excluded to search only the plain
			// alerts for the GPS message.
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
				gpsAlert |= shadowOf((AlertDialog) d).getMessage().toString().contains("GPS is enabled");
			}
		}
		assertTrue(gpsAlert);
		assertTrue(land.mDialog.isShowing());
		land.findViewById(R.id.imageMyLoc).performClick(); // no fix yet: the map stays put
		assertEquals("Waiting on current location...", ShadowToast.getTextOfLatestToast());
		assertNull(land.getMap().getCameraTarget());

		Driver.fix(-33.86, 151.21);
		assertFalse(land.mDialog.isShowing());
		assertTrue(Driver.showing(R.id.tvLoginWelcome));

		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Bounds are exclusive. Hour 21 or later gives 5 and hour 17 gives 4, while hour 16 still
		// gives 3, hour 11 gives 2 and hour 10 or earlier gives 1.
		int slot = hour > 20 ? 5 : hour > 16 ? 4 : hour > 13 ? 3 : hour > 10 ? 2 : 1;
		assertEquals(slot, land.getActiveTimeSlot());
		controller.pause().stop().destroy();
		// After destroy, no GPS location requests may remain registered.
		assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}
}
