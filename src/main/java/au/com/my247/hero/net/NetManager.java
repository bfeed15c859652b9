/*
 * Talks to the deals web service over HTTP using Apache's DefaultHttpClient and Gson. jsonRequest
 * is the general path: it checks connectivity, sends a GET or a UTF-8 POST, parses the reply into
 * the class MsgFactory returns for the message type, turns server custom messages and every
 * failure into HeroException, and returns the payload re-serialised as JSON. reqUserJoin is a
 * separate sign-up call that never throws and returns null on failure. Static helpers read device
 * identifiers and build small JSON bodies for callers of jsonRequest.
 */
package au.com.my247.hero.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import au.com.my247.hero.BuildConfig;
import au.com.my247.hero.util.MsgFactory;
import au.com.my247.hero.vo.DealRes;
import au.com.my247.hero.vo.JsonResponse;
import au.com.my247.hero.vo.ReturnPayload;
import au.com.my247.hero.vo.UserJoinReq;
import au.com.my247.hero.vo.UserJoinRes;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class NetManager {
	
	/**
	 * Request paths such as "/json/user/signUp" are appended directly to this base.
	 */
	public static final String BASE_URL = "https://ws.deals-service.example/V1/Hero_v01.svc";

	private static final String TAG = "au.com.my247.hero.net." + NetManager.class.getSimpleName();
	
	/**
	 * Used in milliseconds for both the connect timeout and the socket read timeout of every
	 * client created here.
	 */
	private static int connectionTimeout = 10001;
	
	private Context context;
	private Map<String, String> map;
	
	public static final String PARAM_C2DM_REG_ID  = "REGISTRATION_ID";
	public static final String PARAM_DEVICE_ID    = "DEVICE_ID";
	public static final String PARAM_C2DM_FNN     = "FNN";
	
	private String readStream(InputStream is) {
        String response = "";
        BufferedReader reader = null;
        try {
        	
                reader = new BufferedReader(
                                new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                        response += line ;
                }

        } catch (IOException e) {
                e.printStackTrace();
        } finally {
                if (reader != null) {
                        try {
                                reader.close();
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                }
        }
        Log.i(TAG, "ReadSream End.");
        return response;
        
}
	
	public String jsonRequest(String url, String request, String msgType) 
	     throws HeroException  {
	    Log.i(TAG, " ");
        if (BuildConfig.DEBUG) Log.i(TAG, "jsonRequest[url=" + url + ",request=" + request + ",msgType=" + msgType + ")");
        Log.i(TAG, " ");
        // Checked before any client is built, so with no active network the call fails fast
        // without any request being made.
        if(!hasConnection()) {
        	throw new HeroException("No Network Connection");
        }
        
        DefaultHttpClient httpclient = new DefaultHttpClient();
        // Each call builds a new client, so timeouts are set on every request and no connection is
        // reused between calls.
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), connectionTimeout);
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), connectionTimeout);
        HttpPost httpost   = new HttpPost(url);
        HttpGet  httpget   = new HttpGet(url);
        
		HttpResponse response;
		StringEntity se;
		try {
			// GET when there is no request body, otherwise POST the request
			if(request == null) {
				response = httpclient.execute(httpget);
			} else {
				se = new StringEntity(request, "UTF-8");
				httpost.setEntity(se);
				response = httpclient.execute(httpost);
			}
            // Thrown inside the try, so the final catch below rewraps it as a new HeroException
            // with the same message.
            if (response == null) {
                Log.e(TAG, "reqJsonReg()::Null Response!!");
               throw new HeroException("No response from server!");
            }
            
            // The whole body is read into memory as UTF-8 before any parsing.
            String respString = EntityUtils.toString(response.getEntity(), "UTF-8");
             
            Gson gson = new Gson();
           	JsonResponse jRes = null;
           	try {
           			// getMsg is used only for the runtime class of the object it returns; Gson
           			// builds a fresh instance of that class from the body.
           			jRes = (JsonResponse)gson.fromJson(respString, MsgFactory.getMsg(msgType).getClass());
           	} catch(Exception ex) {
                Log.e(TAG, "GSON respString :: [" + msgType + "] :: " + respString + "\nERROR:: ", ex);
                throw new HeroException("JsonResponse Exception["+respString+"]");
           	}
       	
            // Intercept any custom error messages from the server...
            if(jRes.hasCustomMessage()) {
                Log.i(TAG, "Custom Hero Message:: " + jRes.getcustomMessageStr());
                // This too is caught by the final catch and rethrown as a new HeroException
                // carrying the same text, so callers receive the server message as the exception
                // message.
                throw new HeroException(jRes.getcustomMessageStr());
            }
        
       		// Return the netPayload for all processing 
       		if(jRes.hasPayload()) {
       			Log.i(TAG, "HasPayload:: true");
       			// A deal response payload is returned as its deals only
	            if(msgType.trim().equalsIgnoreCase("DealRes")) {
	                // The cast succeeds only if MsgFactory maps "DealRes" to a DealRes type;
	                // otherwise the ClassCastException is caught below and rethrown as a
	                // HeroException.
	                DealRes dRes = (DealRes)jRes;
	                ReturnPayload rpl = dRes.getReturnPayload();
	                // For deal responses only the deals array is returned, so callers such as
	                // storeDeals(String) receive a bare JSON array.
	                respString = gson.toJson(rpl.getDeals());
	       		} else {
	       			respString = gson.toJson(jRes.getreturnPayload());
	       		}	                   			
       		} else {
       			Log.i(TAG, "No Payload");
       		}
       		// With no payload the original response body is returned unchanged.
       		return respString;
        } catch(UnsupportedEncodingException e) {
   			throw new HeroException(e.getMessage());
   		} catch(ClientProtocolException cpe) {
   			throw new HeroException(cpe.getMessage());
   		} catch(IOException ioex) {
   			throw new HeroException(ioex.getMessage());
   		} catch(Exception ex) {
   			throw new HeroException(ex.getMessage());
   		}          
	}
	
	/**
	 * Posts the sign up request to the server and parses the reply.
	 * @param user the sign up request
	 * @return the sign up response, or null on failure
	 */
	public UserJoinRes reqUserJoin (UserJoinReq user) {
		
        // A null user throws here, before the try, so this is the one failure that escapes the
        // method.
        Log.i(TAG, "reqUserJoin :: " + user.toString());
        UserJoinRes heroUser = null;

        Gson gson = new Gson();
        String gsonPost = gson.toJson(user);
        
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), connectionTimeout);
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), connectionTimeout);
        // Unlike jsonRequest, no connectivity check is made first; a missing network surfaces as
        // an exception caught below.
        HttpPost httpost = new HttpPost(BASE_URL + "/json/user/signUp");
        try {        
                StringEntity se = new StringEntity(gsonPost, "UTF-8");
                httpost.setEntity(se);
                
                HttpResponse response = httpclient.execute(httpost);
                
                if (response == null) {
                        Log.e(TAG, "reqUserJoin()::Null Response!!");
                } else {

                        String respString = EntityUtils.toString(response.getEntity(), "UTF-8");
                        JsonResponse parsed = gson.fromJson(respString, JsonResponse.class);
                        // The reply is parsed directly as UserJoinRes, with no custom message or
                        // payload handling.
                        heroUser = gson.fromJson(respString, UserJoinRes.class);
                  }

        } catch (Exception e) {
                // Every failure is only logged, so the caller sees null for network, HTTP and
                // parse errors alike.
                Log.e(TAG, "Http Error", e);
        }
        
        return heroUser;
	}
	
	
	public NetManager(Context context) {
		super();
		this.context = context;
	}
	
    public boolean hasConnection() {
            boolean hasCon = false;
            // Returns false when there is no active network or when isConnected() throws; only a
            // connected active network gives true.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            if( info != null ) {
                    try {
                            if(info.isConnected()) {
                                    hasCon = true;
                            }
                    } catch (Exception e ) {
                            // Problem getting net status so we'll assume we can't
                    }
            } else {
                    // Network status isn't initialised so our connection status is null
            }
            return hasCon;
    }
	
	public static String getDeviceId(Context context) {
		// Reads the ANDROID_ID value from Settings.Secure through the content resolver.
		return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}
	
	public static String getDeviceFNN(Context context) {
		TelephonyManager tm     = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		String android_id       = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		String imei             = tm.getDeviceId();
		String phoneNumber      = tm.getLine1Number();
		String softwareVer      = tm.getDeviceSoftwareVersion();
		String simSerial        = tm.getSimSerialNumber();
		String subscriberId     = tm.getSubscriberId();

		String prop = new String("::android_id="+android_id+"::imei="+imei+"::phoneNumber="+phoneNumber+"::softwareVer="+softwareVer+"" +
	              "::simSerial="+simSerial+"::subscriberId="+subscriberId+"::" );

		if (BuildConfig.DEBUG) Log.i(TAG, prop);

		// Only the line number is returned; the other identifiers are read just to build the log
		// text, which is written only in debug builds.
		return phoneNumber;
	}
	
	public static String htmlEncode(String msg) {
		// Example: "a b&c" becomes "a%20b&amp;c", since htmlEncode escapes the ampersand first and
		// then spaces turn into %20.
		return TextUtils.htmlEncode(msg).replaceAll(" ", "%20");
	}
	
	/**
	 * Builds a one-field JSON object by hand; name "id" with value a"b gives {"id":"a\"b"}, and a
	 * null value gives {"id":"null"}, a string rather than JSON null.
	 */
	public static String getGsonPost(String name, String value) {
				    StringBuffer sb = new StringBuffer();
				    sb.append("{");
				    sb.append("\"" + jsonEscape(name)  + "\"");
				    sb.append(":\"" + jsonEscape(value) + "\"");
				    sb.append("}");
		return sb.toString();
	}
	
	public static String getGsonPost(String name1, String value1, String name2, String value2) {
		    StringBuffer sb = new StringBuffer();
		    sb.append("{");
		    sb.append("\"" + jsonEscape(name1)  + "\"");
		    sb.append(":\"" + jsonEscape(value1) + "\"");
		    sb.append(",");
		    sb.append("\"" + jsonEscape(name2)  + "\"");
		    sb.append(":\"" + jsonEscape(value2) + "\"");
		    sb.append("}");
		
		return sb.toString();
	}
	
	// Escapes characters that would break out of a JSON string literal; null stays null
	private static String jsonEscape(String s) {
		if(s == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added later for quotes and line breaks
		// are not doubled again.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
}
