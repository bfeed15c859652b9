package au.com.my247.hero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

/**
 * Logs the results of ticket check and download broadcasts; it changes no state.
 */
public class WalletReceiver extends BroadcastReceiver {
   private final static String TAG = "au.com.my247.hero." + WalletReceiver.class.getSimpleName(); 
	@Override
   public void onReceive( Context context, Intent intent ) 
   {
	  Log.i(TAG,"WalletReceiver onReceive ...");
      String strAction = intent.getAction();
      if( strAction.equals("au.com.my247.hero.CHECK_TICKET_RESULT" ) )
      {
    	 Log.i(TAG,"WalletReceiver received :: au.com.my247.hero.CHECK_TICKET_RESULT ResultCode :: "+this.getResultCode());
         Bundle data = intent.getExtras();
         if( data != null )
         {
            Set<String> keys = data.keySet();
            // The same two extras are logged once for every key in the bundle. Both are sent as
            // strings; null means that extra was absent.
            for( String s : keys )
            {
               Log.i(TAG,"WalletReceiver Key :: BOUNCE_ID     = "+intent.getStringExtra("BOUNCE_ID"));
               Log.i(TAG,"WalletReceiver Key :: RESULT_ACTION = "+intent.getStringExtra("RESULT_ACTION"));
            }
         }
      }
      if( strAction.equals("au.com.my247.hero.DOWNLOAD_TICKET_RESULT" ) )
      {
    	 Log.i(TAG,"WalletReceiver received :: au.com.my247.hero.DOWNLOAD_TICKET_RESULT ResultCode :: "+this.getResultCode());
         Bundle data = intent.getExtras();
         if( data != null )
         {
            Set<String> keys = data.keySet();
            for( String s : keys )
            {
               // Same logging as the check result: one pair of lines per bundle key, with null for a
               // missing extra.
               Log.i(TAG,"WalletReceiver Key :: BOUNCE_ID     = "+intent.getStringExtra("BOUNCE_ID"));
               Log.i(TAG,"WalletReceiver Key :: RESULT_ACTION = "+intent.getStringExtra("RESULT_ACTION"));
            }
         }
      }
   }
}
