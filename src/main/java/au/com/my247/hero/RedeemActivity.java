/*
 * Shows a booked deal received as JSON in the launching intent and redeems it when the user drags
 * the seek bar to its end and lets go. `redeem` loads the stored user and sends the user token
 * plus the deal's booking reference on a background `DoNetworkTask`. The task's reply comes back
 * on the UI thread to `processMsg`. A reply whose `returnMsg` is 1 swaps the bar for a close image
 * that returns to `LandActivity`; any other outcome restores the bar for another try. `sbProgress`
 * is shared between the bar's listener callbacks.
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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import au.com.my247.hero.mgr.UserMgr;
import au.com.my247.hero.net.HeroException;
import au.com.my247.hero.net.NetManager;
import au.com.my247.hero.vo.Deal;
import au.com.my247.hero.vo.ReturnMsg;
import au.com.my247.hero.vo.User;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

public class RedeemActivity extends Activity {
	private static final String TAG = RedeemActivity.class.getSimpleName();
	/**
	 * Parsed from the "deal-key" extra in `onCreate`; `redeem` later reads its booking reference.
	 */
	Deal deal;
	private SeekBar sb;
	/**
	 * Last value reported by `onProgressChanged`, kept so `onStopTrackingTouch` knows where the
	 * thumb was released.
	 */
	int sbProgress = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_redeem);
		
		// `getActionBar` only exists from Honeycomb on, so older devices skip hiding it.
		final boolean hasActionBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        if (hasActionBar) {
        	ActionBar ab = getActionBar();
        	ab.hide();
        }		
		
		Intent intent = getIntent();
		if (intent != null) {
			Gson gson = new Gson();
			deal = gson.fromJson(intent.getStringExtra("deal-key"),Deal.class);
			Log.i(TAG,"Redeeming Deal:: " + deal.toString());			
		}
		else {
			finish();
		}		
		
		sb = (SeekBar) findViewById(R.id.seekBar1); // make seekbar object
		sb.setBackgroundResource(R.drawable.btn_swipe_bgnd_eat_text);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// the swipe only counts when released (almost) at the end
				if (sbProgress<98) {
					// For example, a release at 97 snaps the thumb back to 0, while a release at
					// 98, 99 or 100 starts the redemption.
					sb.setProgress(0);
				}
				else {
					Toast.makeText(getApplicationContext(), "Redeeming...!",Toast.LENGTH_SHORT).show();
					// Hiding the bar stops a second swipe from sending another request while this
					// one is pending. `processMsg` or `redeemClose` decide what it shows next.
					sb.setVisibility((View.INVISIBLE));
					sb.setBackgroundResource(R.drawable.swipe_bgnd_eat);
					redeem();
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				sbProgress = progress;
			}
		});
		
		TextView tvSurname = (TextView) findViewById(R.id.textSurname);
		TextView tvFirstname = (TextView) findViewById(R.id.textFirstname);
		TextView tvTitle = (TextView) findViewById(R.id.textTitle);
		TextView view = (TextView) findViewById(R.id.textDetail);
		TextView tvPeople = (TextView) findViewById(R.id.textPeople);
		TextView tvTime = (TextView) findViewById(R.id.textTime);
		
		tvSurname.setText(deal.getbookingSurnameStr().toUpperCase());
		tvFirstname.setText(deal.getbookingFirstNameStr());
		tvTitle.setText(deal.getdealNameStr());
		// Only the exact text "1" (case ignored) gets the singular; every other value, including
		// "0", is shown as "<n> PEOPLE".
		if (deal.getbookingTotalPeopleStr().equalsIgnoreCase("1")) {
			tvPeople.setText("1 PERSON");
		} else {
			tvPeople.setText(deal.getbookingTotalPeopleStr() + " PEOPLE");
		}			
		
		tvTime.setText("TIME: " + deal.getBookingStartTimeStr("h:mm a"));
		
	}
	
	@Override
    public void onStart() {
            super.onStart();
            // Starts an analytics session for this screen; it is closed in `onStop`, so the two
            // calls pair up over the visible lifetime.
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
    @Override
    public void onStop() {
            super.onStop();
            FlurryAgent.onEndSession(this);
    }	
	
	/**
	 * The user is reloaded on each call. The third argument, "ReturnMsgRes", is passed to
	 * `NetManager` and later picks the branch in `processMsg`.
	 */
	public void redeem() {
		UserMgr um = new UserMgr(getApplicationContext());
		User user = um.load();
		String url = "https://ws.service.example/V1/Hero_v01.svc/json/booking/redeemBooking";
	    new DoNetworkTask().execute(url,NetManager.getGsonPost("strUserToken",user.getguidStr(),"bookingUUID",deal.getBookingRefStr()),"ReturnMsgRes");				
	}
	
	/**
	 * Runs the request off the UI thread. `msgType` is written in `doInBackground` and read in
	 * `onPostExecute`; it becomes "Exception" when the request fails.
	 */
	private class DoNetworkTask extends AsyncTask<String, Integer, String> {
		private String msgType = "";

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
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
	            	// On failure, the exception's message becomes the result, so `processMsg` can
	            	// show it in a toast.
	            	resp = hex.getMessage();	    
	            	msgType = "Exception";
	            }
	            Log.i(TAG,"resp::" + resp);
	    		return resp;
	    }

	    @Override
		protected void onProgressUpdate(Integer... progress) {
	        super.onProgressUpdate(progress);
	        Log.i(TAG,"On Progress update");
	    }

	    @Override
	    protected void onPostExecute(String result) {
	        super.onPostExecute(result);
	        Log.i(TAG,"On Post Execute::" + result);
	        // `onPostExecute` runs on the UI thread, which is what lets `processMsg` touch the
	        // views.
	        processMsg(result,msgType);
	    }
	}
	
	/**
	 * An "Exception" reply shows a toast and then falls through to the reset below. A
	 * "ReturnMsgRes" reply that is null or not 1 shows a toast and resets. Any other `msgType`
	 * only resets.
	 */
	public void processMsg(String msg, String msgType) {
		Log.i(TAG, "Processing " + msgType + "=" + msg);
		UserMgr um = new UserMgr(getApplicationContext());
		Gson gson = new Gson();
		if (msgType.equalsIgnoreCase("Exception")) {
			Toast.makeText(getApplicationContext(), "Exception: "+msg, Toast.LENGTH_LONG).show();				
		} else if (msgType.equalsIgnoreCase("ReturnMsgRes")) {
			ReturnMsg rMsg = gson.fromJson(msg, ReturnMsg.class);
			if (rMsg!=null) {
				// Only a value of 1 counts as redeemed. The early return skips the reset, so the
				// bar stays hidden.
				if (rMsg.returnMsg == 1) {
					redeemClose();
					return;
				};
			}
			Toast.makeText(getApplicationContext(), "The offer could not be redeemed, please try again.", Toast.LENGTH_LONG).show();
		}
		// Not redeemed: the swipe comes back so the user can try again
		sb.setProgress(0);
		sb.setBackgroundResource(R.drawable.btn_swipe_bgnd_eat_text);
		sb.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Final state after a successful redemption: the bar stays hidden, and the close image is the
	 * only way forward.
	 */
	public void redeemClose() {
		
		sb.setVisibility((View.INVISIBLE));
		ImageView imClose = (ImageView) findViewById(R.id.imClose);
		imClose.setVisibility((View.VISIBLE));
		imClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeRedeem();
			}
		});
		
	}
	
	public void closeRedeem() {
		Intent intentClose = new Intent(this,LandActivity.class);
	    // With `FLAG_ACTIVITY_CLEAR_TOP`, an existing `LandActivity` in the task is brought
	    // forward, and the activities above it, this one included, are finished.
	    intentClose.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intentClose);							
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_redeem, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home: {
            	Intent intent = new Intent(this, LandActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The Up action returns to `LandActivity` in the same cleared-top way, with a
                // boolean true under "deal-key".
                intent.putExtra("deal-key", true);
                startActivity(intent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }	

}
