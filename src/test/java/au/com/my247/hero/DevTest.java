/*
 * Checks the developer screen from start to end. A member joins and books a deal with a saved
 * card, and DevActivity is opened from LandActivity's dev(). Saved Cards is judged by
 * DevActivity's log lines, Resend Password by DealsServer's reminder count, and refusals by the
 * latest toast. setUp clears the server and the log first, so counts and log contents start empty.
 */
package au.com.my247.hero;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import au.com.my247.hero.mgr.UserMgr;
import au.com.my247.hero.vo.User;

import backend.DealsServer;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(HeroTestRunner.class)
public class DevTest {

	@Before
	public void setUp() {
		// DealsServer keeps its state across tests in the JVM, so reminders and recorded calls
		// from earlier tests would otherwise count here.
		DealsServer.reset();
		// Cleared so that log() sees only this test's DevActivity lines.
		ShadowLog.clear();
	}

	/** dev() opens DevActivity; Saved Cards logs the member's saved cards, Resend Password posts the reminder. */
	@Test
	public void devScreenListsSavedCardsResendsPasswordAndShowsServerErrors() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		User user = Driver.member("dev@example.com", "secret1");
		new UserMgr(app).store(user); // as the app does after join
		// Booking with saveCard true is what gives this member a card for btnCards to list.
		Driver.book(app, user.getguidStr(), 1, true);
		LandActivity land = Robolectric.buildActivity(LandActivity.class).setup().get();
		land.dev();
		// Built from the intent that dev() started, so DevActivity gets whatever extras
		// LandActivity put on it.
		DevActivity dev = Robolectric.buildActivity(DevActivity.class, shadowOf(land).getNextStartedActivity()).setup().get();
		dev.findViewById(R.id.btnCards).performClick();
		Driver.waitFor(() -> log().contains("saved card request::CreditCard[CreditCardID=5001, CardID=5001, CardKey="));
		assertTrue(log(), log().contains("CardHolderName=Ann Lee, CardNumber=**** **** **** 1111, CardType=Visa]"));
		// The raw reply would carry the cardKey field name, so its absence shows that only the
		// parsed card was logged.
		assertFalse(log(), log().contains("\"cardKey\"")); // the server's reply itself is not logged
		assertFalse(DealsServer.plainCalls(), DealsServer.plainCalls().contains("purchase/savedCards"));
		dev.findViewById(R.id.btnResend).performClick();
		Driver.waitFor(() -> DealsServer.reminders("dev@example.com") == 1);

		// the server's refusals come back as an "Exception:" toast: unknown token, unknown email
		user.setguid("no-such-token");
		user.setemail("nobody@example.com");
		new UserMgr(app).store(user);
		dev.findViewById(R.id.btnCards).performClick();
		Driver.waitFor(() -> "Exception: Unknown user token: please log in again".equals(ShadowToast.getTextOfLatestToast()));
		dev.findViewById(R.id.btnResend).performClick();
		Driver.waitFor(() -> "Exception: This email is not a Member".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Joins every message under the DevActivity tag, one per line. It is rebuilt on each call, so
	 * polling inside waitFor sees lines added since the last round.
	 */
	private static String log() {
		StringBuilder sb = new StringBuilder();
		ShadowLog.getLogsForTag("DevActivity").forEach(l -> sb.append(l.msg).append('\n'));
		return sb.toString();
	}
}
