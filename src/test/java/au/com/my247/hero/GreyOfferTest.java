/*
 * Drives GreyOfferActivity with deals fetched from DealsServer the way LandActivity fetches them.
 * It covers the place details with their buttons, and the wallet image, whose drawable and click
 * depend on whether the wallet package is installed and which ticket status is stored. The
 * wallet's side is played by the test: it counts the CHECK_TICKET broadcasts the activity sends
 * and answers with CHECK_TICKET_RESULT broadcasts. It then reads the status the activity stores
 * through UserMgr under "SW" plus the deal id. Each test starts from a reset server.
 */
package au.com.my247.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.my247.hero.mgr.UserMgr;
import au.com.my247.hero.util.MapUtil;
import au.com.my247.hero.vo.Deal;
import au.com.my247.hero.vo.Wallet;

import backend.DealsServer;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(HeroTestRunner.class)
public class GreyOfferTest {

	/**
	 * CHECK is the action the activity broadcasts to the wallet; APP prefixes both the result
	 * actions the test sends and the receiver's log tag.
	 */
	private static final String CHECK = "com.sec.android.wallet.action.CHECK_TICKET", APP = "au.com.my247.hero.";
	private static final String VIEW = "com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity";
	private Application app;

	@Before
	public void setUp() {
		DealsServer.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Wallet absent: place, terms, directions, call, web, and the store for the wallet. */
	@Test
	public void inactiveOfferShowsTermsAndOpensMapsDialerWebAndStore() throws Exception {
		// The stored location becomes the start point of the directions link asserted below.
		new UserMgr(app).setCurrentLocation(MapUtil.getSydney(), false);
		GreyOfferActivity g = start(deal("7"));
		TextView detail = g.findViewById(R.id.tvAllDetail);
		// The detail text fills in after background loading, so it is polled rather than read at
		// once.
		Driver.waitFor(() -> detail.getText().toString().contains("Seafood may vary"));
		assertTrue(detail.getText().toString().startsWith("Seafood paella for two."));
		assertEquals("GEORGE ST TAPAS", ((TextView) g.findViewById(R.id.tvnoOfferTitle)).getText().toString());
		assertEquals("480 George St, Sydney", ((TextView) g.findViewById(R.id.tvnoOfferAddr)).getText().toString());
		g.findViewById(R.id.btDir).performClick();
		// saddr is the stored current location and daddr is the deal's place.
		assertEquals("http://maps.google.com/maps?saddr=-33.86,151.21111&daddr=-33.8722,151.207", started(g, Intent.ACTION_VIEW));
		g.findViewById(R.id.btCall).performClick();
		assertEquals("tel:02 9000 0202", started(g, Intent.ACTION_DIAL));
		g.findViewById(R.id.btWeb).performClick();
		assertEquals("http://www.georgesttapas.example", started(g, Intent.ACTION_VIEW));

		// With the wallet package absent, the image is the download one and its click leads to a
		// store.
		assertEquals(R.drawable.download_png, image(g));
		g.findViewById(R.id.imWallet).performClick();
		// Without the store package the market link is used; once the package named below is
		// installed, the store's own link scheme is used instead.
		assertEquals("market://details?id=com.sec.android.wallet", started(g, Intent.ACTION_VIEW));
		install("com.sec.android.app.samsungapps");
		g.findViewById(R.id.imWallet).performClick();
		assertEquals("samsungapps://ProductDetail/com.sec.android.wallet", started(g, Intent.ACTION_VIEW));
		// No check is ever broadcast while the wallet package is missing.
		assertEquals(0, checks());

		Deal paella = deal("7");
		// A site already carrying https is passed through unchanged.
		paella.setdealPlaceWebsite("https://www.georgesttapas.example");
		start(paella).findViewById(R.id.btWeb).performClick();
		assertEquals("https://www.georgesttapas.example", started(g, Intent.ACTION_VIEW));
		paella.setdealPlaceWebsite(null);
		// With activity checking on, starting an intent that nothing resolves throws; the activity
		// turns that into the toast checked below.
		shadowOf(app).checkActivities(true); // nothing on the device opens an empty link
		start(paella).findViewById(R.id.btWeb).performClick();
		assertEquals("Unable to open the website.", ShadowToast.getTextOfLatestToast());
	}

	/** Wallet present: deal/samsungWallet, the check broadcast, then load and view the ticket. */
	@Test
	public void walletPresentChecksTicketThenLoadsAndViewsIt() throws Exception {
		install("com.sec.android.wallet");
		GreyOfferActivity g = start(deal("7"));
		// Waits for g.tasks to reach 0, after which the ticket lookup and the check broadcast have
		// both happened.
		Driver.waitFor(() -> g.tasks == 0);
		// The check carries the ticket id that DealsServer gave for deal 7.
		assertEquals("HHW-0007", shadowOf(app).getBroadcastIntents().stream().filter(b -> CHECK.equals(b.getAction()))
				.findFirst().get().getStringExtra("TICKET_ID"));
		// Before any answer arrives, the stored status is NOT_FOUND.
		assertEquals(Wallet.STATUS_NOT_FOUND, stored().getStatus());
		answer("200");
		assertEquals(R.drawable.loadto_png, image(g));
		g.findViewById(R.id.imWallet).performClick();
		Intent load = shadowOf(g).getNextStartedActivity();
		// The load intent targets the download activity, whose class name is VIEW with DetailView
		// replaced by Download.
		assertEquals(VIEW.replace("DetailView", "Download") + " HHW-0007", load.getComponent().getClassName() + " " + load.getStringExtra("TICKET_ID"));
		// The click that starts the download already stores EXISTS, so the next click views the
		// ticket.
		assertEquals(Wallet.STATUS_EXISTS, stored().getStatus());
		assertEquals(R.drawable.viewin_png, image(g));
		g.findViewById(R.id.imWallet).performClick();
		Intent view = shadowOf(g).getNextStartedActivity();
		assertEquals(VIEW + " HHW-0007", view.getComponent().getClassName() + " " + view.getStringExtra("TICKET_ID"));
	}

	/** Wallet rules: offline lookup and retry, each result code's status and image, view on "exists" after an error. */
	@Test
	public void walletResultCodesSetStatusAndImage() throws Exception {
		install("com.sec.android.wallet");
		Deal paella = deal("7");
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// The active network is kept so it can be restored after the offline start.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		GreyOfferActivity g = start(paella);
		Driver.waitFor(() -> g.tasks == 0);
		// Offline, the ticket lookup fails with a toast and no check is sent.
		assertEquals("Unable to find Samsung Wallet Ticket Details.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, checks());
		shadowOf(cm).setActiveNetworkInfo(net);
		// A click on the wallet image retries the lookup now that the network is back.
		g.findViewById(R.id.imWallet).performClick();
		assertEquals("Reloading Samsung Ticket Details...", ShadowToast.getTextOfLatestToast());
		Driver.waitFor(() -> checks() == 1);
		assertEquals(Wallet.STATUS_NOT_FOUND, stored().getStatus());
		// Result code and the status it must store; null means no RESULT_CODE extra at all, which
		// is taken as EXISTS. Only EXISTS shows the view image; every other status keeps the
		// download image.
		String[][] rules = { { "400", Wallet.STATUS_INTERNAL_ERROR }, { "17", Wallet.STATUS_UNKNOWN_ERROR },
				{ null, Wallet.STATUS_EXISTS }, { "300", Wallet.STATUS_NETWORK_ERROR } };
		for (String[] r : rules) {
			answer(r[0]);
			assertEquals(r[1], stored().getStatus());
			assertEquals(Wallet.STATUS_EXISTS.equals(r[1]) ? R.drawable.viewin_png : R.drawable.download_png, image(g));
		}
		// None of those answers opened the ticket, not even the one that stored EXISTS.
		assertNull(shadowOf(g).getNextStartedActivity());
		// Code 100, arriving after the 300 network error, starts the ticket view at once.
		answer("100");
		assertEquals(VIEW, shadowOf(g).getNextStartedActivity().getComponent().getClassName());

		// a stored ticket shows before the server answers; a deal without a ticket sends no check
		GreyOfferActivity again = start(paella);
		// SW7 already holds EXISTS, so the view image shows before this start's own check is
		// answered.
		assertEquals(R.drawable.viewin_png, image(again));
		GreyOfferActivity none = start(deal("8"));
		Driver.waitFor(() -> none.tasks == 0 && again.tasks == 0);
		// Two checks in all: one from the retry above and one from again; deal 8 has no ticket and
		// adds none.
		assertEquals(2, checks());
		// Nothing is stored for deal 8, so the default comes back.
		assertEquals("none", new UserMgr(app).loadString("SW8", "none"));
	}

	/** The manifest's WalletReceiver logs both wallet results with their bounce id and result action. */
	@Test
	public void walletReceiverLogsCheckAndDownloadResults() {
		// Cleared so that only this test's receiver lines are searched.
		ShadowLog.clear();
		String[] actions = { "CHECK_TICKET_RESULT", "DOWNLOAD_TICKET_RESULT" };
		for (String action : actions) {
			app.sendBroadcast(new Intent(APP + action).putExtra("BOUNCE_ID", "1234").putExtra("RESULT_ACTION", APP + action));
		}
		// A condition that is already true idles the main looper once, which delivers the two
		// broadcasts.
		Driver.waitFor(() -> true);
		StringBuilder log = new StringBuilder();
		ShadowLog.getLogsForTag(APP + "WalletReceiver").forEach(l -> log.append(l.msg).append('\n'));
		for (String action : actions) {
			// Each result must log its bounce id and result action on two consecutive lines in
			// this exact layout.
			String line = "BOUNCE_ID     = 1234\nWalletReceiver Key :: RESULT_ACTION = " + APP + action;
			assertTrue(log.toString(), log.indexOf("received :: " + APP + action) >= 0 && log.indexOf(line) >= 0);
		}
	}

	/** A deal as the app gets it: a member joins, then deal/closestToLoc_V4. */
	private static Deal deal(String id) throws Exception {
		// The member joins once per server reset; a null token means no join has happened since
		// then.
		if (DealsServer.tokenOf("grey@example.com") == null) Driver.member("grey@example.com", "secret1");
		return new Gson().fromJson(Driver.deal(DealsServer.tokenOf("grey@example.com"), Integer.parseInt(id)), Deal.class);
	}

	private GreyOfferActivity start(Deal deal) {
		// The deal travels as JSON under DEAL_KEY, as LandActivity sends it.
		Intent intent = new Intent(app, GreyOfferActivity.class).putExtra(GreyOfferActivity.DEAL_KEY, new Gson().toJson(deal));
		return Robolectric.buildActivity(GreyOfferActivity.class, intent).setup().get();
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private void answer(String code) {
		Intent result = new Intent(APP + "CHECK_TICKET_RESULT");
		// A null code sends the result with no RESULT_CODE extra at all.
		app.sendBroadcast(code == null ? result : result.putExtra("RESULT_CODE", code));
		Driver.waitFor(() -> true);
	}

	private static String started(GreyOfferActivity g, String action) {
		// Takes the next started intent off the queue, so each call sees a later start. It checks
		// the action and returns the data URI.
		Intent i = shadowOf(g).getNextStartedActivity();
		assertEquals(action, i.getAction());
		return i.getDataString();
	}

	private int checks() {
		// Counts every check broadcast sent in the test, not only those since the last call.
		return (int) shadowOf(app).getBroadcastIntents().stream().filter(b -> CHECK.equals(b.getAction())).count();
	}

	private Wallet stored() {
		// With nothing stored under SW7, "{}" gives a Wallet with no fields set.
		return new Gson().fromJson(new UserMgr(app).loadString("SW7", "{}"), Wallet.class);
	}

	private static int image(GreyOfferActivity g) {
		// The shadow records which resource the image's drawable was made from, so it can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) g.findViewById(R.id.imWallet)).getDrawable()).getCreatedFromResId();
	}
}
