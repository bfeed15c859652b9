/*
 * Holds the sign-up details typed in for a new user, plus an optional device position, and turns
 * them into form parameters for a request. Setters store raw values. The ...Str getters return a
 * trimmed copy, or empty text for null. getNameValuePair and toString read only through those
 * getters, so a field that was never set is sent as an empty value rather than left out. The
 * position is kept as two decimal strings that only setLocation fills.
 */
package au.com.my247.hero.vo;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserJoinReq {
	
	public static final String STORE_KEY = "UserJoinReqKey";	
	
	private String strFirstName;
	private String strSaaID;
	private String strEmailAddress;
	private String strPassword;
	private String strLastName;
	private String strMobile;
	/**
	 * Coordinates are held as the text made by Double.toString and stay null until setLocation
	 * receives a non-null location.
	 */
	private String strLatitude;
	private String strLongitude;
	
	/**
	 * Request parameter names, each matching the field it carries; they are public and not final,
	 * so reassigning one changes the key for every later list built by any instance.
	 */
	public static String PARAM_FirstName = "strFirstName";
	public static String PARAM_SaaID = "strSaaID";
	public static String PARAM_EmailAddress = "strEmailAddress";
	public static String PARAM_Password = "strPassword";
	public static String PARAM_LastName = "strLastName";
	public static String PARAM_Mobile = "strMobile";	
	public static String PARAM_Latitude = "strLatitude";
	public static String PARAM_Longitude = "strLongitude";
	
	public UserJoinReq() {
		//Empty constructor
	}
	
	/**
	 * Reads the six text fields through their raw getters, so nulls and surrounding spaces carry
	 * over unchanged; the coordinates have no raw getters and are read straight from the other
	 * instance's fields.
	 */
	public UserJoinReq(UserJoinReq javaBean) {
		this.strFirstName = javaBean.getstrFirstName();
		this.strSaaID = javaBean.getstrSaaID();
		this.strEmailAddress = javaBean.getstrEmailAddress();
		this.strPassword = javaBean.getstrPassword();
		this.strLastName = javaBean.getstrLastName();
		this.strMobile = javaBean.getstrMobile();
		this.strLatitude = javaBean.strLatitude;
		this.strLongitude = javaBean.strLongitude;
	}

	@Override
	public String toString() {
		// The password is replaced by a fixed mask and the coordinates are left out; other values
		// appear trimmed, with empty text for null.
		return "UserJoinReq["+ " strFirstName=" + getstrFirstNameStr() + ", strSaaID=" + getstrSaaIDStr() + ", strEmailAddress=" + getstrEmailAddressStr() + ", strPassword=***, strLastName=" +  getstrLastNameStr() + ", strMobile=" + getstrMobileStr() + " ]";
	}
	
	/**
	 * Builds a new list of eight pairs in fixed order; e.g. a first name of "  Ann " and no
	 * location give strFirstName=Ann with empty strLatitude and strLongitude.
	 */
	public List<NameValuePair> getNameValuePair() {			
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair(PARAM_FirstName, this.getstrFirstNameStr()));
		nvps.add(new BasicNameValuePair(PARAM_SaaID, this.getstrSaaIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_EmailAddress, this.getstrEmailAddressStr()));
		nvps.add(new BasicNameValuePair(PARAM_Password, this.getstrPasswordStr()));		
		nvps.add(new BasicNameValuePair(PARAM_LastName, this.getstrLastNameStr()));
		nvps.add(new BasicNameValuePair(PARAM_Mobile, this.getstrMobileStr()));
		nvps.add(new BasicNameValuePair(PARAM_Latitude, this.getlatitudeStr()));
		nvps.add(new BasicNameValuePair(PARAM_Longitude, this.getlongitudeStr()));
		
		return nvps;
	}
	
	/**
	 * A null location is ignored and keeps any coordinates set earlier; otherwise both are
	 * overwritten together, e.g. latitude -33.8688 becomes the text "-33.8688".
	 */
	public void setLocation(Location location) {
		if(location!=null) {	
			this.strLatitude = Double.toString(location.getLatitude());
			this.strLongitude = Double.toString(location.getLongitude());		
		}		
	}
	
	/**
	 * Same null-to-empty and trim rule as the other ...Str getters, so an unset coordinate yields
	 * "".
	 */
	public String getlatitudeStr() {
		String result = "";
		if (this.strLatitude != null)
			result = this.strLatitude.trim();
		
		return result;
	}	

	public String getlongitudeStr() {
		String result = "";
		if (this.strLongitude != null)
			result = this.strLongitude.trim();
		
		return result;
	}
	
	public String getstrFirstNameStr() {
		String result = "";
		if (this.strFirstName != null)
			result = this.strFirstName.trim();
		
		return result;
	}
	
	public String getstrSaaIDStr() {
		String result = "";
		if (this.strSaaID != null)
			result = this.strSaaID.trim();
		
		return result;
	}
	
	public String getstrEmailAddressStr() {
		String result = "";
		if (this.strEmailAddress != null)
			result = this.strEmailAddress.trim();
		
		return result;
	}
	
	/**
	 * Spaces around the password are removed before it is sent, so " secret " goes out as
	 * "secret".
	 */
	public String getstrPasswordStr() {
		String result = "";
		if (this.strPassword != null)
			result = this.strPassword.trim();
		
		return result;
	}
	
	public String getstrLastNameStr() {
		String result = "";
		if (this.strLastName != null)
			result = this.strLastName.trim();
		
		return result;
	}
	
	public String getstrMobileStr() {
		String result = "";
		if (this.strMobile != null)
			result = this.strMobile.trim();
		
		return result;
	}
	
	
	
	/**
	 * Plain accessors store and return the raw value, including null and surrounding spaces; use
	 * the ...Str forms for trimmed output.
	 */
	public void setstrFirstName(String value) {
		this.strFirstName = value;
	}
	public String getstrFirstName() {
		return strFirstName;
	}

	public void setstrSaaID(String value) {
		this.strSaaID = value;
	}
	public String getstrSaaID() {
		return strSaaID;
	}

	public void setstrEmailAddress(String value) {
		this.strEmailAddress = value;
	}
	public String getstrEmailAddress() {
		return strEmailAddress;
	}

	public void setstrPassword(String value) {
		this.strPassword = value;
	}
	public String getstrPassword() {
		return strPassword;
	}

	public void setstrLastName(String value) {
		this.strLastName = value;
	}
	public String getstrLastName() {
		return strLastName;
	}
	public void setstrMobile(String value) {
		this.strMobile = value;
	}
	public String getstrMobile() {
		return strMobile;
	}	
}
