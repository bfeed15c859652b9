/*
 * Persists the app's user state in one private SharedPreferences file named by HERO_KEY: join and
 * login flags, the sign-up User, deal lists, device and map locations and an HHApp record, with
 * objects kept as Gson JSON strings. Every method opens the same preferences through the supplied
 * Context, and each setter commits its edit at once, so the next read sees the value just written.
 * Readers treat a missing key, or a stored value equal to "none" ignoring case, as nothing stored
 * and return null or a default. store() ties the pieces together by also raising the login and
 * join flags.
 */
package au.com.my247.hero.mgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import au.com.my247.hero.vo.Deal;
import au.com.my247.hero.vo.HHApp;
import au.com.my247.hero.vo.User;

import com.google.gson.Gson;

public class UserMgr {

	private static final String TAG = UserMgr.class.getSimpleName();
	
	public static final String TERMS_KEY = "terms-key"; 
	/**
	 * DEAL_KEY and DEAL_SECURE_KEY are the preference keys that storeDeals and storeSecureDeals
	 * write and that loadDeals and loadSecureDeals read.
	 */
	public static final String DEAL_KEY = "deal-key"; 
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY"; 
	public static final String DEAL_SECURE_KEY = "deal-secure-key"; 
	
	/**
	 * HERO_KEY names the preferences file itself; the other private constants are keys inside that
	 * one file.
	 */
	private static final String HERO_KEY = "hero-key"; 
	private static final String USERJOIN_KEY = "userjoin-key"; 
	private static final String LOGIN_KEY = "login-key";
	private static final String LOGGING_IN_KEY = "logging-in-key";
	private static final String USER_KEY = "user-key";
	private static final String LOCN_KEY = "locn-key";
	private static final String MAP_KEY = "map-key";
	private static final String STATIC_KEY = "static-key";
	private static final String STATIC_LOCN_KEY = "static-locn-key";
	private static final String LOCN_TS_KEY = "locn-ts-key";
	private static final String HHAPP_KEY = "hhapp-key";
	
	/**
	 * Must be non-null, because every method calls getSharedPreferences on it.
	 */
	private Context context = null;
	
	public UserMgr (Context context) {
		this.context = context; 
	}
	
	/**
	 * Return the stored signed up flag.
	 * @return boolean true user has signed up.
	 */
	public boolean hasJoined () {
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     return settings.getBoolean(USERJOIN_KEY, false);
	}
	
	/**
	 * Store the signed up flag.
	 * @param hasJoined
	 * @return hasJoined true user has signed up, false for failed.
	 */
	public boolean setJoined (boolean hasJoined) {
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     SharedPreferences.Editor editor = settings.edit();
	     editor.putBoolean(USERJOIN_KEY, hasJoined);
	     editor.commit();
	     // Returns the argument as passed, not a value read back from storage.
	     return hasJoined; 
	}
	
	/**
	 * Return the stored logged in flag.
	 * @return boolean true user is logged in.
	 */
	public boolean isLoggedIn () {
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     return settings.getBoolean(LOGIN_KEY, false);
	}
	
	/**
	 * Store the logged in flag.
	 * @param isLogged
	 * @return login true user is logged in.
	 */
	public boolean setLoggedIn (boolean isLogged) {
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     SharedPreferences.Editor editor = settings.edit();
	     editor.putBoolean(LOGIN_KEY, isLogged);
	     editor.commit();
	     return isLogged; 
	}
	
	/**
	 * Return the stored logging in flag, always false once logged in.
	 * @return boolean true user is logging in.
	 */
	public boolean isLoggingIn () {
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     boolean loggingIn =  settings.getBoolean(LOGGING_IN_KEY, false);
	     // A stored login wins over the logging-in flag, so a leftover true logging-in value never
	     // shows once isLoggedIn() is true.
	     if(isLoggedIn()) {
	    	 loggingIn = false;
	     }
	     return loggingIn;
	}
	
	/**
	 * Store the logging in flag.
	 * @param loggingIn
	 * @return true user is logging in.
	 */
	public boolean setLoggingIn (boolean loggingIn) {
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     SharedPreferences.Editor editor = settings.edit();
	     editor.putBoolean(LOGGING_IN_KEY, loggingIn);
	     editor.commit();
	     return loggingIn; 
	}
	
	/**
	 * Store a user sign up DTO provided from the HeroServer 
	 * @param heroUser
	 * @return HeroUser clone of the object stored
	 */
	public User store (User heroUser) {
		
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     SharedPreferences.Editor editor = settings.edit();
	     // The JSON comes from User.toJsonString() and is read back by load() with Gson, so the
	     // two forms must stay compatible.
	     editor.putString(USER_KEY, heroUser.toJsonString());
	     editor.commit();
	     // The user string is committed before the flags, and each flag is a separate commit, so
	     // an interruption can leave a stored user with the flags still false.
	     setLoggedIn(true);
	     setJoined(true);
	     // The caller receives heroUser.clone(), not the argument itself.
	     return heroUser.clone();
	}
	
	/**
	 * Return the current sign up User if any else null for sign up. 
	 * @return Null or HeroUser stored by the app
	 */
	public User load () {
		User user  = null;
		SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
		// Example: with no USER_KEY entry the default "none" is returned, the equality check
		// matches and load() returns null.
		String userString = settings.getString(USER_KEY,  "none");
		if("none".equalsIgnoreCase(userString)) {
			Log.i(TAG, "User has not yet singed up");			
		} else {
		    Gson gson = new Gson();
			user = gson.fromJson(userString, User.class);			
		}
		return user; 
	}
	
	/**
	 * Return true if a sign up User is stored. 
	 * @return true if a HeroUser is stored by the app
	 */
	public boolean hasUser() {
		boolean hasStored  = false;
		SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
		// Only checks for presence; the stored string is never parsed, so this can be true even
		// when load() cannot build a User.
		String userString = settings.getString(USER_KEY,  "none");
		if("none".equalsIgnoreCase(userString)) {
			hasStored  = false;			
		} else {
			hasStored  = true;
		}
		return hasStored; 
	}
	
	/**
	 * General store method for a keyed string. 
	 * @param storeKey
	 * @param storeValue
	 */
	public void storeString(String storeKey, String storeValue) {
		
	     // Keys share the file with the internal flags, so a caller passing a key such as
	     // "login-key" overwrites that flag.
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     SharedPreferences.Editor editor = settings.edit();
	     editor.putString(storeKey, storeValue);
	     editor.commit();
	}
	
	/**
	 * General load method for a keyed string. 
	 * @param storeKey
	 * @param defaultValue return this if no key is found
	 * @return the stored string or defaultValue
	 */
	public String loadString(String storeKey, String defaultValue) {
		
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     return settings.getString(storeKey, defaultValue);
	}
	
	public Deal [] storeDeals(Deal[] deals) {
		Gson gson = new Gson();
	    SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    // Overwrites any earlier deal list; the array passed in is returned as is.
	    editor.putString(DEAL_KEY, gson.toJson(deals));
	    editor.commit();
	    
	    return deals;
	}
	
	public Deal [] storeDeals(String json) {
		Gson gson = new Gson();
	    SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    // The raw JSON is committed before it is parsed, so a string that Gson cannot parse is
	    // still stored and the parse error then reaches the caller.
	    editor.putString(DEAL_KEY, json);
	    editor.commit();
	    return gson.fromJson(json, Deal[].class);
	}	

	public Deal [] storeSecureDeals(String json) {
		Gson gson = new Gson();
	    SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    // Kept under a separate key from the plain deal list, so the two lists never overwrite
	    // each other.
	    editor.putString(DEAL_SECURE_KEY, json);
	    editor.commit();
	    return gson.fromJson(json, Deal[].class);
	}	

	public Deal [] loadSecureDeals () {
		Deal []deals  = null;
		SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
		String dealString = settings.getString(DEAL_SECURE_KEY,  "none");
		// Returns null, not an empty array, when no secure deals have been stored.
		if("none".equalsIgnoreCase(dealString)) {
			Log.i(TAG, "User has no secure deals");			
		} else {
		    Gson gson = new Gson();
		    deals = gson.fromJson(dealString, Deal[].class);			
		}
		return deals; 
	}
	
	public Deal [] loadDeals () {
		Deal []deals  = null;
		SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
		// Returns null, not an empty array, when no deals have been stored.
		String dealString = settings.getString(DEAL_KEY,  "none");
		if("none".equalsIgnoreCase(dealString)) {
			Log.i(TAG, "User has no deals");			
		} else {
		    Gson gson = new Gson();
		    deals = gson.fromJson(dealString, Deal[].class);			
		}
		return deals; 
	}
	
	public boolean isStaticLocation () {
	   // Missing key defaults to "false"; any stored value other than "true", ignoring case, also
	   // reads as not static.
	   return loadString(STATIC_KEY, "false").equalsIgnoreCase("true"); 
	}
	
	public void setStaticLocation (boolean isStatic)
	{
		// Stored as the text "true" or "false" so that isStaticLocation can read it through
		// loadString.
		if(isStatic) {
			storeString(STATIC_KEY, "true");
		}
 		else  {
			storeString(STATIC_KEY, "false");			
		}
	}
	
	public Location getCurrentLocation () {
		Location curLocn = null;
		SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
		String locnString = settings.getString(LOCN_KEY, "none");
		// In static mode the static location replaces the device one; if no static location was
		// saved this returns null even when a device location exists.
		if(isStaticLocation()) {
			locnString = settings.getString(STATIC_LOCN_KEY, "none");
		}
		if(!locnString.equalsIgnoreCase("none")) { 
		    Gson gson = new Gson();
		    curLocn = gson.fromJson(locnString, Location.class);			
		}
		return curLocn;
	}
	
	public void setCurrentLocation (Location location, boolean isStatic)
	{
		// A static location is written without touching the timestamp, so hasLocation only
		// reflects device fixes stored with isStatic false.
		if(isStatic) {
		     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
		     SharedPreferences.Editor editor = settings.edit();
		     editor.putString(STATIC_LOCN_KEY, new Gson().toJson(location));
		     editor.commit();
		} else {
		     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
		     SharedPreferences.Editor editor = settings.edit();
		     editor.putString(LOCN_KEY, new Gson().toJson(location));
		     editor.commit();
		     // Stamped with the current time so hasLocation can judge how old this fix is.
		     setLocationTimestamp(System.currentTimeMillis());
		}
	}
	
	public void setLocationTimestamp(long ts) {
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     SharedPreferences.Editor editor = settings.edit();
	     Gson gson = new Gson();
	     editor.putLong(LOCN_TS_KEY, ts);
	     editor.commit();		
	}
	
	public boolean hasLocation() {
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     // With no stored timestamp the default 0 makes delta the whole current epoch time, so
	     // hasLocation returns false.
	     long oldTs = settings.getLong(LOCN_TS_KEY, 0);
	     boolean hasLocn = true;
	     long now = System.currentTimeMillis();
	     long delta = now - oldTs;
	     
	     // 10 minutes...
	     if(delta > (1000 * 60 * 10)) {
	    	 hasLocn = false;
	     }
	     return hasLocn;
	}
	
	public Location getCurrentMapLocation () {
		Location curLocn = null;
		SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
		// The map location is independent of the static flag and the device location, with its own
		// key.
		String locnString = settings.getString(MAP_KEY, "none");
		if(!locnString.equalsIgnoreCase("none")) { 
		    Gson gson = new Gson();
		    curLocn = gson.fromJson(locnString, Location.class);			
		}
		return curLocn;
	}
	
	public void setCurrentMapLocation (Location location)
	{
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     SharedPreferences.Editor editor = settings.edit();
	     editor.putString(MAP_KEY, new Gson().toJson(location));
	     editor.commit();
	}
	
	public void setHHApp (HHApp hh)
	{
	     SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
	     SharedPreferences.Editor editor = settings.edit();
	     editor.putString(HHAPP_KEY, new Gson().toJson(hh));
	     editor.commit();
	}
	
	public HHApp getHHApp () {
		SharedPreferences settings = context.getSharedPreferences(HERO_KEY, Context.MODE_PRIVATE);
		String hhString = settings.getString(HHAPP_KEY, "none");
		
		// With nothing stored, callers receive a freshly constructed HHApp rather than null.
		HHApp hh = new HHApp();
		
		if(!hhString.equalsIgnoreCase("none")) {
		    Gson gson = new Gson();
		    hh = gson.fromJson(hhString, HHApp.class);			 
		}
		return hh;
	}
}
