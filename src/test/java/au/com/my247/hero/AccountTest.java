/*
 * Drives the account flows under Robolectric. Each test opens LandActivity or OfferActivity,
 * clicks buttons in whichever dialog is on top, types into its email and password fields, and
 * waits for the background calls to DealsServer to finish. Results are checked through UserMgr's
 * stored user and flags, the tokens DealsServer issued, toasts, alert messages and the captured
 * log. setUp clears DealsServer and the Facebook session, so no member, token or open session
 * carries over between tests. The helpers always act on the latest dialog, so their calls must
 * follow the order in which the screens appear.
 */
package au.com.my247.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import com.facebook.Session;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import au.com.my247.hero.mgr.UserMgr;
import au.com.my247.hero.net.HeroException;
import au.com.my247.hero.net.NetManager;
import au.com.my247.hero.vo.User;
import au.com.my247.hero.vo.UserJoinReq;
import backend.DealsServer;

/** Account: join, log in, password reminder, Facebook login and log out. */
@RunWith(HeroTestRunner.class)
public class AccountTest {

	/**
	 * Built from the shared application, so it reads the same stored user and flags that the
	 * activities under test write.
	 */
	private final UserMgr um = new UserMgr(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		DealsServer.reset();
		// An open Facebook session left by an earlier test would make the login prompt and logout
		// start out connected.
		Session.setActiveSession(null);
	}

	@Test
	public void joinFromLoginPromptStoresMemberAndAsksForDeals() {
		land();
		click(R.id.btnLoginEm);
		// The email has nothing before the at sign, so join is refused with a toast and the dialog
		// stays up.
		fill("@ann.com", "secret");
		click(R.id.btnJoin);
		// This second attempt is refused too: the checks below expect exactly two toasts and no
		// stored join request.
		fill("ann@x.com", "12345");
		click(R.id.btnJoin);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Enter a valid Email and Password!", ShadowToast.getTextOfLatestToast());
		assertTrue(Driver.showing(R.id.btnJoin));
		// The default comes back only if nothing was saved under the join key, which shows that
		// the refused attempts stored nothing.
		assertEquals("none", um.loadString(UserJoinReq.STORE_KEY, "none"));

		fill("ann@x.com", "secret");
		click(R.id.btnJoin);
		loggedInAs("ann@x.com");
		// A join must also mark the member as joined and start the day's deal search.
		assertTrue(um.hasJoined() && um.getHHApp().hasSearchedToday());
		assertEquals("Logged In!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void joiningAgainAsAMemberLogsInWithTheStoredRequest() {
		// The token Driver.member hands back must be the one DealsServer issued for that email.
		String token = Driver.member("bob@x.com", "secret").getguidStr();
		assertEquals(DealsServer.tokenOf("bob@x.com"), token);
		LandActivity land = land();
		// Opens the join dialog from the options menu rather than from the login prompt.
		shadowOf(land).clickMenuItem(R.id.menu_userjoin);
		fill("bob@x.com", "secret");
		click(R.id.btnJoin);
		loggedInAs("bob@x.com");
		// logged scans every captured message, so a Log call anywhere in the join or log in would
		// make this fail.
		assertFalse(logged("secret")); // neither the join request nor the log in carries the password into the log
	}

	@Test
	public void loginShowsTheServersMessageForAWrongPassword() {
		Driver.member("cat@x.com", "secret");
		land();
		click(R.id.btnLoginEm);
		// Leads to the dialog that has the log in button clicked below.
		click(R.id.btnJoinLoginEm);
		// One wrong character, so the server's refusal text must come back in an alert.
		fill("cat@x.com", "secre7");
		click(R.id.btnLogin);
		assertEquals("Invalid email or password", alert());
		assertFalse(um.isLoggedIn());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dismissing the alert brings the login prompt back, and the retry waits for it.
		Driver.waitFor(() -> Driver.showing(R.id.btnLoginEm));
		click(R.id.btnLoginEm);
		click(R.id.btnJoinLoginEm);
		fill("cat@x.com", "secret");
		click(R.id.btnLogin);
		loggedInAs("cat@x.com");
		assertEquals("[]", DealsServer.plainCalls()); // join and log in went over https
	}

	@Test
	public void passwordReminderIsSentForTheTypedEmail() {
		Driver.member("dan@x.com", "secret");
		land();
		click(R.id.btnLoginEm);
		click(R.id.btnJoinLoginEm);
		// There is no at sign, so the reminder is refused on the device with a toast.
		fill("dan.x.com", "");
		click(R.id.tvSendPassword);
		assertEquals("Enter a valid Email Address", ShadowToast.getTextOfLatestToast());
		fill("dan@x.com", "");
		click(R.id.tvSendPassword);
		assertEquals("A reminder request has been sent.", ShadowToast.getTextOfLatestToast());
		// This address was never made a member, so the server's refusal comes back as an alert.
		fill("eve@x.com", "");
		click(R.id.tvSendPassword);
		assertEquals("This email is not a Member", alert());
		// ProgressDialog extends AlertDialog, so it is filtered out. Across the three attempts
		// only one real alert may appear, so the first two produced toasts only.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && !(d instanceof ProgressDialog)).count());
	}

	@Test
	public void facebookFromLoginPromptConnectsAndStoresMember() {
		land();
		click(R.id.btnLoginFb);
		// The session is already open when the click returns, but the server log in finishes
		// later, hence the wait.
		assertTrue(Session.getActiveSession().isOpened());
		Driver.waitFor(() -> um.hasUser() && !um.isLoggingIn());
		assertTrue(um.isLoggedIn() && um.hasJoined());
		// The stored user must carry both the server token and the Facebook id.
		assertFalse(um.load().getguidStr().isEmpty() || um.load().getfbIDStr().isEmpty());
	}

	@Test
	public void facebookConnectThatFailsLeavesNoOneLoggedIn() throws Exception {
		// The intent carries deal 1 as fetched with a separate host member's token, so the offer
		// screen has a deal to show.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferActivity.class)
				.putExtra(OfferActivity.DEAL_KEY, Driver.deal(Driver.member("host@x.com", "secret").getguidStr(), 1));
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network, the Facebook login must end in an alert instead of opening a
		// session.
		shadowOf(cm).setActiveNetworkInfo(null);
		land();
		click(R.id.btnLoginFb);
		assertEquals("No Network Connection", alert());
		assertFalse(um.isLoggedIn() || um.isLoggingIn());

		OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, intent).setup().get();
		// Waits for offer.tasks to reach 0, the point at which the offer tests treat the screen as
		// ready.
		Driver.waitFor(() -> offer.tasks == 0);
		offer.findViewById(R.id.btnSecureOffer).performClick();
		// Securing the offer while nobody is logged in opens the login dialog, and Facebook is
		// chosen there.
		click(R.id.btnFacebook);
		Driver.waitFor(() -> offer.tasks == 0);
		// The network is still missing, so this second route must also leave both flags false.
		assertFalse(um.isLoggedIn() || um.isLoggingIn());
	}

	/** NetManager: names go and come back as UTF-8, a server that never answers ends in an error, device ids stay out of the log. */
	@Test
	public void netManagerKeepsNamesAndGivesUpOnASilentServer() throws Exception {
		// Accented names must survive both the typed join request and the raw JSON call unchanged.
		Application app = RuntimeEnvironment.getApplication();
		UserJoinReq join = new UserJoinReq();
		join.setstrEmailAddress("zoe@x.com");
		join.setstrPassword("secret");
		join.setstrFirstName("Zoë");
		join.setstrLastName("Núñez");
		// reqUserJoin returns the reply, and its payload is the created User.
		assertEquals("Zoë Núñez", ((User) new NetManager(app).reqUserJoin(join).getreturnPayload()).getFullNameStr());
		// A different email for the second sign up, which goes through jsonRequest directly.
		join.setstrEmailAddress("zoe2@x.com");
		String joined = new NetManager(app).jsonRequest(NetManager.BASE_URL + "/json/user/signUp", new Gson().toJson(join), "UserJoinRes");
		assertEquals("Zoë Núñez", User.fromJsonString(joined).getFullNameStr());
		// With phone state granted, getDeviceFNN can read device ids, yet no imei= text may reach
		// the log.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		NetManager.getDeviceFNN(app);
		assertFalse(logged("imei="));

		// Backlog 1 on a free loopback port: the OS queues the connection, but nothing ever reads
		// or answers, so only a timeout can end the call.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Runs on its own thread so the wait can be bounded. A call still hanging after 30
			// seconds fails with TimeoutException instead of ExecutionException.
			Future<String> call = Executors.newSingleThreadExecutor().submit(() -> new NetManager(app)
					.jsonRequest("http://localhost:" + silent.getLocalPort() + "/json/user/logIn", "{}", "UserLoginRes"));
			ExecutionException e = assertThrows(ExecutionException.class, () -> call.get(30, TimeUnit.SECONDS));
			// The failed call must reach the caller as the app's HeroException.
			assertTrue(e.getCause() instanceof HeroException);
		}
	}

	@Test
	public void logoutClearsFlagsBringsBackThePromptAndOffersLogin() {
		LandActivity land = land();
		click(R.id.btnLoginEm);
		// From the login prompt's email dialog, the Facebook button logs in without any typing.
		click(R.id.btnFacebook);
		Driver.waitFor(() -> um.hasUser() && !land.dealsRequested);
		// Kept so that the later log in can be shown to get a different token.
		String first = um.load().getguidStr();
		// The dialog count before logout, so the login prompt that logout shows can be seen as a
		// new dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		assertEquals("[false, true]", visible(land, R.id.menu_userlogin, R.id.menu_userlogout));

		shadowOf(land).clickMenuItem(R.id.menu_userlogout);
		assertFalse(um.isLoggedIn() || um.isLoggingIn());
		// Logout must close the Facebook session as well as clear the app's flags.
		assertTrue(Session.getActiveSession().isClosed());
		assertEquals("Successfully Logged Out", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getShownDialogs().size() > shown && Driver.showing(R.id.tvLoginWelcome));
		assertEquals("[true, false]", visible(land, R.id.menu_userlogin, R.id.menu_userlogout));

		shadowOf(land).clickMenuItem(R.id.menu_facebook);
		// Logging in with Facebook from the menu must reach the server again and get a token other
		// than the first one.
		Driver.waitFor(() -> um.isLoggedIn() && !um.load().getguidStr().equals(first));
	}

	@Test
	public void offerJoinAndLoginDialogsEndInSecureOffer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferActivity.class)
				.putExtra(OfferActivity.DEAL_KEY, Driver.deal(Driver.member("host@x.com", "secret").getguidStr(), 1));
		OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, intent).setup().get();
		Driver.waitFor(() -> offer.tasks == 0);
		offer.findViewById(R.id.btnSecureOffer).performClick();
		// Securing while logged out opens a dialog with both join and log in buttons, filled here
		// for a join.
		fill("fay@x.com", "secret");
		click(R.id.btnJoin);
		loggedInAs("fay@x.com");
		// Joining from the offer screen must go on to SecureActivity without another click.
		securing(offer);

		// Clears only the flag and keeps the stored user, so the next secure asks for a log in
		// again.
		um.setLoggedIn(false);
		offer.findViewById(R.id.btnSecureOffer).performClick();
		fill("fay@x.com", "secre7");
		click(R.id.btnLogin);
		assertEquals("Invalid email or password", alert());
		// A failed log in must not start the pay screen.
		assertNull(shadowOf(offer).getNextStartedActivity());
		offer.findViewById(R.id.btnSecureOffer).performClick();
		fill("fay@x.com", "secret");
		click(R.id.btnLogin);
		securing(offer);
		assertTrue(um.isLoggedIn());
	}

	/**
	 * Opens the landing screen and gives it a location fix. The welcome prompt must then be the
	 * top dialog, since click and fill act on it.
	 */
	private static LandActivity land() {
		LandActivity land = Robolectric.buildActivity(LandActivity.class).setup().get();
		Driver.fix(-33.86, 151.21);
		assertTrue(Driver.showing(R.id.tvLoginWelcome));
		return land;
	}

	private static void click(int id) {
		// Throws NullPointerException when the id is not in the latest dialog, because
		// findViewById returns null.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static void fill(String email, String password) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.etLogin)).setText(email);
		((EditText) d.findViewById(R.id.etPassword)).setText(password);
	}

	/**
	 * Waits for the background log in, then checks the flag, the stored email, and that the stored
	 * token is the one DealsServer issued for that email.
	 */
	private void loggedInAs(String email) {
		Driver.waitFor(() -> um.hasUser() && !um.isLoggingIn());
		assertTrue(um.isLoggedIn());
		assertEquals(email, um.load().getemailStr());
		assertEquals(DealsServer.tokenOf(email), um.load().getguidStr());
	}

	private static boolean logged(String text) {
		// Covers every message Robolectric captured from android.util.Log in this test.
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
	}

	private static String alert() {
		// Server errors arrive asynchronously, so this waits for an AlertDialog to be on top
		// before reading its message.
		Driver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private static void securing(OfferActivity offer) {
		// peek leaves the intent queued, and the get below consumes it, so a later check sees only
		// later starts.
		Driver.waitFor(() -> shadowOf(offer).peekNextStartedActivity() != null);
		assertEquals(SecureActivity.class.getName(),
				shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
	}

	private static String visible(LandActivity land, int... ids) {
		// Idles the main looper so pending menu updates run before visibility is read. The result
		// lists the ids in order, for example [false, true] when login is hidden and logout is
		// shown.
		shadowOf(Looper.getMainLooper()).idle();
		List<Boolean> shown = new ArrayList<>();
		for (int id : ids) {
			shown.add(shadowOf(land).getOptionsMenu().findItem(id).isVisible());
		}
		return shown.toString();
	}
}
