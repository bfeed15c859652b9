/*
 * Shows one secured or same-day deal, passed in as JSON, and lets the user open its terms or go on
 * to redeem it. onCreate turns the JSON into the deal field, which every later handler reads. It
 * then fills the offer card, the place info panel and the booking lines, and starts DoNetworkTask
 * to fetch the terms. The task's reply goes through onPostExecute to processMsg, which saves the
 * formatted terms under "terms-key" via UserMgr. termsClick reads that saved string and shows a
 * loading placeholder until it has been stored, while infoClick swaps the description back in.
 */
package au.com.my247.hero;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.my247.hero.db.ImageDAO;
import au.com.my247.hero.mgr.UserMgr;
import au.com.my247.hero.net.HeroException;
import au.com.my247.hero.net.NetManager;
import au.com.my247.hero.util.DateUtil;
import au.com.my247.hero.vo.Deal;
import au.com.my247.hero.vo.Image;
import au.com.my247.hero.vo.Terms;
import au.com.my247.hero.vo.TermsReq;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

public class SecureCompleteActivity extends Activity {
	public static final String SECURE_TYPE_KEY = "secure-type-key";
	private final static String TAG = SecureCompleteActivity.class.getSimpleName();
	
	/**
	 * Set once in onCreate from the "deal-key" extra and read by every click handler; it also
	 * picks up the cached place logo bitmap before the card is drawn.
	 */
	Deal deal;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.securecomplete);

		// Setup Actionbar
		boolean hasActionBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		// The action bar exists only from Honeycomb on; enabling home-as-up makes
		// android.R.id.home reach onOptionsItemSelected, which closes this screen.
		if (hasActionBar) { 
		    ActionBar ab = getActionBar();
		    ab.setTitle(" Secured Offer");
		    ab.setDisplayUseLogoEnabled(false);
		    ab.setDisplayShowTitleEnabled(true);
		    ab.setDisplayHomeAsUpEnabled(true);
		}
		
		// Handled Passed Deal
		Intent i = getIntent();
		if(i != null ) {
			Gson gson = new Gson();
			i.getStringExtra(SECURE_TYPE_KEY);
			// Gson builds the Deal from the "deal-key" JSON string; useNowClick writes the deal
			// back under the same key for RedeemActivity.
			deal = gson.fromJson(i.getStringExtra("deal-key"), Deal.class);
			Log.i(TAG, "SecureOffer - Displaying Deal::"+deal.toString());
		} else {
			// TODO - Big Error - Deal not supplied
			finish();
		}
		
		final ImageView imTerms = (ImageView) findViewById(R.id.imagedealTerms);
		imTerms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				termsClick();
			}
		});		

		final ImageView imInfo = (ImageView) findViewById(R.id.imagedealInfo);
		imInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				infoClick();
			}
		});		
		
		final ImageView imCal = (ImageView) findViewById(R.id.imagedealCal);
		imCal.setVisibility(View.INVISIBLE);
		
		final ImageView imFavourite = (ImageView) findViewById(R.id.imageLover);
		Bitmap bmFavOn  = BitmapFactory.decodeResource(getResources(), R.drawable.icon_lover_on);
		Bitmap bmFavOff = BitmapFactory.decodeResource(getResources(), R.drawable.icon_lover_off);
		
		// The favourite flag is a string and is compared ignoring case, so "TRUE" or "true" shows
		// the on icon and any other value shows the off icon.
		if (deal.getdealPlaceIsFavouriteStr().equalsIgnoreCase("true")) {
			imFavourite.setImageBitmap(bmFavOn);
		} else {
			imFavourite.setImageBitmap(bmFavOff);
		}
		
		final ImageView imUseNow = (ImageView) findViewById(R.id.btnUseNow);
		imUseNow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				useNowClick();
			}
		});	
		
		// Only the first cached image for this deal id is used, and only if it holds a bitmap;
		// storing it on the deal is what lets the later hasImPlaceLogo check show it.
		Image[] imLogo = ImageDAO.getInstance(getApplicationContext()).findBydealID(deal.getdealIDStr());
		if (imLogo != null && imLogo.length > 0) {
			if (imLogo[0].hasImage()) {
				deal.setImPlaceLogo(imLogo[0].getImageBitmap()); 
			} else {
				Log.i(TAG, "No Image Logo!!");
			}
		} else {
			Log.i(TAG, "No Logo!!");
		}
		

		// BEGIN-CUSTOM CODE

		Bitmap bmEat = BitmapFactory.decodeResource(getResources(), R.drawable.listeat);
		Bitmap bmDrink = BitmapFactory.decodeResource(getResources(), R.drawable.listdrinks);
		Bitmap bmOut = BitmapFactory.decodeResource(getResources(), R.drawable.listgoout);

		ImageView rowCard = (ImageView)findViewById(R.id.imageCardBg);
		ImageView rowFilterType = (ImageView)findViewById(R.id.imageDealFilterType);
		ImageView imPlaceLogo = (ImageView)findViewById(R.id.imagePlaceLogo);

		TextView dealTitle = (TextView)findViewById(R.id.textView1);
		TextView dealTime = (TextView)findViewById(R.id.textView3);
		TextView dealDist = (TextView)findViewById(R.id.textView4);
		TextView dealType = (TextView)findViewById(R.id.textView5);
		TextView dealAmount = (TextView)findViewById(R.id.textView6);
		TextView dealAvailable = (TextView)findViewById(R.id.textView7);

		// Title - Big Clear Text
		dealTitle.setTextAppearance(getApplicationContext(), R.style.TextTitle);
		dealTitle.setTextColor(Color.WHITE);
		dealTitle.setText(deal.getdealNameStr());

		// Time
		dealTime.setTextAppearance(getApplicationContext(), R.style.TextTime);
		dealTime.setTextColor(Color.WHITE);
		// Secured offers show their booking start time; other deals show their duration, formatted
		// in 12- or 24-hour style to match the device setting.
		if (deal.isSecuredOffer()) {
			dealTime.setText(deal.getBookingStartTimeStr(null));
		} else {
			dealTime.setText(deal.getDealDuration(DateUtil.isSystem24Hour(getApplicationContext())));
		}

		// Amount
		dealAmount.setTextColor(Color.WHITE);
		// Placeholder only; the second offer line below replaces this text.
		dealAmount.setText("Amount");
		
		// Distance
		dealDist.setTextAppearance(getApplicationContext(), R.style.TextTime);
		dealDist.setTextColor(Color.parseColor("#404040"));
		if (deal.isSecuredOffer()) {
			dealDist.setText(deal.getBookingStartDateStr(null));
		} else {
			dealDist.setText(deal.getdealDistanceAwayStr());
		}
		
		dealType.setTextAppearance(getApplicationContext(), R.style.TextCostSmall);
		dealType.setTextColor(Color.WHITE);
		// Strike-through is cleared first so that only offer type "2" ends up with it.
		dealType.setPaintFlags(dealType.getPaintFlags()&(~Paint.STRIKE_THRU_TEXT_FLAG));
		
		dealAmount.setTextAppearance(getApplicationContext(), R.style.TextCostBig);
		dealAmount.setTextColor(Color.WHITE);
		
		dealAvailable.setTextAppearance(getApplicationContext(), R.style.TextTime);
		dealAvailable.setTextColor(Color.WHITE);
		if (deal.isSecuredOffer()) {
			dealAvailable.setText("");
		} else {
			dealAvailable.setText(deal.getdealAvailableStr() + " LEFT");
		}

		String line1, line2;
		// The offer type id picks the two card lines: type "1" shows the deal cost over "ONLY",
		// type "2" shows the original cost struck through over the deal cost, and any unrecognised
		// id falls through to "BONUS" over "OFFER".
		if (deal.getdealOfferTypeIDStr().equalsIgnoreCase("1")) {
			line1 = deal.getdealDealCostStr();
			line2 = "ONLY";
		} else if (deal.getdealOfferTypeIDStr().equalsIgnoreCase("2")) {
			line1 = deal.getdealOrigCostStr();
			dealType.setPaintFlags(dealType.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
			line2 = deal.getdealDealCostStr();
		} else if (deal.getdealOfferTypeIDStr().equalsIgnoreCase("3")) {
			line1 = "SAVE";
			line2 = deal.getdealDiffCostStr();
		} else if (deal.getdealOfferTypeIDStr().equalsIgnoreCase("4")) {
			line1 = "2-4-1";
			line2 = "ONLY";
		} else if (deal.getdealOfferTypeIDStr().equalsIgnoreCase("5")) {
			line1 = "SAVE";
			line2 = "ONLY" ;
		} else if (deal.getdealOfferTypeIDStr().equalsIgnoreCase("6")) {
			line1 = "FREE";
			line2 = "OFFER";
		} else {
			line1 = "BONUS";
			line2 = "OFFER" ;
		}

		// Deal type "2" gets the red card background and every other type gets grey; this match is
		// case-sensitive, unlike the others.
		if (deal.getDealTypeIDStr().equals("2")) {
			rowCard.setBackgroundResource(R.drawable.offer_red_bk);			
		} else {
			rowCard.setBackgroundResource(R.drawable.offer_grey_bk);			
		}

		dealType.setText(line1);
		dealAmount.setText(line2);
		
		// Filter "3" shows the go-out icon and "2" the drinks icon; any other value, including an
		// unknown one, shows the eat icon.
		if (deal.getdealFilterTypesStr().equalsIgnoreCase("3")) {
			rowFilterType.setImageBitmap(bmOut);
		} else if (deal.getdealFilterTypesStr().equalsIgnoreCase("2")) {
			rowFilterType.setImageBitmap(bmDrink);
		} else {
			rowFilterType.setImageBitmap(bmEat);
		}	

		if (deal.hasImPlaceLogo()) {
			imPlaceLogo.setImageBitmap(deal.getImPlaceLogo());
		}
		
		TextView infoTitle = (TextView) findViewById(R.id.tvInfoTitle);
		TextView infoAddr = (TextView) findViewById(R.id.tvInfoAddress);
		TextView infoDetail = (TextView) findViewById(R.id.tvInfoDetail);

		// Names longer than 40 characters switch to the smaller title style, with black text set
		// only in that case; a 41-character name gets TextTitle, a 40-character one keeps
		// TextTitleBig.
		infoTitle.setTextAppearance(getApplicationContext(), R.style.TextTitleBig);
		if (deal.getdealPlaceNameStr().length() > 40) {
			infoTitle.setTextAppearance(getApplicationContext(), R.style.TextTitle);
			infoTitle.setTextColor(Color.BLACK);
		}
		infoTitle.setText(deal.getdealPlaceNameStr());
		
		infoAddr.setText(deal.getAddress());
		infoAddr.setTextAppearance(getApplicationContext(), R.style.TextAddress);

		infoDetail.setText(deal.getDealDescriptionStr());
		infoDetail.setTextAppearance(getApplicationContext(), R.style.TextDetail);

		// Get Terms, dropping those stored for an earlier deal
		new UserMgr(this.getApplicationContext()).storeString("terms-key", null);
		TermsReq termsReq = new TermsReq();
		termsReq.setstrdealCalID(deal.getdealIDStr());
		DoNetworkTask task = new DoNetworkTask();
		// The arguments are the request URL, a null second value passed through to jsonRequest,
		// and the message type that routes the reply in processMsg.
		task.execute(termsReq.getUrl(), null, "TermsRes");

		// Booking Details
		
		TextView tvBookingDate = (TextView) findViewById(R.id.tvBookingDate);
		tvBookingDate.setTextAppearance(getApplicationContext(), R.style.TextBookDate);
		// A secured offer shows its booking reference; any other deal is labelled as a booking for
		// today.
		if (deal.isSecuredOffer()) {
			tvBookingDate.setText("BOOKING REFERENCE: " + deal.getBookingRefStr());
		} else {
			tvBookingDate.setText("BOOKING FOR TODAY");
		}
		
		TextView tvBookingPeople = (TextView) findViewById(R.id.tvBookingPeople);
		tvBookingPeople.setTextAppearance(getApplicationContext(), R.style.TextBookDate);
		tvBookingPeople.setTextColor(Color.WHITE);
		if (deal.isSecuredOffer()) {
			tvBookingPeople.setText(deal.getbookingFirstNameStr() + " " + deal.getbookingSurnameStr());
		}
		
		TextView tvBookingTime = (TextView) findViewById(R.id.tvBookingTime);
		tvBookingTime.setTextAppearance(getApplicationContext(), R.style.TextBookDate);
		tvBookingTime.setTextColor(Color.WHITE);
		// Time and date are shown whether or not the offer is secured, using the same booking
		// getters as the secured card lines.
		tvBookingTime.setText(deal.getBookingStartTimeStr(null) + " " + deal.getBookingStartDateStr(null));

		// END-CUSTOM CODE
		
	}
	
	
	/**
	 * Passes the current deal, serialised again with Gson under "deal-key", to RedeemActivity;
	 * this activity stays on the back stack.
	 */
	public void useNowClick() {
		Toast.makeText(getApplicationContext(), "UseNow", Toast.LENGTH_SHORT).show();
		Gson gson = new Gson();
		Intent i = new Intent(this, RedeemActivity.class);
		i.putExtra("deal-key", gson.toJson(this.deal));
		startActivity(i);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The up/home button just finishes, returning to whatever started this screen; other items
	    // go to the default handling.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
	        	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	
	/**
	 * Puts the deal description back into the detail view that termsClick may have overwritten,
	 * and flips the icons to info on and terms off.
	 */
	public void infoClick() {

		final TextView infoDetail = (TextView) findViewById(R.id.tvInfoDetail);
		final ImageView imTerms = (ImageView) findViewById(R.id.imagedealTerms);
		final ImageView imInfo = (ImageView) findViewById(R.id.imagedealInfo);
		Bitmap bmTerms = BitmapFactory.decodeResource(getResources(), R.drawable.btn_terms_off);
		Bitmap bmInfo = BitmapFactory.decodeResource(getResources(), R.drawable.btn_info_on);

		UserMgr um = new UserMgr(this.getApplicationContext());
		um.loadString("terms-key", "Loading Terms..");		
		
		infoDetail.setText(deal.getDealDescriptionStr());

		imTerms.setImageBitmap(bmTerms);
		imInfo.setImageBitmap(bmInfo);

	}

	/**
	 * Reads the stored terms, which fall back to "Loading Terms..." if the network reply has not
	 * been stored yet. The text is parsed as HTML under a bold heading, so markup from
	 * getFormattedTerms is rendered, and a scrolling movement method lets long terms scroll inside
	 * the view.
	 */
	public void termsClick() {

		final TextView infoDetail = (TextView) findViewById(R.id.tvInfoDetail);
		final ImageView imTerms = (ImageView) findViewById(R.id.imagedealTerms);
		final ImageView imInfo = (ImageView) findViewById(R.id.imagedealInfo);
		Bitmap bmTerms = BitmapFactory.decodeResource(getResources(), R.drawable.btn_terms_on);
		Bitmap bmInfo = BitmapFactory.decodeResource(getResources(), R.drawable.btn_info_off);

		UserMgr um = new UserMgr(this.getApplicationContext());
		String terms = um.loadString("terms-key", "Loading Terms...");
		
		infoDetail.setText(Html.fromHtml("<b>Terms &amp; Conditions</b><br>" + terms));
		infoDetail.setMovementMethod(new ScrollingMovementMethod());

		imTerms.setImageBitmap(bmTerms);
		imInfo.setImageBitmap(bmInfo);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.securecomplete, menu);
		return true;
	}

	@Override 
	public void onStart() {
	    super.onStart();
	    // Opens the analytics session that onStop closes, and hides any progress indicator left
	    // showing.
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");	    
	    displayProgressBar(false);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	
	/**
	 * The dialog cannot be cancelled by back or by tapping outside; only its Ok button dismisses
	 * it.
	 */
	public void alert(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SecureCompleteActivity.this);
		alertDialogBuilder.setMessage(msg).setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	
	/**
	 * Routes a network reply by type. "Exception" shows the message only if it is non-empty.
	 * "TermsRes" parses Terms JSON and stores its formatted text for termsClick, alerting on any
	 * parse error. Any other type is ignored.
	 */
	public void processMsg(String msg, String msgType) {

		Log.i(TAG, "processMsg Processing '" +  msgType + "'...");
		UserMgr um = new UserMgr(this.getApplicationContext());
		Gson gson = new Gson();
		if (msgType.equalsIgnoreCase("Exception")) {
			if (msg != null && msg.length() > 0) {
				alert(msg);
			}
		} else if (msgType.equalsIgnoreCase("TermsRes")) {
			try {
				Terms terms = gson.fromJson(msg, Terms.class);
				if (terms != null) {
					Log.i(TAG, "Storing Terms::" + terms.toString());
					um.storeString("terms-key", terms.getFormattedTerms());
				}
			} catch (Exception ex) {
				alert(ex.getMessage());
			}
		}

	}

	/**
	 * Toggles the indeterminate progress indicator: on in onPreExecute, off when the task
	 * completes and on each onStart.
	 */
	public void displayProgressBar(boolean state) {		
		
		if (state == true) {
			setProgressBarIndeterminateVisibility(true);
		} else {				
			setProgressBarIndeterminateVisibility(false);
		}
	}
	
	//--------------------------------------------------------------------------------
	private class DoNetworkTask extends AsyncTask<String, Integer, String> //<Params, Progress, Result>
	{
		/**
		 * Written on the background thread by doInBackground and read on the UI thread in
		 * onPostExecute; it becomes "Exception" when the request fails.
		 */
		private String msgType = "";
		
		protected void onPreExecute (){
			super.onPreExecute();
			displayProgressBar(true);
		}

		/**
		 * Runs off the UI thread. args[0] is the URL, args[1] is passed straight to jsonRequest,
		 * and args[2] is the reply type. On a HeroException its message becomes the result, so
		 * processMsg shows it in an alert.
		 */
		protected String doInBackground(String ...args) {
			String result = "";
			NetManager nm = null;
			msgType = args[2];
			try {
				nm = new NetManager(getApplicationContext());
				Log.i(TAG, "DoNetworkTask::"+msgType);
				result = nm.jsonRequest(args[0],args[1],msgType);
			} catch (HeroException he) {				
				result = he.getMessage();
				Log.e(TAG, "NetManager Soft HeroException[" + result + "] :: ", he);  
				msgType = "Exception";
			}
			Log.i(TAG, "resp::" + result);
			return result;
		}

		protected void onProgressUpdate(Integer... progress ) {
			super.onProgressUpdate(progress);
		}

		/**
		 * Runs on the UI thread, so it can hide the progress indicator and update views; any
		 * exception thrown by processMsg is logged instead of crashing the activity.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			displayProgressBar(false);
			try {				
				processMsg(result, msgType);
			} catch (Exception e) {
				Log.e(TAG, "Process Message Error", e);
			}
		}		
	}

}
