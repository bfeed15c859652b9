/*
 * Checkout screen for an offer received as JSON under "offer-key". It shows the offer, the place
 * logo from the local image store and the cardholder name from the stored user, then collects card
 * details. On Complete, `noDetails` checks the form; if it passes, a `PurchaseReq` is posted on
 * `DoNetworkTask`, with the button hidden and the title-bar spinner on. `processMsg` handles the
 * reply on the UI thread. A reply carrying a booking reference is stored under "purchase-key",
 * optionally saves a masked card, and then `completePurchase` reads it back into a `Deal` and
 * opens `SecureCompleteActivity`. Failures show an alert that brings the button back.
 * `saveChecked` and `ccTail` carry the remember-card choice from the click to the reply.
 */
package au.com.my247.hero;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.my247.hero.db.CreditCardDAO;
import au.com.my247.hero.db.ImageDAO;
import au.com.my247.hero.mgr.UserMgr;
import au.com.my247.hero.net.HeroException;
import au.com.my247.hero.net.NetManager;
import au.com.my247.hero.vo.CreditCard;
import au.com.my247.hero.vo.Deal;
import au.com.my247.hero.vo.Image;
import au.com.my247.hero.vo.Offer;
import au.com.my247.hero.vo.Purchase;
import au.com.my247.hero.vo.PurchaseReq;
import au.com.my247.hero.vo.User;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

public class SecureActivity extends Activity {
	private static final String TAG = SecureActivity.class.getSimpleName();
    /**
     * Parsed in `onCreate`; it feeds the display, the purchase request and the `Deal` built in
     * `completePurchase`.
     */
    private Offer offer;
    /**
     * Set to true only when the remember box is ticked at submit; `processMsg` reads it once the
     * reply arrives.
     */
    private boolean saveChecked = false;
    /**
     * Last four characters of the card number, kept only when the card is to be remembered; the
     * full number is not stored in a field.
     */
    private String ccTail = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before `setContentView`, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        displayProgressBar(false);
        setContentView(R.layout.secure);
        final boolean hasActionBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        if (hasActionBar) {
            ActionBar ab = getActionBar();
            ab.setTitle(" Secure Offer");
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(true);
            // The Up arrow is handled in `onOptionsItemSelected`, which just finishes this screen.
            ab.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        if (intent != null) {
            Gson gson = new Gson();
            String gsonOffer = intent.getStringExtra("offer-key");
            offer = gson.fromJson(gsonOffer,Offer.class);
            Log.i(TAG,"Securing Offer::" + offer.toString());
        }
        else {
            finish();
        }
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setTextAppearance(getApplicationContext(), R.style.TextTitleBig);
        tvTitle.setText(offer.toString());
        tvTitle.setTextColor(offer.getcolour());
        tvTitle.setText(offer.getDealTitleStr());
        TextView tvPlace = (TextView) findViewById(R.id.tvPlace);
        tvPlace.setTextAppearance(getApplicationContext(), R.style.TextTitle);
        tvPlace.setTextColor(Color.BLACK);
        tvPlace.setText(offer.getDealPlaceStr());
        ImageView imPlaceLogo = (ImageView) findViewById(R.id.imagePlaceLogo);
        ImageDAO imDao = ImageDAO.getInstance(getApplicationContext());
        // Only the first image found for the deal is used. A null or empty result, or an image
        // without a bitmap, leaves the layout's default logo and only logs.
        Image[] imLogo = imDao.findBydealID(offer.getDealIdStr());
        if (imLogo!=null && imLogo.length>0){
            if (imLogo[0].hasImage()) {
                imPlaceLogo.setImageBitmap(imLogo[0].getImageBitmap());
            }
            else {
                Log.i(TAG,"No Image Logo!!");
            }
        }
        else {
            Log.i(TAG,"No Logo!!");
        }
        TextView tvBuyPerson = (TextView) findViewById(R.id.tvPerson);
        TextView tvBuyTime = (TextView) findViewById(R.id.tvBuyTime);
        TextView tvBuyDate = (TextView) findViewById(R.id.tvBuyDate);
        TextView tvBuyAmount = (TextView) findViewById(R.id.tvBuyAmount);
        tvBuyPerson.setTextAppearance(getApplicationContext(), R.style.TextDetail);
        tvBuyTime.setTextAppearance(getApplicationContext(), R.style.TextDetail);
        tvBuyDate.setTextAppearance(getApplicationContext(), R.style.TextDetail);
        tvBuyAmount.setTextAppearance(getApplicationContext(), R.style.TextDetail);
        // For example, 2 gives "2 People", while 1 (and 0) gives "1 Person" / "0 Person".
        if (offer.getNumPeople()>1) {
            tvBuyPerson.setText(offer.getNumPeopleStr()+" People");    				
        }
        else {
            tvBuyPerson.setText(offer.getNumPeopleStr()+" Person");
        }
        // `replaceAll` puts spaces around every hyphen, e.g. "18:00-20:00" becomes "18:00 -
        // 20:00".
        String time = offer.getOfferTimeStr().replaceAll("-", " - ");
        tvBuyTime.setText(time);
        tvBuyDate.setText(offer.getOfferDateStr("EEE, d MMM yyyy"));
        // The amount text is shown as returned, with only a dollar sign in front.
        tvBuyAmount.setText("$"+offer.getOfferAmountStr());
        UserMgr um = new UserMgr(this);
        User user = um.load();
        EditText etCardName = (EditText) findViewById(R.id.etCardName);
        etCardName.setText(user.getFullNameStr());
        ImageView imComplete = (ImageView) findViewById(R.id.btnComplete);
        imComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onCompleteClick();
            }
        });            
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }		

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true when the form is incomplete: a name under 2 characters, a number under 13, an
     * expiry that is not exactly 4 characters, or a CSV that is not exactly 3. For example, expiry
     * "0526" passes, while "526" fails. A passing result is what makes the substring calls in
     * `onCompleteClick` and `getTail` stay in range.
     */
    public boolean noDetails() {
        EditText etCardName = (EditText) findViewById(R.id.etCardName);
        EditText etCardNumber = (EditText) findViewById(R.id.etCardNumber);
        EditText etCardExpiry = (EditText) findViewById(R.id.etExpiry);
        EditText etCardCSV = (EditText) findViewById(R.id.etCSV);
        CheckBox cbSave = (CheckBox) findViewById(R.id.cbRemember);
        try {
            boolean result = false;
            if (etCardName.getText().length()<2) {
                result = true;
            }
            if (etCardNumber.getText().length()<13) {
                result = true;
            }
            if (etCardExpiry.getText().length()!=4) {
                result = true;
            }              	
            String expireMonth = etCardExpiry.getText().toString().substring(0,1);
            String expireYear = etCardExpiry.getText().toString().substring(2,3);
            if (etCardCSV.getText().length()==3) {

            }
            else{
                result = true;
            }
            return result;
        } catch (Exception ex) {
            // Any exception while reading the fields is also treated as incomplete details.
            return true;
        }
    }

    /**
     * Sends the purchase only after `noDetails` passes; otherwise it just shows a toast and leaves
     * the form as is.
     */
    public void onCompleteClick() {
        if (noDetails()) {
            Toast.makeText(this, "Please Complete Card Details", Toast.LENGTH_SHORT).show();    		    	
        } else {
            EditText etCardName = (EditText) findViewById(R.id.etCardName);
            EditText etCardNumber = (EditText) findViewById(R.id.etCardNumber);
            EditText etCardExpiry = (EditText) findViewById(R.id.etExpiry);
            EditText etCardCSV = (EditText) findViewById(R.id.etCSV);
            CheckBox cbSave = (CheckBox) findViewById(R.id.cbRemember);
            String saveCard = "0";
            if (cbSave.isChecked()) {
                saveCard = "1";
                saveChecked = true;
                // Keeps the last four digits for the masked card saved after a successful reply.
                ccTail = getTail(etCardNumber.getText().toString());
            }
            // Expiry is read as MMYY: "0526" gives month "05" and year "26". The 4-character check
            // in `noDetails` keeps both substrings in range.
            String expireMonth = etCardExpiry.getText().toString().substring(0,2);
            String expireYear = etCardExpiry.getText().toString().substring(2,4);
            UserMgr um = new UserMgr(this);
            User user = um.load();        		
            PurchaseReq pr = new PurchaseReq();
            pr.setstrUserToken(user.getguidStr());
            pr.setstrdealID(offer.getDealIdStr());
            pr.setstrUnits(offer.getNumPeopleStr());        		
            pr.setstrCalID(offer.getDealCalIdStr());
            pr.setstrDealTimeID(offer.getDealTimeIdStr());        		
            // These request values are fixed and never depend on the form; only the card fields
            // further down come from user input.
            pr.setstrUsingDealVault("true");
            pr.setstrHeroCoinsUsed("");
            pr.setstrFreeOfferCardID("");
            pr.setstrPaymentType("1");
            pr.setstrTransactionRef("");
            pr.setstrCardKey("");
            pr.setstrCardID("");
            pr.setstrSaveCard(saveCard);
            pr.setstrCardNumber(etCardNumber.getText().toString());
            pr.setstrCardHoldersName(etCardName.getText().toString());
            pr.setstrCardExpireMonth(expireMonth);
            pr.setstrCardExpireYear(expireYear);
            pr.setstrCardSecurityCode(etCardCSV.getText().toString());
            pr.setstrGuid(user.getguidStr());
            Gson gson = new Gson();
            // Hiding Complete prevents a second purchase while this one is in flight. `alert` or
            // `completePurchase` shows it again.
            hideCompleteButton(true);
            // "PurchaseRes" travels through the task and selects the purchase branch in
            // `processMsg`.
            new DoNetworkTask().execute("https://ws.service.example/V1/Hero_v01.svc/json/purchase/deal",gson.toJson(pr),"PurchaseRes");        	
            Log.i(TAG, "Purchase Offer Thread Sparked...");
        }
    }

    /**
     * Returns the last four characters; a 16-digit number yields characters 12 to 15. It needs at
     * least 4 characters, which the 13-character minimum in `noDetails` ensures.
     */
    public String getTail(String ccNumber) {
        return ccNumber.substring(ccNumber.length()-4,ccNumber.length());
    }

    public void displayProgressBar(boolean state) {
        setProgressBarIndeterminateVisibility(state); 
    }

    public void hideCompleteButton(boolean doHide) {
        ImageView imComplete = (ImageView) findViewById(R.id.btnComplete);
        if (doHide){
            imComplete.setVisibility(View.INVISIBLE);    			
        }	
        else{	
            imComplete.setVisibility((View.VISIBLE));
        }
    }

    /**
     * Runs on the UI thread from `DoNetworkTask.onPostExecute`. "Exception" replies become an
     * alert, "PurchaseRes" replies are checked for a booking, and any other type is ignored.
     */
    public void processMsg(String msg, String msgType) {
        if (BuildConfig.DEBUG) Log.i(TAG, "Processing " + msgType + "=" + msg);
        UserMgr um = new UserMgr(getApplicationContext());
        Gson gson = new Gson();    	
        if (msgType.equalsIgnoreCase("Exception")) {
            alert(msg);
        }
        else if (msgType.equalsIgnoreCase("PurchaseRes")) {
            Purchase purchase = gson.fromJson(msg, Purchase.class);                 
            // a reply without a booking reference booked nothing
            if (purchase!=null && purchase.getbookingRefStr().length() > 0) {
                // The raw reply JSON is stored so `completePurchase` can read it back from
                // `UserMgr`.
                um.storeString("purchase-key", msg);
                Log.i(TAG, "Stored Purchase!!");
                if (saveChecked){            		
                    CreditCard creditCard = new CreditCard();
                    creditCard.setCardID(purchase.getcardIDStr());
                    creditCard.setCardHolderName(purchase.getcardHolderNameStr());
                    creditCard.setCardKey(purchase.getcardKeyStr());
                    // The saved card takes its ID, key and holder name from the server reply; only
                    // the masked number comes from the form, via `ccTail`.
                    creditCard.setCardNumber("**** **** **** " + ccTail);
                    creditCard.setCardType("");
                    CreditCardDAO cdDao = CreditCardDAO.getInstance(this);
                    // The value returned by `insert` replaces the local object, so the logged
                    // record is the one the DAO returned.
                    creditCard = cdDao.insert(creditCard);
                    if (BuildConfig.DEBUG) Log.i(TAG, creditCard.toString());
                }
                completePurchase();        		
                Toast.makeText(getApplicationContext(), "Purchase Secured Successfully!", Toast.LENGTH_SHORT).show();
            } else {
                alert("The offer could not be secured, please try again.");
            }
        }
    }

    /**
     * Depends on `processMsg` having stored the reply under "purchase-key" first, since the
     * purchase is read back from there rather than passed in.
     */
    public void completePurchase(){
    	UserMgr um = new UserMgr(getApplicationContext());
    	Gson gson = new Gson();        	    	
        Purchase purchase = gson.fromJson(um.loadString("purchase-key",""),Purchase.class);
        // The `Deal` combines offer fields (ID, calendar ID, title, place, party size) with
        // booking fields from the purchase reply; it is what the completion screen receives.
        Deal deal = new Deal();
        deal.setdealID(offer.getDealIdStr());
        deal.setdealCalID(offer.getDealCalIdStr());
        deal.setdealName(offer.getDealTitleStr());
        deal.setdealPlaceName(offer.getDealPlaceStr());
        deal.setdealTotalPeople(offer.getNumPeopleStr());
        deal.setbookingTotalPeople(purchase.getbookingTotalPeopleStr());
        deal.setBookingDealTimeID(purchase.getbookingDealTimeID());
        deal.setbookingTime(purchase.getbookingTimeStr());
        deal.setBookingID(purchase.getbookingIDStr());
        deal.setBookingDealTimeID(purchase.getbookingDealTimeIDStr());
        deal.setBookingCost(purchase.getbookingCostStr());
        deal.setBookingRef(purchase.getbookingRefStr());
        deal.setbookingConfirm(purchase.getbookingConfirmStr());
        deal.setbookingTime(purchase.getbookingTimeStr());
        deal.setbookingStartTime(purchase.getbookingStartTimeStr());
        deal.setbookingEndTime(purchase.getbookingEndTimeStr());
        deal.setbookingFirstName(purchase.getbookingFirstNameStr());
        deal.setBookingID(purchase.getbookingIDStr());
        deal.setbookingSurname(purchase.getbookingSurnameStr());
        deal.setbookingTotalPeople(purchase.getbookingTotalPeopleStr());
        // Restores the button before leaving, so it is visible if the user comes back to this
        // screen.
        hideCompleteButton(false);
    	Intent intent = new Intent(getApplicationContext(), SecureCompleteActivity.class);        		
    	// Clears any activities above an existing `SecureCompleteActivity`. "secure-type-key" set
    	// to "PURCHASE" tells that screen which flow produced the deal.
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	intent.putExtra("deal-key", gson.toJson(deal));
    	intent.putExtra("secure-type-key", "PURCHASE");
    	startActivity(intent);        	
    }
    
    /**
     * Shows `message` in a modal dialog. The button is restored first, so a retry is possible even
     * when the dialog is skipped below.
     */
    public void alert(String message) {
    	hideCompleteButton(false);
    	// a reply that arrives after the screen was closed has no window to show a dialog in
    	if (isFinishing() || isDestroyed()) {
    		return;
    	}
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With cancelable set to false, back or an outside tap won't dismiss it; only Ok closes
        // the dialog.
        builder.setMessage(message)
               .setCancelable(false)
               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();    	
    }
    
	/**
	 * Same request flow as the redeem screen's task, but it also turns the title-bar spinner on
	 * before the request and off after it.
	 */
	private class DoNetworkTask extends AsyncTask<String, Integer, String> {
    	private String msgType = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // `onPreExecute` runs on the UI thread before `doInBackground`, so the spinner shows
            // before the request starts.
            displayProgressBar(true);
            }

        /**
         Params:
         params[0] = URL
         params[1] = JSON body
         params[2] = message type
        */
        @Override	    		    	
        protected String doInBackground(String... params) {

                msgType = params[2];
                NetManager nm = new NetManager(getApplicationContext());
                Log.i(TAG,"Created NetManager ...");
                String resp;
                try {
                    resp = nm.jsonRequest(params[0], params[1],msgType);
                }	            	
                catch (HeroException hex) {
                    Log.e(TAG, "HeroException", hex);
                    // On failure, the exception's message is the result and `msgType` becomes
                    // "Exception", which routes it to `alert`.
                    resp = hex.getMessage();	    
                    msgType = "Exception";
                }
                if (BuildConfig.DEBUG) Log.i(TAG,"resp::" + resp);
                return resp;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // The spinner is hidden before `processMsg` on every outcome, success or failure.
            displayProgressBar(false);
            processMsg(result,msgType);
        }
    }
}
