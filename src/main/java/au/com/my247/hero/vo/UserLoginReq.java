/*
 * Holds the email and password for a login call and turns them into two form parameters,
 * strEmailAddress then strPassword. Values are stored raw. The ...Str getters trim them or give
 * empty text for null, and both the parameter list and toString read through those getters.
 */
package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserLoginReq {
	
	private String strEmailAddress;
	private String strPassword;
	
	public static String PARAM_EmailAddress = "strEmailAddress";
	public static String PARAM_Password = "strPassword";	
	
	public UserLoginReq() {
		//Empty constructor
	}
	
	/**
	 * Copies the raw values, so nulls and surrounding spaces carry over unchanged.
	 */
	public UserLoginReq(UserLoginReq javaBean) {
		this.strEmailAddress = javaBean.getstrEmailAddress();
		this.strPassword = javaBean.getstrPassword();
	}

	@Override
	public String toString() {
		return "UserLoginReq[strEmailAddress=" + getstrEmailAddressStr() + ", strPassword=" + getstrPasswordStr() + "]";
	}
	
	/**
	 * Returns a new two-element list each call; a null email is still sent as strEmailAddress with
	 * empty text.
	 */
	public List<NameValuePair> getNameValuePair() {			
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair(PARAM_EmailAddress, this.getstrEmailAddressStr()));
		nvps.add(new BasicNameValuePair(PARAM_Password, this.getstrPasswordStr()));
		
		return nvps;
	}
	
	public String getstrEmailAddressStr() {
		String result = "";
		if (this.strEmailAddress != null)
			result = this.strEmailAddress.trim();
		
		return result;
	}
	
	public String getstrPasswordStr() {
		String result = "";
		if (this.strPassword != null)
			result = this.strPassword.trim();
		
		return result;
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
	
}
