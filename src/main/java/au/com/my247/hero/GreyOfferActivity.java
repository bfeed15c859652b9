/*
 * Shows one deal passed in as JSON, fetches its terms and a wallet ticket over the network, and
 * offers directions, dialing, website and wallet actions. onCreate decodes the deal, fills the
 * views and starts DoNetworkTask jobs, whose replies come back through processMsg on the UI
 * thread. The wallet state lives in sWallet and is saved as JSON under "SW" plus the deal id via
 * UserMgr. Ticket checks update it through mIntentReceiver, which is registered only between
 * onResume and onPause. displayProgressBar counts running jobs so the title-bar spinner stays on
 * until they finish.
 */
package au.com.my247.hero;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.my247.hero.mgr.UserMgr;
import au.com.my247.hero.net.HeroException;
import au.com.my247.hero.net.NetManager;
import au.com.my247.hero.util.WalletUtil;
import au.com.my247.hero.vo.Deal;
import au.com.my247.hero.vo.Offer;
import au.com.my247.hero.vo.Terms;
import au.com.my247.hero.vo.TermsReq;
import au.com.my247.hero.vo.User;
import au.com.my247.hero.vo.Wallet;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

public class GreyOfferActivity extends Activity {

	private static final String TAG = "au.com.my247.hero." + GreyOfferActivity.class.getSimpleName();

	/**
	 * Intent extra key under which the caller passes the deal as a Gson JSON string.
	 */
	public static final String DEAL_KEY = "deal-key";
	
	Deal deal = null;
	
	Offer offer = null;
	
	/**
	 * Count of outstanding jobs kept by displayProgressBar; it is reset to zero whenever it would
	 * drop below one.
	 */
	int tasks = 0;
	
	/**
	 * Wallet ticket state for this deal; it is replaced by the stored copy when one was saved
	 * before.
	 */
	Wallet sWallet;
	
	Button btCall;
	
	Button btDir;
	
	Button btWeb;
	
	ImageView imWallet;
	
	/**
	 * Built in onCreate with the CHECK_TICKET_RESULT action only, and used when mIntentReceiver is
	 * registered in onResume.
	 */
	IntentFilter mIntentFilter;
	
	User user ;
	
	/**
	 * This is called by broadcast intent for actions
	 *   CHECK_TICKET_RESULT
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG,"Grey BroadcastReceiver onReceive...");
			
			// Download results are parsed the same way as check results below, but are only
			// logged.
			if (intent.getAction().equals("au.com.my247.hero.DOWNLOAD_TICKET_RESULT")) {
				Bundle extras = intent.getExtras();				
				int rCode = 100;
				try {
					// RESULT_CODE arrives as a string; missing extras or a non-numeric value leave
					// rCode at 100, which the switch treats as Exists.
					String resultCodeStr = (String) extras.get("RESULT_CODE");
					rCode = Integer.parseInt(resultCodeStr);
				} catch (Exception ex) {
				}
				Log.i(TAG,"DOWNLOAD_TICKET_RESULT ResultCode :: " + rCode);
			}
			if (intent.getAction().equals("au.com.my247.hero.CHECK_TICKET_RESULT")) {
				Bundle extras = intent.getExtras();				
				int rCode = 100;
				try {
					String resultCodeStr = (String) extras.get("RESULT_CODE");
					rCode = Integer.parseInt(resultCodeStr);
				} catch (Exception ex) {
				}
				Log.i(TAG,"CHECK_TICKET_RESULT ResultCode :: " + rCode);
				// Maps the wallet app's reply code to a status: 100 exists, 200 not found, 300
				// network error, 400 internal error, anything else unknown.
				switch (rCode) {
					case 100 :  // Exists
						// If the previous check had failed on the network, the ticket view opens
						// right away once the ticket is found.
						if (sWallet.getStatusStr().equalsIgnoreCase(Wallet.STATUS_NETWORK_ERROR)){
							sWallet.setStatus("EXISTS");
							walletView();						
						}else{
							sWallet.setStatus("EXISTS");
						}
						sWallet.setStatus(Wallet.STATUS_EXISTS);
						break;
					case 200 : // Not Found
						sWallet.setStatus(Wallet.STATUS_NOT_FOUND);
						break;
					case 300 : // No Network
						sWallet.setStatus(Wallet.STATUS_NETWORK_ERROR);
						break;
					case 400 : // Internal Error
						sWallet.setStatus(Wallet.STATUS_INTERNAL_ERROR);
						break;
					default : // Unknown Error
						sWallet.setStatus(Wallet.STATUS_UNKNOWN_ERROR);
				}
				// updateWallet both saves the new status and swaps the wallet icon.
				updateWallet();
			}
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first; the
		// progress call raises the job count to 1 until onStart lowers it.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		displayProgressBar(true);		
		setContentView(R.layout.newoffer);
		// The action bar API exists only from Honeycomb, so older devices skip the title and
		// up-button setup.
		boolean  hasActionBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		if (hasActionBar) {
			ActionBar ab = getActionBar();
			ab.setTitle(" Offer Details");		
			ab.setDisplayUseLogoEnabled(false);
			ab.setDisplayShowTitleEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
		}	
		Intent intent = getIntent();
		if (intent != null) {
			
			Gson gson = new Gson();
			String dealStr = intent.getStringExtra(DEAL_KEY);
			// Gson rebuilds the deal from JSON, and offer copies its title, place and id.
			deal =  gson.fromJson(dealStr, Deal.class);
			
			// Build Offer from the deal
			offer = new Offer();
			offer.setDealTitle(deal.getDealDescriptionStr());
			offer.setDealPlace(deal.getdealPlaceNameStr());
			offer.setDealId(deal.getdealIDStr());
			
			Log.i(TAG,"Displaying Deal::" + deal.getdealIDStr() + " - Image Count :: " + deal.getDealImageCount());
		} else {
			Log.i(TAG,"Grey Offer Not Found!!");
			finish();
		}
		
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("au.com.my247.hero.CHECK_TICKET_RESULT");
				
		TextView tv = (TextView) findViewById(R.id.tvnoOfferTitle);  
		tv.setTextAppearance(getApplicationContext(), R.style.TextTitle);
		tv.setText(deal.getdealPlaceNameStr().toUpperCase());

		TextView tvAddr = (TextView) findViewById(R.id.tvnoOfferAddr);  
		tvAddr.setTextAppearance(getApplicationContext(), R.style.TextAddress);
		tvAddr.setTextColor(Color.WHITE);
		tvAddr.setText(deal.getAddress());
		
		TermsReq tReq = new TermsReq();
		tReq.setstrdealCalID(deal.getdealIDStr());
		// The arguments are the URL, no request body, and the message type that processMsg uses to
		// route the reply to displayTerms.
		new DoNetworkTask().execute(tReq.getUrl(),null,"TermsRes");
		
		// Buttons
		
		sWallet = new Wallet(deal);
		imWallet = (ImageView)findViewById(R.id.imWallet);
		// With the wallet app present, a stored ticket for this deal is reused and its icon shown,
		// or else a lookup is started; a further lookup then runs in both cases. Without the app,
		// the icon leads to the store.
		if (WalletUtil.hasSamsungWalletInstalled(getApplicationContext())) {
			imWallet.setImageResource(R.drawable.loadto_png);
			// Check to see if we have this ticket already
			UserMgr um = new UserMgr(this);
			Gson gson = new Gson();
			// "not-found" is the default returned when no wallet JSON was saved under this deal's
			// key.
			String swStr = um.loadString("SW"+deal.getdealIDStr(),"not-found");
			if(swStr.equalsIgnoreCase("not-found")){
				new DoNetworkTask().execute(sWallet.getWalletReq().getUrl(),
						null,"WalletRes");					
			}else{
				sWallet = gson.fromJson(swStr, Wallet.class);
				Log.i(TAG,"Loaded Wallet :: " + sWallet.toString());
				updateWallet();
			}
			new DoNetworkTask().execute(sWallet.getWalletReq().getUrl(),
					null,"WalletRes");			
		} else {
			imWallet.setImageResource(R.drawable.download_png);
		}
		imWallet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				walletClick();
			}
		});	

		btDir = (Button)findViewById(R.id.btDir);
		btDir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDirectionsClick();
			}
		});	

		btCall = (Button)findViewById(R.id.btCall);
		btCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCallClick();
			}
		});	
		
		btWeb = (Button)findViewById(R.id.btWeb);
		btWeb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onWebClick();
			}
		});	
		
		TextView infoDetail = (TextView) findViewById(R.id.tvAllDetail);  
		infoDetail.setTextAppearance(getApplicationContext(),R.style.TextDetail);
		// format the description - keep new lines
		String detail = deal.getDealDescriptionStr().replaceAll("\n", "<p>") + "</p><p><b>Terms &amp; Conditions</b>" + "<br>Loading Terms ..."  ;
		infoDetail.setMovementMethod(new ScrollingMovementMethod());
		infoDetail.setText(Html.fromHtml(detail));
	}

	/**
	 * Call this place for directions 
	 *   GoogleMaps
	 */
	public void onDirectionsClick() {
		UserMgr um = new UserMgr(this);
		// The start point is the device location from UserMgr; without one, the place's own
		// coordinates serve as both start and end.
		Location cl = um.getCurrentLocation();
		String clStr =  deal.getdealPlaceLatStr()+","+deal.getdealPlaceLonStr();
		if (cl != null) {
			clStr = cl.getLatitude()+","+cl.getLongitude();
		}
		String dlStr =  deal.getdealPlaceLatStr()+","+deal.getdealPlaceLonStr();
		Intent intent =
		    new Intent(android.content.Intent.ACTION_VIEW, 
		    Uri.parse("http://maps.google.com/maps?saddr=" + clStr + "&daddr="+ dlStr));
		startActivity(intent); 
	}
	
	/**
	 * Open the dialer with this place's phone number
	 */
	public void onCallClick() {
		// ACTION_DIAL opens the dialer with the number filled in, and the user still has to place
		// the call.
		String uri = "tel:" + deal.getdealPlacePhoneStr();

		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse(uri));
		startActivity(intent);
	}
	
	public void onWebClick() {
		String url = deal.getdealPlaceWebsiteStr();
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		// A URL that no installed app can open ends in the toast below instead of a crash.
		try {
			startActivity(i);
		} catch (ActivityNotFoundException ex) {
			// no website, or nothing on the device opens it
			Toast.makeText(getApplicationContext(), "Unable to open the website.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * On an icon tap, EXISTS opens the ticket, NOT_FOUND marks it EXISTS, saves it and starts the
	 * download, and any other status retries the ticket lookup. Without the wallet app the store
	 * opens.
	 */
	public void walletClick(){	
		Log.i(TAG,"Wallet Click! ...");
		if (WalletUtil.hasSamsungWalletInstalled(getApplicationContext())){
			Log.i(TAG,"Wallet Installed Click! ...");	
			if (sWallet.getStatusStr().equalsIgnoreCase(Wallet.STATUS_EXISTS)){
				Log.i(TAG,"Wallet View ...");
				walletView();
			}else if (sWallet.getStatusStr().equalsIgnoreCase(Wallet.STATUS_NOT_FOUND)){
				Log.i(TAG,"Wallet Load ...");	
				// Save the Wallet details
				UserMgr um = new UserMgr(this);
				Gson gson = new Gson();
				// The status is set and saved before the download screen opens, so later visits
				// show the view icon without waiting for a download result.
				sWallet.setStatus(Wallet.STATUS_EXISTS);
				um.storeString("SW"+deal.getdealIDStr(),gson.toJson(sWallet));
				walletLoad();
				// save the wallet to SharedPreferences as an assumed success
				updateWallet();
			}else{
				Log.i(TAG,"A Wallet Load Network error has occurred. Retrying ...");
				Toast.makeText(this, "Reloading Samsung Ticket Details...", Toast.LENGTH_SHORT).show();
				new DoNetworkTask().execute(sWallet.getWalletReq().getUrl(),
						null,"WalletRes");					
			}
		}else{
			// Launch App Store ...
			Log.i(TAG,"No Wallet Installed - launching Store ...");
			WalletUtil.launchStore(getApplicationContext());	
		}
	}
	
	public void walletLoad() {
        Log.i(TAG, "Requesting ExternalTicketDownloadActivity for Ticket :: " + sWallet.getTicketIdStr());
        Intent intent = new Intent();
        // Explicit component in the wallet app; BOUNCE_ID is the current time in milliseconds, and
        // RESULT_ACTION names the broadcast the wallet app is asked to send back.
        intent.setComponent(new ComponentName("com.sec.android.wallet", "com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity"));
        intent.putExtra("TICKET_ID", sWallet.getTicketIdStr());
        Long bounceId = System.currentTimeMillis();
        intent.putExtra("BOUNCE_ID", "" + bounceId);
        intent.putExtra("RESULT_ACTION", "au.com.my247.hero.DOWNLOAD_TICKET_RESULT");
        startActivity(intent);
	}

	public void walletView() {
        Log.i(TAG, "Requesting ExternalTicketDetailViewActivity for Ticket :: " + sWallet.getTicketIdStr());
        Intent intent = new Intent();
        // Same extras as walletLoad, but it opens the ticket detail screen.
        intent.setComponent(new ComponentName("com.sec.android.wallet", "com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity"));
        intent.putExtra("TICKET_ID", sWallet.getTicketIdStr());
        Long bounceId = System.currentTimeMillis();
        intent.putExtra("BOUNCE_ID", "" + bounceId);
        intent.putExtra("RESULT_ACTION", "au.com.my247.hero.VIEW_TICKET_RESULT");
        startActivity(intent);
	}

	public void updateWallet(){
		// save the wallet
		UserMgr um = new UserMgr(this);
		Gson gson = new Gson();
		// Saving first keeps the stored copy in step with the icon chosen below.
		um.storeString("SW"+deal.getdealIDStr(),gson.toJson(sWallet));
		
		Log.i(TAG,"Update Wallet :: " + sWallet.getStatusStr());
		ImageView imWallet = (ImageView)findViewById(R.id.imWallet);
		// The icon follows the status: EXISTS shows view-in, NOT_FOUND shows load-to, and any
		// error or unknown state shows download.
		if (sWallet.getStatusStr().equalsIgnoreCase(Wallet.STATUS_EXISTS)){
			imWallet.setImageResource(R.drawable.viewin_png);
		}else if (sWallet.getStatusStr().equalsIgnoreCase(Wallet.STATUS_NOT_FOUND)){
			imWallet.setImageResource(R.drawable.loadto_png);
		}else{
			imWallet.setImageResource(R.drawable.download_png);
		}

	}
	
	public void walletError(){
		// Only the in-memory status changes here, and it is saved the next time updateWallet runs;
		// the next icon tap then retries the lookup.
		sWallet.setStatus(Wallet.STATUS_NETWORK_ERROR);
		Toast.makeText(getApplicationContext(), "Unable to find Samsung Wallet Ticket Details.", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // connect Flurry
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    // Balances the increment made in onCreate, so the spinner stays only while network jobs
	    // run.
	    displayProgressBar(false);
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    //Disconnect Flurry
	    FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Works as a reference counter. For example, onCreate adds 1 and one terms job plus one wallet
	 * job add 2, giving 3; onStart brings it to 2, and the spinner hides after both jobs post
	 * back.
	 */
	public void displayProgressBar(boolean state){
		if (state) {
			tasks += 1;
		} else {
			tasks -= 1;
		}
		if (tasks < 1) {
			setProgressBarIndeterminateVisibility(false);
			tasks = 0;
		} else {
			setProgressBarIndeterminateVisibility(true);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
        // Handle item selection
        switch (item.getItemId()) {
	        // The action bar's up arrow closes this screen.
	        case android.R.id.home:
	        	finish();
	        	break;
	        default :
	        	ret = super.onOptionsItemSelected(item);
        }
		return ret;
	}

	public void displayTerms(Terms terms) {
		if (terms != null) {
			// Rebuilds the same HTML as onCreate with the formatted terms in place of the loading
			// text; null terms leave the text unchanged.
			TextView infoDetail = (TextView) findViewById(R.id.tvAllDetail);  
			infoDetail.setTextAppearance(getApplicationContext(),R.style.TextDetail);
			// format the description - keep new lines
			String detail = deal.getDealDescriptionStr().replaceAll("\n", "<p>") + "</p><p><b>Terms &amp; Conditions</b>" + "<br>" + terms.getFormattedTerms()  ;
			infoDetail.setMovementMethod(new ScrollingMovementMethod());
			infoDetail.setText(Html.fromHtml(detail));
		}
	}

	public void alert(String message) {
    	// A dialog that cannot be cancelled and is dismissed only with its Ok button.
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
 
			// set dialog message
			alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});
 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
 
				// show it
				alertDialog.show();
	}
	
	/**
	 * This is the entry point for all messages sent from a
	 * Network Request which will have post result processing.
	 * 
	 * @param msg
	 * @param msgType
	 */
	public void processMsg(String msg, String msgType){
		Log.i(TAG,"Processing '" + msgType + "'...");
		UserMgr um  = new UserMgr(getApplicationContext());
		Gson gson = new Gson();
		// DoNetworkTask appends "Exception" to the type on failure; a failed wallet lookup with a
		// message marks a network error, and other failures are dropped.
		if (msgType.equalsIgnoreCase("WalletResException") ) {
			if (msg != null && msg.length() >0) {
				walletError();
			}
		}else if(msgType.indexOf("Exception") > 0){
			// Other errors are ignored
			
		}else if(msgType.equalsIgnoreCase("TermsRes")) {
			try {
				// Bad JSON is swallowed, and the loading text stays.
				Terms terms = gson.fromJson(msg, Terms.class);
				if (terms != null) {
					displayTerms(terms);
				}
			} catch (Exception ex) {
			}
		}else if(msgType.equalsIgnoreCase("WalletRes")) {
			try{
				// A reply of two characters or fewer after trimming means no ticket, so the icon
				// keeps its state.
				if (msg != null && msg.trim().length() > 2 ) {
					// Send Intent to Samsung Wallet
					Long bounceId = System.currentTimeMillis();
					// The ticket id starts after the first colon-backslash-quote sequence and
					// stops four characters before the end. If that marker is absent, indexOf
					// gives -1 and the start becomes 2. A reply too short for this throws and ends
					// in walletError.
					int index = msg.indexOf(":\\\"") + ":\\\"".length();
					String ticketId = msg.substring(index, msg.length()-4);
					Log.i(TAG,"ticketId::" + msg );
					Log.i(TAG,"tMsg::" + ticketId + ", Index :: " + msg.indexOf(":\\\"") );
					try {
						Log.i(TAG,"Sending Samsung Wallet Intent for ticket Id [" +ticketId+"] :: bounce Id :: " + bounceId );
						sWallet.setTicketId(ticketId);
						// A fresh ticket counts as missing from the wallet until the check reply
						// says otherwise.
						sWallet.setStatus(Wallet.STATUS_NOT_FOUND);
						// save the wallet
						um.storeString("SW"+deal.getdealIDStr(),gson.toJson(sWallet));
					} catch (Exception ex) {
						Log.e(TAG,"Error parsing :: " + ticketId,ex);
					}
					Intent intent = new Intent();
					// Asks the wallet app whether it holds this ticket; the reply arrives as
					// CHECK_TICKET_RESULT at mIntentReceiver.
					intent.setAction("com.sec.android.wallet.action.CHECK_TICKET");
					intent.putExtra("TICKET_ID", sWallet.getTicketIdStr());
					intent.putExtra("BOUNCE_ID", "" + bounceId);
					intent.putExtra("RESULT_ACTION", "au.com.my247.hero.CHECK_TICKET_RESULT");
					sendBroadcast(intent);
				} else {
					// Keep the status to be Add to Wallet - nothing to do
					Log.i(TAG,"No Ticket Id - Leave as Add to Wallet.");
				}
			} catch (Exception ex) {
				walletError();
			}
		}	
	}
	
	@Override
	protected void onResume() {
		// Registered here and removed in onPause, so replies sent while paused are not received.
		registerReceiver(mIntentReceiver, mIntentFilter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mIntentReceiver);
		super.onPause();
	}
	
	/**
	 * Class to do time consuming network operations outside the UI thread
	 *   to prevent blockage.
	 */
	private class DoNetworkTask extends AsyncTask<String,Integer,String> {
		
		/**
		 * Set on the worker thread and read in onPostExecute; each task instance carries its own
		 * type.
		 */
		private String msgType = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Raises the job count on the UI thread before the request starts.
			displayProgressBar(true);
		}

		@Override
		protected String doInBackground(String... params) {
			String resp = null;
			// params holds the URL at 0, the request body or null at 1, and the message type at 2.
			msgType = params[2];

			try {
				NetManager nm = new NetManager(getApplicationContext());
				Log.i(TAG,"DoNetworkTask::" + msgType);
				resp = nm.jsonRequest(params[0],params[1],msgType);
			} catch (HeroException ex) {
				// The exception message becomes the result, and the type gets an "Exception"
				// suffix so processMsg can route the failure.
				resp = ex.getMessage();
				if ( "WalletRes".equalsIgnoreCase(msgType)) {
				}
				Log.e(TAG,"NetManager Soft HeroException["+resp+"] :: ",ex);
				msgType = msgType + "Exception";
			}

			return resp;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Lowers the job count before handling the reply; errors in processMsg are logged so
			// they cannot crash the activity.
			displayProgressBar(false);
			try {
				processMsg(result,msgType);
			} catch (Exception ex) {
				Log.e(TAG,"Process Message Error", ex);
			}
		}
	}
	
}
