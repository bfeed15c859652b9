/*
 * Screen with two buttons that each send a JSON POST in the background and report the reply. Each
 * button loads the stored user through UserMgr and starts a DoNetworkTask with a URL, a body built
 * by NetManager.getGsonPost, and a reply-type tag. The task runs the request off the UI thread and
 * shows the indeterminate progress indicator while it runs. It then hands the reply and its type
 * tag to processMsg, which shows a toast for failures and logs saved cards.
 */
package au.com.my247.hero;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import au.com.my247.hero.mgr.UserMgr;
import au.com.my247.hero.net.HeroException;
import au.com.my247.hero.net.NetManager;
import au.com.my247.hero.vo.CreditCard;
import au.com.my247.hero.vo.User;

import com.google.gson.Gson;

public class DevActivity extends Activity {
	
	private static final String TAG = DevActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayProgressBar(false);
		setContentView(R.layout.activity_dev);

		// ActionBar exists only from Honeycomb on, so older devices skip the title and
		// up-navigation setup.
		boolean isHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		if(isHoneycomb) {
			ActionBar ab = getActionBar();
			ab.setTitle(" Dev");
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayUseLogoEnabled(false);
			ab.setDisplayShowTitleEnabled(true);
		}
		
		Button cards = (Button) findViewById(R.id.btnCards);
		cards.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				savedCards();
			}
		});
		Button resend = (Button) findViewById(R.id.btnResend);
		resend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resendPwd();
				
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_dev, menu);
		return true;
	}

	public void displayProgressBar(boolean state) {
		setProgressBarIndeterminateVisibility(state);
	}
	

	public void savedCards() {
		Gson gson = new Gson();
		UserMgr um = new UserMgr(getApplicationContext());
		User user = um.load();

		String url = "https://ws.backend-service.example/V1/Hero_v01.svc/json/purchase/savedCards";
		// The array order is fixed: doInBackground reads the URL at index 0, the JSON body at
		// index 1 and the reply-type tag at index 2.
		new DoNetworkTask().execute(new String[]{url, NetManager.getGsonPost("strUserToken", user.getguidStr()), "CreditCardRes"});
	}

	public void resendPwd() {
		Gson gson = new Gson();
		UserMgr um = new UserMgr(getApplicationContext());
		User user = um.load();	
		
		// The joined flag is cleared before the request is sent, so it stays cleared even if the
		// request fails.
		um.setJoined(false);

		String url = "http://ws.backend-service.example/V1/Hero_v01.svc/json/user/resendPassword";
		new DoNetworkTask().execute(new String[]{url, NetManager.getGsonPost("strEmailAddress", user.getemailStr()), "ReturnMsgRes"});		
	}
	
	/**
	 * msgType is matched ignoring case; any other tag, such as "ReturnMsgRes", falls through and
	 * nothing is shown.
	 */
	public void processMsg(String msg, String msgType) {

		if (BuildConfig.DEBUG) Log.i(TAG,"Processing " + msgType + "=" + msg);
		UserMgr um = new UserMgr(getApplicationContext());
		Gson gson = new Gson();

		if(msgType.equalsIgnoreCase("Exception")) {			
			Toast.makeText(getApplicationContext(), "Exception: " + msg, Toast.LENGTH_LONG).show();
		} else if(msgType.equalsIgnoreCase("CreditCardRes")) {
			CreditCard cards[] = gson.fromJson(msg, CreditCard[].class);
			// The check covers both cases: Gson returns null for empty input, and a JSON "[]"
			// gives a zero-length array.
			if(cards != null && cards.length > 0) {
				for(int index = 0; index < cards.length; index++) {
				  Log.i(TAG, "Response form saved card request::" + cards[index].toString());
				}
			}			
		}
	}

	
	private class DoNetworkTask extends AsyncTask<String, Integer, String> {

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible on the UI thread.
		 */
		private String msgType = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			displayProgressBar(true);
		}

		@Override
		protected String doInBackground(String... params) {

			msgType = params[2];
			NetManager nm = new NetManager(getApplicationContext());
			Log.i(TAG,"Created NetManager ...");
			String resp;
			try {
				resp = nm.jsonRequest(params[0], params[1], msgType);
			} catch (HeroException hex) {
				Log.e(TAG, "HeroException", hex);
				// On failure the exception message becomes the result and the tag becomes
				// "Exception", so processMsg toasts it instead of parsing it.
				resp = hex.getMessage();
				msgType = "Exception";
			}
			if (BuildConfig.DEBUG) Log.i(TAG,"resp::" + resp);	

			return resp;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			Log.i(TAG,"On Progress update");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			displayProgressBar(false);
			if (BuildConfig.DEBUG) Log.i(TAG, "On Post Execute::" + result);
			processMsg(result, msgType);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			Intent intent = new Intent(this, LandActivity.class);
			// CLEAR_TOP returns to an existing LandActivity in the task, removing the activities
			// above it, rather than stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("deal-key", true);
			startActivity(intent);
			break;
		default:
			// Menu items other than home fall back to the default handling and its return value.
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}
}
