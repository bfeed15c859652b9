/*
 * Shows one deal, passed in as JSON, as an offer card with its venue details, a party-size picker
 * and a row of date or time buttons, and takes the user through joining or logging in before
 * handing a booking to SecureActivity. onCreate fills the screen and starts background fetches of
 * terms, time slots and deal dates through DoNetworkTask, whose replies all come back through
 * processMsg on the UI thread, dispatched by a message-type string. The booking being built lives
 * in storage rather than only in memory: getOffer and setOffer round-trip it as JSON under
 * "offer-key" in UserMgr, and terms, alive deal dates and time slots are stored under their own
 * keys for later clicks to reload. The tasks counter, kept by displayProgressBar, tracks fetches
 * in flight, and secureOffer only proceeds when it is zero.
 */
package au.com.my247.hero;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.my247.hero.db.ImageDAO;
import au.com.my247.hero.mgr.UserMgr;
import au.com.my247.hero.net.HeroException;
import au.com.my247.hero.net.NetManager;
import au.com.my247.hero.util.DateUtil;
import au.com.my247.hero.vo.Deal;
import au.com.my247.hero.vo.DealDate;
import au.com.my247.hero.vo.DealDateReq;
import au.com.my247.hero.vo.Image;
import au.com.my247.hero.vo.Offer;
import au.com.my247.hero.vo.Terms;
import au.com.my247.hero.vo.TermsReq;
import au.com.my247.hero.vo.Timeslot;
import au.com.my247.hero.vo.TimeslotReq;
import au.com.my247.hero.vo.ToggleFanReq;
import au.com.my247.hero.vo.User;
import au.com.my247.hero.vo.UserJoinReq;
import au.com.my247.hero.vo.UserLoginReq;

import com.facebook.Session;
import com.facebook.SessionState;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.util.Calendar;

/**
 * Activity for the offer screen; it also registers itself for Facebook session changes between
 * onStart and onStop.
 */
public class OfferActivity extends Activity {
	private static final String TAG = OfferActivity.class.getSimpleName();
	/**
	 * Intent extra key under which the caller puts the deal serialised as JSON; onCreate reads it
	 * back with Gson into a Deal.
	 */
	public static final String DEAL_KEY = "deal-key";
	
	/**
	 * Parsed from the intent in onCreate and read by nearly every handler afterwards, so those
	 * handlers expect it to be set.
	 */
	Deal deal = null;
	/**
	 * Working copy of the booking; most methods refresh it from storage through getOffer before
	 * changing it and write it back with setOffer, so the stored copy is the one that counts.
	 */
	Offer offer = null;
	User user;
	/**
	 * Alive deal dates, reloaded from "dealdate-key" each time the date row or the date picker is
	 * built or a date is chosen.
	 */
	DealDate[] dealDates = null;
	/**
	 * True when the deal has no time slots, or when the time-slot fetch failed with the
	 * no-time-information message; it makes the row show a deal-date button and makes
	 * timeslotClick leave the offer alone.
	 */
	boolean useDealDate = false;
	/**
	 * Position in dealDates of the date currently shown; newDealDate sets it and displayTimes
	 * wraps it to 0 when it runs past the end.
	 */
	int dealDateIndex = 0;
	ImageView imFavourite;
	/**
	 * Favourite request whose on/off state is seeded from the deal and flipped in place by
	 * toggleFavourite before each send.
	 */
	ToggleFanReq favourite = new ToggleFanReq();
	private Session session;
	/**
	 * A single callback instance, so the object given to addCallback in onStart is the same one
	 * removed in onStop.
	 */
	Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	/**
	 * Party size, kept between the deal's minimum and maximum by minusClick and plusClick and
	 * multiplied into the offer amount.
	 */
	int curPeople = 1;
	/**
	 * Number of DoNetworkTask runs in flight, changed only through displayProgressBar.
	 */
	int tasks = 0;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so the spinner
		// request comes first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Passing false with tasks at 0 drives the counter to -1, which displayProgressBar clamps
		// back to 0 while hiding the spinner, so the screen starts with no spinner.
		displayProgressBar(false);
		setContentView(R.layout.offer);

		// getActionBar only exists from Honeycomb on, so the action bar set-up is guarded by this
		// check.
		boolean isHC = Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB;
		
		if (isHC) {
			// Set the action bar title
			ActionBar ab = getActionBar();
			ab.setTitle(" Offer Details");
			ab.setDisplayUseLogoEnabled(false);
			ab.setDisplayShowTitleEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
		}
		
		@SuppressWarnings("unused")
		TextView view1 = (TextView) findViewById(R.id.tvOffer);
		Intent intent = getIntent();
		
		if ( intent != null ) {
			Gson gson = new Gson();
			String dealStr = intent.getStringExtra(DEAL_KEY);
			// Gson rebuilds the Deal from the JSON placed under DEAL_KEY; the offer is seeded with
			// its title, place, id and calendar id and stored straight away, so later getOffer
			// calls start from this deal and not one stored for an earlier screen.
			deal = gson.fromJson(dealStr, Deal.class);
			offer = new Offer();
			offer.setDealTitle(deal.getDealDescriptionStr());
			offer.setDealPlace(deal.getdealPlaceNameStr());
			offer.setDealId(deal.getdealIDStr());
			offer.setDealCalId(deal.getdealCalIDStr());
			setOffer(offer);
			Log.i(TAG, "Displaying Deal::"+deal.toString());
		} else {
			finish();
		}
		
		// Add On Click for Terms Button
		ImageView imTerms = (ImageView) findViewById(R.id.imagedealTerms);
		imTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				termsClick();
			}
		});

		// Add On Click for Info Button
		ImageView imInfo = (ImageView) findViewById(R.id.imagedealInfo);
		imInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				infoClick();
			}
		});

		// Add On Click for Cal Button
		ImageView imCal = (ImageView) findViewById(R.id.imagedealCal);
		imCal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCalClick();
			}
		});

		// Set the loved button
		favourite.setstrToggleOnOff(deal.getdealPlaceIsFavouriteStr());
		imFavourite = (ImageView) findViewById(R.id.imageLover);
		Bitmap bmFavOn, bmFavOff;
		bmFavOn = BitmapFactory.decodeResource(getResources(), R.drawable.icon_lover_on);
		bmFavOff = BitmapFactory.decodeResource(getResources(), R.drawable.icon_lover_off);

		// The icon reflects the fan state seeded from the deal, before any toggle.
		if ( favourite.isFan() ) {
			imFavourite.setImageBitmap(bmFavOn);
		} else {
			imFavourite.setImageBitmap(bmFavOff);
		}
		
		// Add On Click for Favourite Button
		imFavourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFavourite(deal.getdealFavouriteIDStr());
			}
		});

		// If the deal doesn't have a calendar, hide the button
		if ( deal.getdealHasDateSlotsStr().equalsIgnoreCase("false")) {
			// INVISIBLE keeps the button's space in the layout, so the other icons do not shift
			// when the calendar is hidden.
			imCal.setVisibility(View.INVISIBLE);
		} else {
			imCal.setVisibility(View.VISIBLE);
		}
		
		// Add On Click for minus Button
		ImageView imMinus = (ImageView) findViewById(R.id.imageMinus);
		imMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				minusClick();
			}
		});

		// Add On Click for plus Button
		ImageView imPlus = (ImageView) findViewById(R.id.imagePlus);
		imPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				plusClick();
			}
		});

		// Add On Click for secure offer Button
		ImageView imSecure = (ImageView) findViewById(R.id.btnSecureOffer);
		imSecure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				secureOfferClick();
			}
		});
		
		// Add the logo
		Image imLogo[] = ImageDAO.getInstance(getApplicationContext()).findBydealID(deal.getdealIDStr());
		if ( imLogo != null && imLogo.length>0) {
			if ( imLogo[0].hasImage() ) {
				deal.setImPlaceLogo(imLogo[0].getImageBitmap());
			} else {
				Log.i(TAG, "No Image Logo!!");
			}
		} else {
			Log.i(TAG, "No Logo!!");
		}

		// Set the offer card graphics
		Bitmap bmEat, bmDrink, bmOut;
		bmEat = BitmapFactory.decodeResource(getResources(), R.drawable.listeat);
		bmDrink = BitmapFactory.decodeResource(getResources(), R.drawable.listdrinks);
		bmOut = BitmapFactory.decodeResource(getResources(), R.drawable.listgoout);
		
		ImageView rowCard = (ImageView) findViewById(R.id.imageCardBg);
		ImageView rowFilterType = (ImageView) findViewById(R.id.imageDealFilterType);
		ImageView imPlaceLogo = (ImageView)findViewById(R.id.imagePlaceLogo);
		TextView dealTitle = (TextView) findViewById(R.id.textView1);
		TextView dealTime = (TextView) findViewById(R.id.textView3);
		TextView dealDist = (TextView) findViewById(R.id.textView4);
		TextView dealType = (TextView) findViewById(R.id.textView5);
		TextView dealAmount = (TextView) findViewById(R.id.textView6);
		TextView dealAvailable = (TextView) findViewById(R.id.textView7);

		String line1 = "";
		String line2 = "";
		
		dealTitle.setTextAppearance(getApplicationContext(), R.style.TextTitle);
		dealTitle.setTextColor(Color.WHITE);
		dealTitle.setText(deal.getdealNameStr());
		
		dealTime.setTextAppearance(getApplicationContext(), R.style.TextTime);
		dealTime.setTextColor(Color.WHITE);
		dealTime.setText(deal.getDealDuration(DateUtil.isSystem24Hour(getApplicationContext())));

		dealAmount.setTextColor(Color.WHITE);
		dealAmount.setText("Amount");
		
		dealDist.setTextAppearance(getApplicationContext(), R.style.TextTime);
		dealDist.setTextColor(Color.parseColor("#404040"));
		dealDist.setText(deal.getdealDistanceAwayStr());
		
		dealType.setTextAppearance(getApplicationContext(), R.style.TextCostSmall);
		dealType.setTextColor(Color.WHITE);
		// The strike-through flag is cleared first so that only offer type 2, which puts the
		// original cost above the deal cost, ends up struck through.
		dealType.setPaintFlags(dealType.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG)); 

		dealAmount.setTextAppearance(getApplicationContext(), R.style.TextCostBig);
		dealAmount.setTextColor(Color.WHITE);

		dealAvailable.setTextAppearance(getApplicationContext(), R.style.TextTime);
		dealAvailable.setTextColor(Color.WHITE);
		dealAvailable.setText(deal.getdealAvailableStr()+" LEFT");
		
		// Pick the card text from the offer type
		if (deal.getdealOfferTypeIDStr().equalsIgnoreCase("1")) {
			// Card text by offer type ID: type 1 reads the deal cost over ONLY, type 3 reads SAVE
			// over the cost difference, types 4 to 6 use fixed words, and any other ID falls
			// through to BONUS OFFER.
			line1 = deal.getdealDealCostStr();
			line2 = "ONLY";
		} else if (deal.getdealOfferTypeIDStr().equalsIgnoreCase("2")) {
			line1 = deal.getdealOrigCostStr();
			dealType.setPaintFlags(dealType.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			line2 = deal.getdealDealCostStr();
		} else if (deal.getdealOfferTypeIDStr().equalsIgnoreCase("3")) {
			line1 = "SAVE";
			line2 = deal.getdealDiffCostStr();
		} else if (deal.getdealOfferTypeIDStr().equalsIgnoreCase("4")) {
			line1 = "2-4-1";
			line2 = "ONLY";
		} else if (deal.getdealOfferTypeIDStr().equalsIgnoreCase("5")) {
			line1 = "SAVE";
			line2 = "ONLY";
		} else if (deal.getdealOfferTypeIDStr().equalsIgnoreCase("6")) {
			line1 = "FREE";
			line2 = "OFFER";
		} else {
			line1 = "BONUS";
			line2 = "OFFER";
		}
		
		// change the look based on the deal type
		if (deal.getDealTypeIDStr().equals("2")) {

			// Deal type "2" gets the red card background; every other type gets grey.
			rowCard.setBackgroundResource(R.drawable.offer_red_bk);
		} else {
			rowCard.setBackgroundResource(R.drawable.offer_grey_bk);
		}

		dealType.setText(line1);
		dealAmount.setText(line2);

		// Filter type "3" picks the go-out icon, "2" the drinks icon, and any other value falls
		// back to the eat icon.
		if (deal.getdealFilterTypesStr().equalsIgnoreCase("3")) {
			rowFilterType.setImageBitmap(bmOut);
		} else if (deal.getdealFilterTypesStr().equalsIgnoreCase("2")) {
			rowFilterType.setImageBitmap(bmDrink);
		} else {
			rowFilterType.setImageBitmap(bmEat);
		}

		if ( deal.hasImPlaceLogo() ) {
			imPlaceLogo.setImageBitmap(deal.getImPlaceLogo());
		}
		
		TextView infoTitle = (TextView) findViewById(R.id.tvInfoTitle);
		TextView infoAddr = (TextView) findViewById(R.id.tvInfoAddress);
		TextView infoDetail = (TextView) findViewById(R.id.tvInfoDetail);
		infoTitle.setTextAppearance(getApplicationContext(), R.style.TextTitleBig);

		// change text style based on name size
		if (deal.getdealPlaceNameStr().length() > 40) {
			// Place names over 40 characters switch to the smaller title style, and the colour is
			// set explicitly after that style change.
			infoTitle.setTextAppearance(getApplicationContext(), R.style.TextTitle);
			infoTitle.setTextColor(Color.BLACK);
		}
		
		infoTitle.setText(deal.getdealPlaceNameStr());
		infoAddr.setText(deal.getAddress());
		infoAddr.setTextAppearance(getApplicationContext(), R.style.TextAddress);
		infoDetail.setText(deal.getDealDescriptionStr());
		infoDetail.setTextAppearance(getApplicationContext(), R.style.TextDetail);

		// Fetch the Terms and dates, dropping those stored for an earlier deal
		UserMgr um = new UserMgr(getApplicationContext());
		// onCalClick and termsClick read these keys, so they are reset here before any fetch is
		// sent; the replies fill them again in processMsg.
		um.storeString("terms-key", null);
		um.storeString("dealdate-key", null);
		TermsReq termsReq = new TermsReq();
		termsReq.setstrdealCalID(deal.getdealIDStr());
		// Each fetch runs as its own DoNetworkTask with no body and with the message type
		// processMsg switches on; the fetches can finish in any order.
		new DoNetworkTask().execute(termsReq.getUrl(), null, "TermsRes");
		
		// With time slots the row shows one button per slot once TimeslotRes arrives; without them
		// useDealDate is set now so that DealDateRes, when it arrives, builds the single deal-date
		// button.
		if ( deal.getdealHasTimeSlotsStr().equalsIgnoreCase("true")) {
			// Fetch the TimeSlots
			TimeslotReq timeslotReq = new TimeslotReq();
			timeslotReq.setstrdealCalID(deal.getdealCalIDStr());
			new DoNetworkTask().execute(timeslotReq.getUrl(), null, "TimeslotRes");
		} else {
			// No timeslots, so use the deal dates
			useDealDate = true;
		}
		
		if ( deal.getdealHasDateSlotsStr().equalsIgnoreCase("true")) {
			// Fetch the DealDates
			DealDateReq ddr = new DealDateReq();
			ddr.setstrDealID(deal.getdealIDStr());
			new DoNetworkTask().execute(ddr.getUrl(), null, "DealDateRes"); 
		}
		TextView tvBookingDate = (TextView) findViewById(R.id.tvBookingDate);
		tvBookingDate.setTextAppearance(getApplicationContext(), R.style.TextBookDate);
		// Initial booking labels; the minusClick call below at once replaces the total with the
		// deal's minimum party size and price.
		tvBookingDate.setText("BOOKING FOR TODAY");

		TextView tvBookingTotal = (TextView) findViewById(R.id.tvBookingTotal);
		tvBookingTotal.setTextAppearance(getApplicationContext(), R.style.TextBookDate);
		tvBookingTotal.setTextColor(Color.WHITE);
		tvBookingTotal.setText("1 PERSON x $1");
		// With curPeople at 1, minusClick computes 0, which is at or below any minimum of 0 or
		// more, so it sets curPeople to the deal's minimum, greys the minus button and writes the
		// starting total.
		minusClick();
	}
	
	/**
	 * Routes the booking button: a logged-in user books straight away, a user who has joined
	 * before gets the login dialog, and anyone else gets the join dialog; the join and login
	 * replies call secureOffer themselves in processMsg.
	 */
	public void secureOfferClick() {
		UserMgr um = new UserMgr(this);

		if ( um.isLoggedIn() ) {
			secureOffer();
		} else if ( um.hasJoined() ) {
			userLogin();
		} else {
			userJoin();
		}
	}

	/**
	 * The dialog is dismissed only when joinClick accepts the input; on rejected input it stays
	 * open with a toast so the user can correct it.
	 */
	public void userJoin() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_join);
		dialog.setTitle("Join/Booking Details");
		dialog.setCancelable(true);
		
		// Add On Click for Facebook Button
		ImageView btnFacebook = (ImageView) dialog.findViewById(R.id.btnFacebook);
		btnFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// facebook only starts opening the session; the login itself finishes later
				// through the session callback and updateView.
				facebook();
				dialog.dismiss();
			}
		});
		
		// Add On Click for Join Button
		Button button = (Button) dialog.findViewById(R.id.btnJoin);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etLogin = (EditText) dialog.findViewById(R.id.etLogin);
				EditText etPassword = (EditText) dialog.findViewById(R.id.etPassword);
				
				String lgn = etLogin.getText().toString();
				String pwd = etPassword.getText().toString();
				
				if ( joinClick(lgn, pwd) ) {
					dialog.dismiss();
				} else {
					Toast.makeText(getApplicationContext(), "Enter a valid Email and Password", Toast.LENGTH_SHORT).show();
				}
			}
		});
    		
		// Add On Click for Cancel Button
		Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}

	public boolean joinClick(String email, String password) {
		boolean isOk = true;
	
		// Validate Email Address
		if ( email==null || email.length()<=0 || email.indexOf("@")<=0 ) {
			isOk = false;
		} else if ( password==null || password.length()<=5 ) {
			isOk = false;
		}
		
		if ( isOk ) {
			// Call the User Join Webservice
			UserJoinReq userJoin = new UserJoinReq();
			// Only email and password come from the form; the other sign-up fields are sent empty.
			userJoin.setstrFirstName("");
			userJoin.setstrLastName("");
			userJoin.setstrMobile("");
			userJoin.setstrEmailAddress(email);
			userJoin.setstrPassword(password);
			userJoin.setstrSaaID("");
			Gson gson = new Gson();
			Log.i(TAG, "gson :: join request for "+email);
			// The body is the Gson JSON of the request; the reply is tagged UserJoinRes so
			// processMsg stores the user, marks them joined and carries on to secureOffer.
			new DoNetworkTask().execute("https://ws.dealservice.example/V1/Hero_v01.svc/json/user/signUp", gson.toJson(userJoin), "UserJoinRes");
			Log.i(TAG, "User join background thread sparked...");
		}

		return isOk;
	}
	
	public void toggleFavourite(String curState) {
		Log.i(TAG, "Favourite Toggle from ::"+favourite.isFan());
		UserMgr um = new UserMgr(this);
		// Only a logged-in user can toggle; otherwise the state is left as is and only the two log
		// lines run.
		if ( um.isLoggedIn() ) {
			User user = um.load();
			// The state is flipped before serialising, so the request carries the new state, and
			// the icon switches at once without waiting; processMsg has no branch for
			// ReturnMsgRes, so the reply changes nothing on screen.
			favourite.setFan(!favourite.isFan());
			favourite.setstrUserToken(user.getguidStr());
			favourite.setplaceIDString(deal.getdealPlaceIDStr());
			Gson gson = new Gson();
			new DoNetworkTask().execute("https://ws.dealservice.example/V1/Hero_v01.svc/json/user/toggleFanOfPlace", gson.toJson(favourite), "ReturnMsgRes");			
			
			Bitmap bmFavOn, bmFavOff;
			bmFavOn = BitmapFactory.decodeResource(getResources(), R.drawable.icon_lover_on);
			bmFavOff = BitmapFactory.decodeResource(getResources(), R.drawable.icon_lover_off);

			if ( favourite.isFan() ) {
				imFavourite.setImageBitmap(bmFavOn);
			} else {
				imFavourite.setImageBitmap(bmFavOff);
			}
		}
				
		Log.i(TAG, "Favourite Toggle to   ::"+favourite.isFan());
	}
	
	/**
	 * Last step of the booking: refreshes the stored offer with party size, title, place and
	 * amount, stores it, then hands its JSON to SecureActivity. Ids, date and time set earlier by
	 * setDetails, newDealDate or timeslotClick survive because the offer is reloaded from storage,
	 * not rebuilt.
	 */
	public void secureOffer() {
		// Send the offer and start the secure activity
		offer = this.getOffer();
		offer.setNumPeople(this.curPeople);
		offer.setDealTitle(deal.getdealNameStr());
		// The amount is the unit price times the party size, so 3 people at a price of 12 give 36.
		offer.setOfferAmount(deal.getDealPrice() * this.curPeople);
		offer.setDealPlace(deal.getdealPlaceNameStr());
		offer.setcolour(Color.WHITE);
		Log.i(TAG, "Deal Cost::" + deal.getDealCost());
		setOffer(offer);
		
		// Any fetch still running, a favourite toggle included, blocks the hand-off; the user is
		// told to wait and must tap again.
		if ( this.tasks == 0 ) {
			Gson gson = new Gson();
			String gsonOffer = gson.toJson(offer);
			
			 Intent intent = new Intent(getApplicationContext(), SecureActivity.class);
			 intent.putExtra("offer-key", gsonOffer);
			 startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "Please Wait - Still Loading Details...", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same pattern as userJoin: the dialog closes only when loginClick accepts the input, and the
	 * reply is handled as UserLoginRes.
	 */
	public void userLogin() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_login);
		dialog.setTitle("Login");
		dialog.setCancelable(true);
		
		// Add On Click for Login Button
		Button button = (Button) dialog.findViewById(R.id.btnLogin);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etLogin = (EditText) dialog.findViewById(R.id.etLogin);
				EditText etPassword = (EditText) dialog.findViewById(R.id.etPassword);
				
				String lgn = etLogin.getText().toString();
				String pwd = etPassword.getText().toString();
				
				if ( loginClick(lgn, pwd) ) {
					dialog.dismiss();
				} else {
					Toast.makeText(getApplicationContext(), "Enter a valid Email and Password", Toast.LENGTH_SHORT).show();
				}
			}
		});
		    		
		// Add On Click for Cancel Button
		Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
			
		dialog.show();
	}
	
	public void facebook() {
		onClickLoginFacebook();
	}
	
	/**
	 * Starts the Flurry session and attaches the Facebook callback; onStop undoes both.
	 */
	@Override
	public void onStart() {
	    super.onStart();
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		session = Session.getActiveSession();
		if ( session!=null ) {
			session.addCallback(statusCallback);
		}
		Log.i(TAG,"Facebook onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
	    FlurryAgent.onEndSession(this);
		// Removing the callback keeps session changes that happen after the activity stops from
		// reaching updateView.
		session = Session.getActiveSession();
		if ( session!=null ) {
			session.removeCallback(statusCallback);
		}
		Log.i(TAG,"Facebook onStop");
	}
	
	/**
	 * The Facebook login screen returns its result here, and passing it to the active session is
	 * what lets the session open and fire statusCallback.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        session = Session.getActiveSession();
        if ( session!=null ) {
        	session.onActivityResult(this, requestCode, resultCode, data);
        }
        Log.i(TAG,"Facebook onActivityResult");
	}

	/**
	 * Every session state change lands in updateView, which acts only once the session is open.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {

		@Override
        public void call(Session session, SessionState state, Exception exception) {
        	updateView();
		}
	}
	
    private void updateView() {
		session = Session.getActiveSession();
		// On an open session the access token is sent to the server and the reply is handled like
		// an email login, so processMsg stores the user and continues to secureOffer; the
		// logging-in flag set here is cleared by processMsg if the request fails.
		if (session!=null && session.isOpened()) {
			Log.i(TAG,"Facebook userlogged in!!");
			String access_token = session.getAccessToken();
			(new UserMgr(getApplicationContext())).setLoggingIn(true);
			userLoginFacebook(access_token);
		}
    }

	public void userLoginFacebook(String accessToken){
		@SuppressWarnings("unused")
		Gson gson = new Gson();
		String url = "https://ws.dealservice.example/V1/Hero_v01.svc/json/user/facebookConnect";
		// The token goes in a one-field JSON body built by NetManager.getGsonPost; tagging the
		// reply UserLoginRes shares the email login path.
		new DoNetworkTask().execute(url, NetManager.getGsonPost("strFBUserToken", accessToken), "UserLoginRes");			
		Log.i(TAG, "User facebook login background thread sparked....");
	}
	
	/**
	 * A session that exists but is neither opened nor closed is reused and opened for read; any
	 * other case, no session or a closed one, opens a fresh active session with the login UI
	 * allowed.
	 */
	private void onClickLoginFacebook() {
		session = Session.getActiveSession();
		if ( session!=null && !session.isOpened() && !session.isClosed() ) {
			session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
		} else {
			session = Session.openActiveSession(this, true, statusCallback);
		}
    }

    private void onClickLogoutFacebook() {
    	session = Session.getActiveSession();
    	if ( session!=null ) { 
    		if (!session.isClosed()) {
    			session.closeAndClearTokenInformation();
    		}
    	}
    		
    }
	
	/**
	 * Same rules as joinClick, written the other way round: true only when the email has '@' after
	 * its first character and the password is longer than five characters; the request is then
	 * sent and true is returned before any reply.
	 */
	public boolean loginClick(String email, String password) {
		boolean isOk = false;
		
		// Validate Email Address and Password
		if ( email!=null && email.length()>0 && email.indexOf("@")>0 ) {
			if ( password!=null && password.length()>5 ) {
				isOk = true;
			}
		}
		
		if ( isOk ) {		
			// Call the User Login Webservice
			UserLoginReq userLogin = new UserLoginReq();
			userLogin.setstrEmailAddress(email);
			userLogin.setstrPassword(password);
			Gson gson = new Gson();
			Log.i(TAG,"gson :: login request for "+email);
			new DoNetworkTask().execute("https://test.stagingservice.example/webServiceNew/V1/Hero_v01.svc/json/user/logIn", gson.toJson(userLogin), "UserLoginRes");	
			Log.i(TAG, "User login background thread sparked....");
		}
	
		return isOk;
	}

	/**
	 * Lowers the party size by one but never below the minimum from getDealPPD. Example with a
	 * minimum of 2: from 4 it goes to 3 with minus still enabled; from 3 it reaches 2, at the
	 * minimum, so minus is greyed.
	 */
	public void minusClick() {
		// Minus some people from the booking
		int peopleMin = deal.getDealPPD();
		Bitmap bmMinusOff = BitmapFactory.decodeResource(getResources(), R.drawable.btn_minus_off);
		Bitmap bmMinusOn = BitmapFactory.decodeResource(getResources(), R.drawable.btn_minus_on);
		Bitmap bmPlusOn = BitmapFactory.decodeResource(getResources(), R.drawable.btn_plus_on);
		TextView tvBookingTotal = (TextView) findViewById(R.id.tvBookingTotal);

		int people = this.curPeople - 1;

		ImageView imMinus = (ImageView) findViewById(R.id.imageMinus);
		ImageView imPlus = (ImageView) findViewById(R.id.imagePlus);

		if ( people<=peopleMin ) {
			// Both branches clamp to the minimum; they differ only in wording, PEOPLE for a
			// minimum above 1 and "1 PERSON" otherwise.
			if ( peopleMin>1 ) {
				imMinus.setImageBitmap(bmMinusOff);
				tvBookingTotal.setText(""+peopleMin+" PEOPLE x $"+deal.getdealPriceStr());		
				this.curPeople = peopleMin;
			} else {
				imMinus.setImageBitmap(bmMinusOff);
				tvBookingTotal.setText("1 PERSON x $"+deal.getdealPriceStr());		
				this.curPeople = peopleMin;
			}
		} else {	
			imMinus.setImageBitmap(bmMinusOn);
			this.curPeople = people;
			tvBookingTotal.setText(""+this.curPeople+" PEOPLE x $"+deal.getdealPriceStr());		

		}
		// A decrease always leaves room to add again, so plus is re-enabled.
		imPlus.setImageBitmap(bmPlusOn);
	}

	/**
	 * Raises the party size by one, capped at getDealMPT. Example with a cap of 4: from 3 it
	 * becomes 4, which reaches the cap, so plus is greyed; a further tap computes 5 and is clamped
	 * back to 4.
	 */
	public void plusClick() {
		Bitmap bmPlusOff = BitmapFactory.decodeResource(getResources(), R.drawable.btn_plus_off);
		Bitmap bmPlusOn = BitmapFactory.decodeResource(getResources(), R.drawable.btn_plus_on);
		Bitmap bmMinusOn = BitmapFactory.decodeResource(getResources(), R.drawable.btn_minus_on);
		TextView tvBookingTotal = (TextView) findViewById(R.id.tvBookingTotal);

		ImageView imPlus = (ImageView) findViewById(R.id.imagePlus);
		ImageView imMinus = (ImageView) findViewById(R.id.imageMinus);

		curPeople++;
		
		if ( curPeople>=deal.getDealMPT() ) {
			imPlus.setImageBitmap(bmPlusOff);
			curPeople = deal.getDealMPT();
		} else {
			imPlus.setImageBitmap(bmPlusOn);
		}
		// An increase always leaves room to subtract, so minus is re-enabled; the label always
		// uses the PEOPLE wording.
		imMinus.setImageBitmap(bmMinusOn);
		
		// update string person and price too
		tvBookingTotal.setText(""+curPeople+" PEOPLE x $"+deal.getdealPriceStr());		
	}
	
	/**
	 * Restores the deal description in the shared detail view that termsClick overwrites, and
	 * swaps the two tab icons to mark info as selected.
	 */
	public void infoClick() {
		// switch the terms to info.
		TextView infoDetail = (TextView) findViewById(R.id.tvInfoDetail);

		ImageView imTerms = (ImageView) findViewById(R.id.imagedealTerms);
		ImageView imInfo = (ImageView) findViewById(R.id.imagedealInfo);

		Bitmap termsOff = BitmapFactory.decodeResource(getResources(), R.drawable.btn_terms_off);
		Bitmap infoOn = BitmapFactory.decodeResource(getResources(), R.drawable.btn_info_on);

		UserMgr um = new UserMgr(getApplicationContext());
		@SuppressWarnings("unused")
		String terms = um.loadString("terms-key", "Loading Terms..");
		infoDetail.setText(deal.getDealDescriptionStr());

		imTerms.setImageBitmap(termsOff);
		imInfo.setImageBitmap(infoOn);

	}

	/**
	 * Shows the terms stored by the TermsRes reply, or the loading text while they have not
	 * arrived; the view is not refreshed when they arrive, so another tap shows them.
	 */
	public void termsClick() {
		// Set the correct image in the correct place for info view
		TextView infoDetail = (TextView) findViewById(R.id.tvInfoDetail);

		ImageView imTerms = (ImageView) findViewById(R.id.imagedealTerms);
		ImageView imInfo = (ImageView) findViewById(R.id.imagedealInfo);

		Bitmap termsOn = BitmapFactory.decodeResource(getResources(),R.drawable.btn_terms_on);
		Bitmap infoOff = BitmapFactory.decodeResource(getResources(),R.drawable.btn_info_off);

		UserMgr um = new UserMgr(getApplicationContext());
		String terms = um.loadString("terms-key", "Loading Terms...");
		// Html.fromHtml renders the bold heading and line break, along with any markup inside the
		// stored terms.
		infoDetail.setText(Html.fromHtml("<b>Terms &amp; Conditions</b><br>"+terms));
		// A scrolling movement method lets long terms scroll inside the view.
		infoDetail.setMovementMethod(new ScrollingMovementMethod());

		imTerms.setImageBitmap(termsOn);
		imInfo.setImageBitmap(infoOff);

	}
	
	/**
	 * Back and outside taps cannot cancel this dialog, so only Ok closes it; used for server
	 * errors and parse failures.
	 */
	public void alert(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) { dialog.cancel();	}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Runs one web-service call per execute. The parameters are, in order, the URL, the request
	 * body or null, and the message type processMsg switches on; the reply text is the task
	 * result.
	 */
	private class DoNetworkTask extends AsyncTask<String, Integer, String> {
		/**
		 * Set in doInBackground and read in onPostExecute of the same instance, so tasks running
		 * together each keep their own type.
		 */
		private String msgType = "";
		
		// Called to initiate the background activity before doInBackground()
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Counts this task in; onPostExecute counts it out, which is how secureOffer knows
			// fetches are pending.
			displayProgressBar(true);
		}

		// Called to do the background activity
		@Override
		protected String doInBackground(String... params) {
			String resp = "";
			
			msgType = params[2];
			try {
				NetManager nm = new NetManager(getApplicationContext());
				Log.i(TAG, "DoNetworkTask::"+msgType);
				resp = nm.jsonRequest(params[0], params[1], msgType);
			} catch ( HeroException he ) {
				// A HeroException turns the result into its message and the type into "Exception",
				// so processMsg shows it or, for the missing-time text, falls back to deal dates.
				resp = he.getMessage();
				Log.e(TAG, "NetManager Soft HeroException["+resp+"] :: ", he);
				msgType = "Exception";
			}

			if (BuildConfig.DEBUG) Log.i(TAG, "resp::"+resp);
			return resp;
		}

		// Reports progress of the background thread....
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		// Once the background thread has finished execution do any processing
		// required
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The counter must drop before processMsg runs, because join and login replies call
			// secureOffer, which would otherwise still count this task as pending; any exception
			// from processMsg is logged and dropped.
			displayProgressBar(false);
			try {
				processMsg(result, msgType);
			} catch (Exception e) {
				Log.e(TAG, "Process Message Error", e);
			}
		}
	}
	
	/**
	 * Applies one reply on the UI thread according to its type, compared ignoring case; a type
	 * with no branch, such as ReturnMsgRes, does nothing.
	 */
	public void processMsg(String msg, String msgType) {
		Log.i(TAG, "processMsg Processing '"+msgType+"'...");
		UserMgr um = new UserMgr(getApplicationContext());
		Gson gson = new Gson();
		
		// Any failed call clears the logging-in flag. A message holding the no-time-information
		// text after position 0 switches to deal dates and builds the date button from what is
		// stored; any other non-empty message is shown in an alert, and an empty one is ignored.
		if ( msgType.equalsIgnoreCase("Exception") ) {
			um.setLoggingIn(false);
			if ( msg!=null && msg.length()>0 ) {
				if ( msg.indexOf(" not get the deal time information with this Code")>0 ) {
					useDealDate = true; // no timeslot info, fall back to the deal dates
					displayTimes(null, false, true);
				} else {
					alert(msg);
				}
			}
		
		} else if ( msgType.equalsIgnoreCase("TermsRes") ) {
			// Process Terms
			try {

				Terms terms = gson.fromJson(msg, Terms.class);
				if ( terms!=null ) {
					Log.i(TAG, "Storing Terms::"+terms.toString());
					// Stored already formatted so termsClick can show it as is.
					um.storeString("terms-key", terms.getFormattedTerms());
				}
			} catch ( Exception e ) {
				alert(e.getMessage());
			}
		} else if ( msgType.equalsIgnoreCase("UserJoinRes") ) {
			//Store the Session Token
			user = um.store(User.fromJsonString(msg));
			// Joining marks the user as joined but not logged in, so a later booking tap from this
			// state brings up the login dialog rather than join.
			um.setJoined(true);

			Toast.makeText(getApplicationContext(), "Successfully Joined!", Toast.LENGTH_SHORT).show();
			// Continues the booking the join was started for.
			secureOffer();
			
		} else if ( msgType.equalsIgnoreCase("UserLoginRes") ) {
			try {
				//Store the Session Token
				user = um.store(User.fromJsonString(msg));
				// Marks the user logged in so later booking taps skip the dialogs, then continues
				// the booking.
				um.setLoggedIn(true);
				
				secureOffer();
			} catch (Exception e ) {
				alert(e.getMessage());
			}

		}  else if ( msgType.equalsIgnoreCase("DealDateRes") ) {
			Log.i(TAG, "Processing DealDates...");
			int aliveCount = 0;
			try {
				// A date counts as alive when its end time is at or after DateUtil.getTodayDate.
				// Example: with dates ending yesterday, tomorrow and next week, the first pass
				// counts 2, the second fills a two-element array, and only those two are stored.
				dealDates = gson.fromJson(msg,  DealDate[].class );
				if ( dealDates!=null && dealDates.length>0 ) {
					// Count the dates that have not ended
					for ( int i=0; i<dealDates.length; i++ ) {
						if ( dealDates[i].getDealEndTime().getTime()>=DateUtil.getTodayDate().getTime() ) {
							aliveCount++;
						}
					}
					
					// When no date is alive, nothing is stored and no date button is built.
					if ( aliveCount>0 ) {
						// Keep only the dates that have not ended
						DealDate[] dd = new DealDate[aliveCount];
						int index = 0;
						for ( int i=0; i<dealDates.length; i++ ) {
							if ( dealDates[i].getDealEndTime().getTime()>=DateUtil.getTodayDate().getTime() ) {
								dd[index] = dealDates[i];
								index++;
							}
						}
						Log.i(TAG, "Storing Alive dealDates::"+dd.length);
						String aliveDates = gson.toJson(dd);
						Log.i(TAG, "got gson Alive dealDates");
						um.storeString("dealdate-key", aliveDates);
						Log.i(TAG, "stored gson Alive dealDates");

						// The date button is built only when slots are not in use; with slots the
						// row belongs to TimeslotRes.
						if ( useDealDate ) {
							Log.i(TAG, "Using DealDates - display Timeslot...");
							displayTimes(null, false, true);
						} else {
							Log.i(TAG, "Using Timeslots not DealDates...");
						}
					}
				}
			} catch (Exception e ) {
				alert(e.getMessage());
				Log.e(TAG, "Error parsing["+msgType+"::"+msg+"]::"+e.getMessage());
			}
			
		}  else if ( msgType.equalsIgnoreCase("TimeslotRes") ) {
			try {
				Timeslot[] timeslots = gson.fromJson(msg, Timeslot[].class);
				if ( timeslots!=null && timeslots.length>0 ) {	
					Log.i(TAG, "Storing Timeslots::"+timeslots.length);
					// The raw JSON is kept so timeslotClick can re-read the slots and map a button
					// index back to its slot.
					um.storeString("timeslot-key", msg);
					// Display the Timeslots
					displayTimes(timeslots, false, false);
				}
			} catch (Exception e ) {
				alert(e.getMessage());
				Log.e(TAG, "Error parsing::"+e.getMessage());
			}
			
		}
	}
	
	/**
	 * Reloads the offer from storage and also assigns it to the field; a null result is replaced
	 * by a new Offer, so callers receive a non-null offer.
	 */
	private Offer getOffer() {
		UserMgr um = new UserMgr(getApplicationContext());
		
		Gson gson = new Gson();
		offer = gson.fromJson(um.loadString("offer-key", "") , Offer.class);

		if ( offer==null ) offer = new Offer();
		
		return offer;
	}
	
	/**
	 * Serialises the offer with Gson under "offer-key" and returns the same object.
	 */
	private Offer setOffer(Offer offer) {
		UserMgr um = new UserMgr(getApplicationContext());
		
		Gson gson = new Gson();
		um.storeString("offer-key", gson.toJson(offer));
	
		return offer;
	}
	
	/**
	 * Copies one deal date into the stored offer: ids, date and a start-end time string in 12- or
	 * 24-hour form to match the device setting. Failures are logged and swallowed, leaving the
	 * stored offer unchanged.
	 */
	private void setDetails(DealDate dd) {
		try {
			offer = this.getOffer();
			if ( offer==null ) {
				offer = new Offer();
				Log.i(TAG,  "Created Offer...");
			}
			Log.i(TAG,  "Loaded Offer...");

			String dealId = dd.getdealID();
			Log.i(TAG,  "dealId::"+dealId);
			String dealCalId = dd.getdealCalID();
			Log.i(TAG,  "dealCalId::"+dealCalId);
			String dealDate = dd.getDealDateStr("yyyy-MM-dd");
			Log.i(TAG,  "dealDate::"+dealDate);
			// With "h:mm a" a date running 9 to 17 gives "9:00 AM-5:00 PM"; with "HH:mm" it gives
			// "09:00-17:00". Both are built and the device setting picks one.
			String offerTime12 = dd.getdealStartTimeStr("h:mm a")+"-"+dd.getDealEndTimeStr("h:mm a");
			Log.i(TAG,  "offerTime12::"+offerTime12);
			String offerTime24 = dd.getdealStartTimeStr("HH:mm")+"-"+dd.getDealEndTimeStr("HH:mm");
			Log.i(TAG,  "offerTime24::"+offerTime24);

			offer.setDealId(dealId);
			Log.i(TAG,  "    1");
			offer.setDealCalId(dealCalId);
			Log.i(TAG,  "    2");
			offer.setOfferDate(dd.getDealDate());
			Log.i(TAG,  "    3");
			if ( DateUtil.isSystem24Hour(getApplicationContext()) ) {
				Log.i(TAG,  "    4a");
				offer.setOfferTime(offerTime24);
			} else {
				Log.i(TAG,  "    4b");
				offer.setOfferTime(offerTime12);
			}
			Log.i(TAG,  "    5");
			this.setOffer(offer);
			Log.i(TAG,  "    6");

			Log.i(TAG,  "Stored Offer...");
		} catch ( Exception e ) {
			Log.e(TAG, "Error Storing Date Details::"+e.getMessage());
		}
	}

	/**
	 * Re-reads the slots stored by the TimeslotRes reply; a parse failure yields null.
	 */
	private Timeslot[] getTimeslots() {
		UserMgr um = new UserMgr(getApplicationContext());
		
		Gson gson = new Gson();
		Timeslot[] timeslots = null;
		try {
			timeslots = gson.fromJson(um.loadString("timeslot-key", "") , Timeslot[].class);
		} catch ( Exception e ) {
			// Don't do anything
		}
		
		return timeslots;
	}
	
	/**
	 * Rebuilds the row of booking buttons. With useDealDates it shows one button for the current
	 * alive deal date and writes that date into the offer; otherwise it shows one button per time
	 * slot, in the order received, and leaves the offer alone until a slot is tapped.
	 */
	private void displayTimes(Timeslot[] timeslots, boolean gone, boolean useDealDates) {
		if ( useDealDates ) {
			UserMgr um = new UserMgr(getApplicationContext());
			Gson gson = new Gson();
			Log.i(TAG, "Loading Alive DealDates");
			// The alive list is reloaded from storage, not taken from the field, so the button
			// matches what onCalClick and newDealDate index into.
			dealDates = gson.fromJson(um.loadString("dealdate-key", ""), DealDate[].class);
			Log.i(TAG, "Alive DealDates Loaded");
		
			LinearLayout ll = (LinearLayout) findViewById(R.id.llTimeslot);
			ll.removeAllViews();

			Button btn = new Button(this);
			
			// Reset Alive DealDates if needed
			if ( dealDateIndex>=dealDates.length ) {
				// An index left over from a longer list would run past the end, so it wraps to the
				// first date.
				Log.i(TAG, "Setting DealDate Index to zero...");
				dealDateIndex = 0;
			}
			
			if ( (dealDateIndex<dealDates.length)) {
				DealDate dd = dealDates[dealDateIndex];
				
				if ( dd==null ) {
					Log.e(TAG, "Null DeadDate!!");
				} else {
					Log.i(TAG, "Using dd:: "+dd.toString());
				}
				
				// Showing a date also selects it: the offer takes its ids, date and times at once,
				// before any tap.
				setDetails(dd);
				String btnText = dealDates[dealDateIndex].getDealDateStr("dd/MM/yyyy") +"\n"+ dealDates[dealDateIndex].getdealAvailabilityStr()+" LEFT";
				btn.setText(btnText);
			
				Log.i(TAG, "set Button Text...");
				btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The date button passes 0, and with useDealDate set timeslotClick only
						// logs the offer.
						timeslotClick(0);
					}});
		
				Log.i(TAG, "Adding to layout...");
				// LayoutParams takes raw pixels, so the margins of 5 and the height of 74 are
				// pixel values.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 5;
				lp.rightMargin = 5;
				lp.height = 74;
				ll.addView(btn, lp);
				Log.i(TAG, "Added to layout.");
			}
		} else {
			LinearLayout ll = (LinearLayout) findViewById(R.id.llTimeslot);
			ll.removeAllViews();

			for (int i=0; i<timeslots.length; i++ ) {
				Button btn = new Button(this);
				String btnText =  timeslots[i].getDealStartTime(DateUtil.isSystem24Hour(getApplicationContext())) +"\n"+ timeslots[i].getdealAvailabilityStr() + " LEFT";
				btn.setText(btnText);
				
				// A final copy of the loop index is captured so each listener keeps its own slot
				// position.
				final int index = i;
				btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						timeslotClick(index);
					}});
				
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 5;
				lp.rightMargin = 5;
				lp.height = 74;
				ll.addView(btn, lp);
			}
		}
	}

	/**
	 * For time slots, copies the tapped slot's ids, date and start time into the stored offer; the
	 * index is the button's position, which matches the stored array because both come from the
	 * same reply.
	 */
	public void timeslotClick(int index) {
		offer = this.getOffer();
		
		if ( !useDealDate ) {
			Timeslot[] timeslots = this.getTimeslots();

			offer.setDealId(timeslots[index].getdealIDStr());
			offer.setDealCalId(timeslots[index].getdealCalIDStr());
			offer.setDealTimeId(timeslots[index].getdealTimeIDStr());
			offer.setOfferDate(timeslots[index].getDealStartTimeDate());
			offer.setOfferTime(timeslots[index].getDealStartTime(DateUtil.isSystem24Hour(getApplicationContext())));

			this.setOffer(offer);
			Log.i(TAG, timeslots[index].toString());
		}
		Log.i(TAG, offer.toString());
	}
	
	/**
	 * Offers a picker of alive deal dates as "date - (n Available)" lines. "none" is the default
	 * when nothing is stored, and both that and an empty or unparsable list give the waiting
	 * toast.
	 */
	public void onCalClick() {
		UserMgr um = new UserMgr(getApplicationContext());
		String strDealDates = um.loadString("dealdate-key", "none");
		
		if ( "none".equalsIgnoreCase(strDealDates) ) {
			Toast.makeText(getApplicationContext(), "Waiting on Deal Date Availability...", Toast.LENGTH_SHORT).show(); 
		} else {
			Gson gson = new Gson();
			try {
				dealDates = gson.fromJson(strDealDates,  DealDate[].class);
			} catch ( Exception e ) {
				dealDates = null;
			}

			if ( dealDates!=null && dealDates.length!=0 ) {
				// Count the non dead dates
				int aliveCount = 0;
				for ( int i=0; i<dealDates.length; i++ ) {
					if ( dealDates[i].getDealEndTime().getTime()>=DateUtil.getTodayDate().getTime() ) {
						aliveCount++;
					}
				}
				
				// Sized by the first counting pass; the second pass fills it in the same order, so
				// item i is the i-th alive date.
				CharSequence[] dateItems = new CharSequence[aliveCount];
				int index = 0;
				
				for ( int i=0; i<dealDates.length; i++ ) {
					if ( dealDates[i].getDealEndTime().getTime()>=DateUtil.getTodayDate().getTime() ) {
						String detail = dealDates[i].getDealDateStr("dd/MM/yyyy") + " - (" + dealDates[i].getdealAvailabilityStr() + " Available)";
						Log.i(TAG, "Adding Date Detail[" + index + "]:: " + detail);
						dateItems[index] = detail;
						index++;
					}
				}
				
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("Select Offer Date");
			
				b.setItems(dateItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which is the position in the picker list and is used as an index into
						// the stored alive dates.
						newDealDate(which);
					}
				});
				
				b.show();
			} else {
				Toast.makeText(getApplicationContext(), "Waiting on Deal Date Availability...", Toast.LENGTH_SHORT).show(); 
			}
		}
	}
	
	/**
	 * Makes the picked date current: stores its ids, date and time range in the offer, updates the
	 * booking label, then either refetches time slots for that date's calendar id or rebuilds the
	 * date button. An index at or past the list end is ignored.
	 */
	public void newDealDate(int index) {
		UserMgr um = new UserMgr(getApplicationContext());
		String strDealDates = um.loadString("dealdate-key", "none");
	
		if ( "none".equalsIgnoreCase(strDealDates) ) {
			Toast.makeText(getApplicationContext(), "Unable to find Selected Deal Date", Toast.LENGTH_SHORT).show(); 
		} else {
			Gson gson = new Gson();
			try {
				dealDates = gson.fromJson(strDealDates,  DealDate[].class);
			} catch ( Exception e ) {
				dealDates = null;
			}
	
			if ( dealDates!=null && dealDates.length !=0 ) {
				if ( index<dealDates.length ) {
					DealDate dd = dealDates[index];
					
					dealDateIndex = index;
					
					offer = getOffer();
					offer.setDealId(dd.getdealIDStr());
					offer.setDealCalId(dd.getdealCalIDStr());
					offer.setOfferDate(dd.getDealDate());
					if ( DateUtil.isSystem24Hour(getApplicationContext()) ) {
						// dd is dealDates[dealDateIndex], so both ends of the range come from the
						// same date.
						offer.setOfferTime(dd.getdealStartTimeStr("HH:mm")+"-"+dealDates[dealDateIndex].getDealEndTimeStr("HH:mm"));
					} else {
						offer.setOfferTime(dd.getdealStartTimeStr("h:mm a")+"-"+dealDates[dealDateIndex].getDealEndTimeStr("h:mm a"));
					}
					
					setOffer(offer);
					
					TextView tvBookingDate = (TextView) findViewById(R.id.tvBookingDate);
					tvBookingDate.setTextAppearance(getApplicationContext(), R.style.TextBookDate);
					// The pattern "EEE, d MMM yyyy", upper-cased, gives a weekday-first label in
					// capitals.
					tvBookingDate.setText("BOOKING FOR "+dd.getDealDateStr("EEE, d MMM yyyy").toUpperCase());
					
					if ( deal.getdealHasTimeSlotsStr().equalsIgnoreCase("true")) {
						// Fetch the TimeSlots
						TimeslotReq timeslotReq = new TimeslotReq();
						timeslotReq.setstrdealCalID(dd.getdealCalIDStr());
						// Slots depend on the date's calendar id, so a new date needs a new fetch;
						// the reply replaces the row through TimeslotRes.
						new DoNetworkTask().execute(timeslotReq.getUrl(), null, "TimeslotRes");
					} else {
						displayTimes(null, false, true);
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "Unable to find Selected Deal Date", Toast.LENGTH_SHORT).show(); 
			}
		}
	}

	/**
	 * Date-picker dialog shown by showDatePickerDialog, starting on the current date.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current date as the default date in the picker
	        final Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        int day = c.get(Calendar.DAY_OF_MONTH);

	        // Create a new instance of DatePickerDialog and return it
	        DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, year, month, day);
	        DatePicker dp = dpd.getDatePicker();
	        // The range is two days either side of now: 1000*60*60*24*2 = 172,800,000 ms each way.
	        dp.setMinDate(System.currentTimeMillis()-(1000L*60L*60L*24L*2L));
	        dp.setMaxDate(System.currentTimeMillis()+(1000L*60L*60L*24L*2L));
	        return dpd;
	    }

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		}
	}

	/**
	 * Shows the picker through the fragment manager under the tag "datePicker".
	 */
	public void showDatePickerDialog(View v) {
	    DialogFragment newFragment = new DatePickerFragment();
	    newFragment.show(getFragmentManager(), "datePicker");
	}

    /**
     * Up/home closes this screen; any other item goes to the default handling.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	boolean ret = true;
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
            default: {
            	ret = super.onOptionsItemSelected(item);
            }
        }
        return ret;
    }

	/**
	 * Counter-based spinner: true counts a task in, false counts one out, and the spinner shows
	 * while the count is at least 1. Example: two fetches start (2), one ends (1, spinner stays),
	 * the other ends (0, hidden).
	 */
	@SuppressWarnings("deprecation")
	public void displayProgressBar(boolean state) {
		if (state == true) {
			tasks++;
		} else {
			tasks--;
		}

		// Clamping at 0 absorbs the extra false from onCreate and any other unmatched decrement.
		if (tasks < 1) {
			// Disable the Progress Bar Spinner
			setProgressBarIndeterminateVisibility(false);
			tasks = 0;
		} else {
			// Enable the Progress Bar Spinner
			setProgressBarIndeterminateVisibility(true);
		}
	}

	
}
