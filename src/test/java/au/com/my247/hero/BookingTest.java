/*
 * Walks a purchase from the offer screen through payment to the booked offer and redeeming, with
 * DealsServer and Billing answering the app's calls. setUp empties the server, clears the ImageDAO
 * and CreditCardDAO singletons by reflection, and signs a member up through NetManager. It stores
 * the reply as the app does after a join, so every test starts logged in with no stored cards. The
 * helpers chain the screens: offer builds OfferActivity and waits on its tasks, secure picks the
 * first slot and opens SecureActivity, and pay enters a good card with Billing paying and opens
 * SecureCompleteActivity. booking reads fields of the member's bookings back from the server.
 */
package au.com.my247.hero;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import au.com.my247.hero.db.CreditCardDAO;
import au.com.my247.hero.db.ImageDAO;
import au.com.my247.hero.mgr.UserMgr;
import au.com.my247.hero.net.NetManager;
import au.com.my247.hero.vo.*;

import backend.Billing;
import backend.DealsServer;

import com.google.gson.*;

import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Offer screen, paying, booked offer, redeeming. */
@RunWith(HeroTestRunner.class)
public class BookingTest {

	/**
	 * The application context shared by the DAOs, UserMgr and NetManager below.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The member created in setUp. Its token keys the deal fetches and the bookings read back.
	 */
	private User user;

	@Before
	public void setUp() throws Exception {
		DealsServer.reset();
		for (Class<?> dao : new Class<?>[] { ImageDAO.class, CreditCardDAO.class }) {
			java.lang.reflect.Field f = dao.getDeclaredField("_instance");
			// The field is private, so access must be opened before it can be set to null, which
			// makes getInstance build a fresh singleton.
			f.setAccessible(true);
			f.set(null, null); // the singletons keep an earlier test's context
		}
		UserJoinReq join = new UserJoinReq();
		join.setstrEmailAddress("ann@mail.example");
		join.setstrPassword("secret1");
		join.setstrFirstName("Ann");
		join.setstrLastName("Lee");
		// Signs up through the raw JSON path; the reply text is the User that store keeps.
		String msg = new NetManager(app).jsonRequest(NetManager.BASE_URL + "/json/user/signUp", new Gson().toJson(join), "UserJoinRes");
		user = new UserMgr(app).store(User.fromJsonString(msg)); // as the app does after join
	}

	@Test
	public void offerScreenShowsTheDealAndSecuresTheChosenSlot() throws Exception {
		// A logo stored for deal 2 beforehand must replace the placeholder on the offer screen, as
		// checked below.
		Image logo = new Image();
		logo.setdealID("2");
		logo.setimage(BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_launcher));
		ImageDAO.getInstance(app).insert(logo); // as LandActivity keeps the logos it downloads
		OfferActivity o = offer(2);
		// The expected string joins the six TextViews with | in the order given, as texts builds
		// it. The total line shows the party size times the deal price.
		assertEquals("Long Lunch Special|11:30 AM - 2:30 PM|0.1 km|$45|$30|2 PEOPLE x $30", texts(o, R.id.textView1,
				R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6, R.id.tvBookingTotal));
		// The original price must be drawn struck through.
		assertTrue((((TextView) o.findViewById(R.id.textView5)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(R.drawable.offer_red_bk, shadowOf(o.findViewById(R.id.imageCardBg).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.listeat, res(o, R.id.imageDealFilterType));
		assertNotEquals(R.drawable.logo_placeholder, res(o, R.id.imagePlaceLogo));
		// Terms and info share one detail view, so each click replaces its text.
		click(o, R.id.imagedealTerms);
		assertTrue(texts(o, R.id.tvInfoDetail).contains("Tables are held for 15 minutes"));
		click(o, R.id.imagedealInfo);
		assertEquals("Two courses and a glass of wine by the harbour.", texts(o, R.id.tvInfoDetail));

		// The icon changes at once, and a background call follows. Fetching deal 2 again must then
		// report the place as a favourite.
		click(o, R.id.imageLover);
		assertEquals(R.drawable.icon_lover_on, res(o, R.id.imageLover));
		Driver.waitFor(() -> o.tasks == 0);
		assertTrue(Driver.deal(user.getguidStr(), 2).contains("\"dealPlaceIsFavourite\":\"true\""));

		click(o, R.id.imagedealCal);
		AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
		// Seven items, and index 1 is tomorrow, so the list starts with today.
		assertEquals(7, shadowOf(dates).getItems().length);
		shadowOf(dates).clickOnItem(1); // tomorrow, whose time slots are fetched
		Driver.waitFor(() -> o.tasks == 0);
		// java.sql.Date.valueOf gives midnight of tomorrow in the default zone, formatted the way
		// the screen shows it.
		Date tomorrow = java.sql.Date.valueOf(java.time.LocalDate.now().plusDays(1));
		assertEquals("BOOKING FOR " + fmt("EEE, d MMM yyyy", tomorrow).toUpperCase(), texts(o, R.id.tvBookingDate));
		((LinearLayout) o.findViewById(R.id.llTimeslot)).getChildAt(1).performClick();
		// The second time slot plus one extra person: the offer below must carry slot suffix 02
		// and 3 people.
		click(o, R.id.imagePlus);

		// Clears only the flag, so secure offer must open the log in dialog and start nothing.
		new UserMgr(app).setLoggedIn(false);
		click(o, R.id.btnSecureOffer);
		assertTrue(Driver.showing(R.id.btnLogin));
		assertNull(shadowOf(o).getNextStartedActivity());
		new UserMgr(app).setLoggedIn(true);
		click(o, R.id.btnSecureOffer);
		// peek keeps the intent; the offer travels as JSON in the offer-key extra.
		Intent next = shadowOf(o).peekNextStartedActivity();
		assertEquals(SecureActivity.class.getName(), next.getComponent().getClassName());
		Offer of = new Gson().fromJson(next.getStringExtra("offer-key"), Offer.class);
		String cal = DealsServer.calId(2, 1);
		// 3 people at $30 gives 90.00. The time id is the calendar id followed by 02 for the
		// second slot, and the date is tomorrow in day-first form.
		assertEquals("2|" + cal + "|" + cal + "02|3|90.00|" + fmt("dd/MM/yyyy", tomorrow), of.getDealIdStr() + "|" + of.getDealCalIdStr()
				+ "|" + of.getDealTimeIdStr() + "|" + of.getNumPeople() + "|" + of.getOfferAmountStr() + "|" + of.getOfferDateStr());
	}

	@Test
	public void paidPurchaseIsStoredAndOpensTheBooking() throws Exception {
		// The default party of 2 at $30 gives $60.00. The first slot's time and today's date come
		// from secure.
		SecureActivity s = secure(2);
		assertEquals("Long Lunch Special|Harbour Bistro|2 People|11:30 AM|" + fmt("EEE, d MMM yyyy", new Date()) + "|$60.00|Ann Lee",
				texts(s, R.id.tvTitle, R.id.tvPlace, R.id.tvPerson, R.id.tvBuyTime, R.id.tvBuyDate, R.id.tvBuyAmount, R.id.etCardName));
		((CheckBox) s.findViewById(R.id.cbRemember)).setChecked(true);
		// Remember is ticked, so paying must store the card in CreditCardDAO, masked except for
		// its last four digits.
		SecureCompleteActivity done = pay(s);
		// The server booking has 2 units costing 60 and the first slot's time id, which is the
		// calendar id followed by 01.
		assertEquals("2|2|60|" + DealsServer.calId(2, 0) + "01", booking("dealID", "units", "cost", "timeID"));
		String ref = booking("bookingRef");
		// The booking reference must also be kept locally under purchase-key.
		assertTrue(new UserMgr(app).loadString("purchase-key", "").contains(ref));
		assertEquals("**** **** **** 1111", CreditCardDAO.getInstance(app).findByAll()[0].getCardNumberStr());
		assertEquals(ref, done.deal.getBookingRefStr());
		// The booked screen must carry the server's end time and time id, joined with | as booking
		// joins them.
		assertEquals(booking("end", "timeID"), done.deal.getbookingEndTimeStr() + "|" + done.deal.getBookingDealTimeID());
		// The stored card key is searched for in the log along with the full card number.
		String key = CreditCardDAO.getInstance(app).findByAll()[0].getCardKeyStr();
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
			assertFalse(l.msg, l.msg.contains("4111111111111111") || l.msg.contains(key)); // no card data in the log
		}
	}

	@Test
	public void cardChecksAndUnpaidChargeKeepTheBuyerHere() throws Exception {
		SecureActivity s = secure(2);
		View complete = s.findViewById(R.id.btnComplete);
		EditText name = s.findViewById(R.id.etCardName);
		String good = "4111111111111111";
		// Each row breaks one field of a good card: a three digit expiry, a twelve digit number, a
		// two digit CSV, and a one letter name.
		for (String[] c : new String[][] { { good, "123", "123", "Ann Lee" }, { "411111111111", "1239", "123", "Ann Lee" },
				{ good, "1239", "12", "Ann Lee" }, { good, "1239", "123", "A" } }) {
			card(s, c[0], c[1], c[2]);
			name.setText(c[3]);
			complete.performClick();
			assertEquals("Please Complete Card Details", ShadowToast.getTextOfLatestToast());
			assertEquals(View.VISIBLE, complete.getVisibility());
		}
		// None of these cards reached billing, so no dialog was ever shown.
		assertNull(ShadowDialog.getLatestDialog());
		name.setText("Ann Lee");
		complete.performClick(); // a good card, billing left unpaid
		// The button hides while the payment is in flight and comes back once the decline alert is
		// up.
		assertEquals(View.INVISIBLE, complete.getVisibility());
		Driver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("Payment declined: card was not charged", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.VISIBLE, complete.getVisibility());
		// booking joins nothing when the member has no bookings, so the empty string means the
		// declined charge booked nothing.
		assertEquals("", booking("bookingRef"));
		assertNull(shadowOf(s).getNextStartedActivity());

		// Calls processMsg directly with an empty PurchaseRes, as if the server had replied
		// without a booking.
		s.processMsg("{}", "PurchaseRes"); // a reply that booked nothing
		assertEquals("The offer could not be secured, please try again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNotEquals("Purchase Secured Successfully!", ShadowToast.getTextOfLatestToast());
		// The buyer stays on this screen with the button usable again.
		assertEquals(View.VISIBLE, complete.getVisibility());
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	/** A purchase reply reaches the pay screen through a rotation; one that comes after it closed shows no dialog. */
	@Test
	public void purchaseReplyOutlivesRotationAndClosing() throws Exception {
		// Deal 4 has no time slots, so its secure intent is taken straight from the offer screen.
		OfferActivity o = offer(4);
		click(o, R.id.btnSecureOffer);
		// Kept as a controller so the same activity can be rotated and later destroyed.
		ActivityController<SecureActivity> c = Robolectric.buildActivity(SecureActivity.class, shadowOf(o).getNextStartedActivity()).setup();
		SecureActivity s = c.get();
		card(s, "4111111111111111", "1239", "123");
		click(s, R.id.btnComplete); // billing left unpaid
		// A landscape change. assertSame checks that the activity was kept and not recreated, so
		// the pending reply still finds a live screen.
		Configuration turned = new Configuration(s.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		c.configurationChange(turned);
		assertSame(s, c.get());
		Driver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("Payment declined: card was not charged", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Counted before closing, so a dialog opened by the late reply would show up as an
		// increase.
		int shown = ShadowDialog.getShownDialogs().size();
		c.pause().stop().destroy();
		s.processMsg("Payment declined: card was not charged", "Exception"); // as a reply after closing arrives
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/** Another deal's screens show none of the terms or dates stored for the deal before when their own fetch fails. */
	@Test
	public void anotherDealShowsNoTermsOrDatesOfTheDealBefore() throws Exception {
		// Paying for deal 2 first leaves its terms and dates stored in the app.
		SecureCompleteActivity done = pay(secure(2));
		click(done, R.id.imagedealTerms);
		Driver.waitFor(() -> texts(done, R.id.tvInfoDetail).contains("Tables are held for 15 minutes"));
		// No deal 99 exists on the server, so every fetch for it fails with Unknown deal 99.
		done.deal.setdealID("99");
		String unknown = new Gson().toJson(done.deal);
		SecureCompleteActivity booked = Robolectric.buildActivity(SecureCompleteActivity.class, new Intent().putExtra("deal-key", unknown)).setup().get();
		Driver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("Unknown deal 99", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(booked, R.id.imagedealTerms);
		// The loading text remains; deal 2's stored terms must not appear on deal 99's screen.
		assertEquals("Terms & Conditions\nLoading Terms...", texts(booked, R.id.tvInfoDetail));

		offer(2); // stores deal 2's terms and dates again
		OfferActivity o = Robolectric.buildActivity(OfferActivity.class, new Intent().putExtra(OfferActivity.DEAL_KEY, unknown)).setup().get();
		Driver.waitFor(() -> o.tasks == 0);
		click(o, R.id.imagedealTerms);
		assertEquals("Terms & Conditions\nLoading Terms...", texts(o, R.id.tvInfoDetail));
		// Counted so that a date dialog built from deal 2's stored dates would be caught.
		int shown = ShadowDialog.getShownDialogs().size();
		// The picker must not open: only a waiting toast appears, and no dialog is added.
		click(o, R.id.imagedealCal);
		assertEquals("Waiting on Deal Date Availability...", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void bookedOfferShowsTheBookingAndUseNowOpensRedeem() throws Exception {
		SecureCompleteActivity done = pay(secure(2));
		String ref = booking("bookingRef");
		// The people row shows the member's name, and the time is the booking's start as the
		// server stored it.
		assertEquals("BOOKING REFERENCE: " + ref + "|Ann Lee|" + fmt("HH:mm EEE, d MMM yyyy", start()),
				texts(done, R.id.tvBookingDate, R.id.tvBookingPeople, R.id.tvBookingTime));
		click(done, R.id.imagedealTerms);
		Driver.waitFor(() -> texts(done, R.id.tvInfoDetail).contains("Tables are held for 15 minutes"));
		click(done, R.id.imagedealInfo);
		// The info button must switch to its on icon.
		assertEquals(R.drawable.btn_info_on, res(done, R.id.imagedealInfo));
		click(done, R.id.btnUseNow);
		Intent next = shadowOf(done).peekNextStartedActivity();
		assertEquals(RedeemActivity.class.getName(), next.getComponent().getClassName());
		// The redeem intent carries the booked deal with its reference.
		assertTrue(next.getStringExtra("deal-key").contains(ref));
	}

	@Test
	public void swipeTo98RedeemsShorterSpringsBack() throws Exception {
		SecureCompleteActivity done = pay(secure(2));
		click(done, R.id.btnUseNow);
		// The same intent is kept so a second redeem screen can be opened later.
		Intent use = shadowOf(done).peekNextStartedActivity();
		RedeemActivity r = next(done, RedeemActivity.class);
		// Surname in upper case, then first name, title, party and start time in 12-hour form.
		assertEquals("LEE|Ann|Long Lunch Special|2 PEOPLE|TIME: " + fmt("h:mm a", start()),
				texts(r, R.id.textSurname, R.id.textFirstname, R.id.textTitle, R.id.textPeople, R.id.textTime));
		SeekBar sb = r.findViewById(R.id.seekBar1);
		// 97 percent falls short of redeeming, so the thumb springs back to 0 and the server
		// records nothing.
		swipe(sb, 97);
		Driver.waitFor(() -> true);
		assertEquals(0, sb.getProgress());
		// String.valueOf of a missing map value is "null", so this means the booking has no
		// redeemed field yet.
		assertEquals("null", booking("redeemed"));
		swipe(sb, 98);
		View close = r.findViewById(R.id.imClose);
		// The close button appears once the redeem has gone through.
		Driver.waitFor(() -> close.getVisibility() == View.VISIBLE);
		assertNotEquals("null", booking("redeemed"));
		close.performClick();
		// Closing leads back to the landing screen.
		assertEquals(LandActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

		RedeemActivity again = Robolectric.buildActivity(RedeemActivity.class, use).setup().get();
		SeekBar sb2 = again.findViewById(R.id.seekBar1);
		swipe(sb2, 98); // refused: already redeemed, so the swipe comes back
		Driver.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Exception: "));
		// After the refusal the seek bar stays visible and back at 0.
		assertEquals(View.VISIBLE + "|0", sb2.getVisibility() + "|" + sb2.getProgress());
	}

	@Test
	public void partySizeStaysWithinTheDealsBounds() throws Exception {
		OfferActivity o = offer(2); // 2 to 6 people
		// Minus at the minimum of 2 changes nothing.
		click(o, R.id.imageMinus);
		assertEquals("2 PEOPLE x $30", texts(o, R.id.tvBookingTotal));
		// Six presses from 2 would reach 8, but the count stops at the maximum of 6 and the plus
		// icon turns off.
		for (int i = 0; i < 6; i++) click(o, R.id.imagePlus);
		assertEquals("6 PEOPLE x $30", texts(o, R.id.tvBookingTotal));
		assertEquals(R.drawable.btn_plus_off, res(o, R.id.imagePlus));
		click(o, R.id.imageMinus);
		assertEquals("5 PEOPLE x $30", texts(o, R.id.tvBookingTotal));
		// Deal 1 allows a single person, shown as PERSON, at $15.
		o = offer(1); // 1 to 4 people
		click(o, R.id.imageMinus);
		assertEquals("1 PERSON x $15", texts(o, R.id.tvBookingTotal));
	}

	@Test
	public void dealWithoutSlotsBooksItselfNotTheOfferBefore() throws Exception {
		offer(1); // a deal with dates stores its own offer first
		// Deal 4 must be booked with its own id and calendar at cost 10, not with deal 1's offer
		// stored just before.
		pay(secure(4));
		assertEquals("4|" + DealsServer.calId(4, 0) + "|10", booking("dealID", "calID", "cost"));
	}

	private OfferActivity offer(int dealId) throws Exception {
		// The deal JSON is fetched from the server with the member's token and handed to the
		// screen in the DEAL_KEY extra.
		OfferActivity o = Robolectric.buildActivity(OfferActivity.class, new Intent().putExtra(OfferActivity.DEAL_KEY, Driver.deal(user.getguidStr(), dealId))).setup().get();
		Driver.waitFor(() -> o.tasks == 0);
		return o;
	}

	/** SecureActivity as OfferActivity starts it, with the first time slot when the deal has them. */
	private SecureActivity secure(int dealId) throws Exception {
		OfferActivity o = offer(dealId);
		LinearLayout slots = o.findViewById(R.id.llTimeslot);
		// A slot is picked only when the deal lists some, so deals without slots, such as 4, can
		// be secured too.
		if (slots.getChildCount() > 0) slots.getChildAt(0).performClick();
		click(o, R.id.btnSecureOffer);
		// Consumes the started intent and builds the pay screen from it.
		return next(o, SecureActivity.class);
	}

	private static void card(SecureActivity s, String number, String expiry, String csv) {
		((EditText) s.findViewById(R.id.etCardNumber)).setText(number);
		((EditText) s.findViewById(R.id.etExpiry)).setText(expiry);
		((EditText) s.findViewById(R.id.etCSV)).setText(csv);
	}

	/** Pays with a good card, the billing stand-in set to pay, and opens the booked offer. */
	private SecureCompleteActivity pay(SecureActivity s) {
		// A card that passes the screen's checks, as the card test shows.
		card(s, "4111111111111111", "1239", "123");
		// Billing pays only during this click. The finally sets it back even if the wait fails, so
		// later code meets an unpaid charge again.
		Billing.setPaid(true);
		try {
			click(s, R.id.btnComplete);
			Driver.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		} finally {
			Billing.setPaid(false);
		}
		return next(s, SecureCompleteActivity.class);
	}

	/**
	 * getNextStartedActivity removes the intent, so each started screen can be opened this way
	 * only once.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Fields of the member's bookings on the server (one at most here). */
	private String booking(String... keys) {
		// The fields of every booking are joined in turn. A missing key appears as null, and no
		// bookings gives the empty string.
		StringJoiner j = new StringJoiner("|");
		for (Map<String, String> b : DealsServer.bookings(user.getguidStr())) {
			for (String k : keys) j.add(String.valueOf(b.get(k)));
		}
		return j.toString();
	}

	/**
	 * Parses the start in the server's format. With no booking the text is empty and parse throws
	 * ParseException.
	 */
	private Date start() throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(booking("start"));
	}

	/**
	 * Uses the default locale and zone, which the screens' strings must match.
	 */
	private static String fmt(String mask, Date date) {
		return new SimpleDateFormat(mask).format(date);
	}

	/** Drags the seek bar's thumb from the start to pct of its track, and lets go. */
	private static void swipe(SeekBar sb, int pct) {
		long t = SystemClock.uptimeMillis();
		// The thumb goes down at the left padding, moves to pct of the track between the paddings,
		// and lifts there. For a 200-pixel bar with 10 of padding on each side, pct 98 lands at 10
		// + 180 × 0.98 = 186.4.
		float x0 = sb.getPaddingLeft(), x = x0 + (sb.getWidth() - x0 - sb.getPaddingRight()) * pct / 100f, y = sb.getHeight() / 2f;
		sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		sb.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		sb.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String texts(Activity a, int... ids) {
		StringJoiner j = new StringJoiner("|");
		// Joins the texts in the order of the ids.
		for (int id : ids) j.add(((TextView) a.findViewById(id)).getText());
		return j.toString();
	}

	/** The drawable resource an ImageView's bitmap was decoded from. */
	private static int res(Activity a, int id) {
		// Relies on Robolectric recording which resource each decoded bitmap came from.
		return shadowOf(((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap()).getCreatedFromResId();
	}
}
