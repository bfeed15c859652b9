/*
 * Holds three deal logo URL strings, kept raw and untrimmed, and exposes them through Str getters
 * that trim and map null to an empty string. Those getters feed both toString and
 * getNameValuePair, so neither output shows null.
 */
package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DealImage {

	public final static String DEALIMAGE_KEY = "dealimage-key";

	/**
	 * Parameter names for getNameValuePair, identical to the field names; they are not final, so a
	 * reassignment changes every later list.
	 */
	public static String PARAM_dealUrlLogoFull = "dealUrlLogoFull";
	public static String PARAM_dealUrlLogo100 = "dealUrlLogo100";
	public static String PARAM_dealUrlLogo200 = "dealUrlLogo200";

	private String dealUrlLogoFull;
	private String dealUrlLogo100;
	private String dealUrlLogo200;

	public DealImage () {
	}

	/**
	 * Copies the three raw values from src, keeping nulls and spaces; src must not be null.
	 */
	public DealImage (DealImage src) {
		this.dealUrlLogoFull = src.getdealUrlLogoFull();
		this.dealUrlLogo100 = src.getdealUrlLogo100();
		this.dealUrlLogo200 = src.getdealUrlLogo200();
	}

	@Override
	public String toString() {
		return "DealImage"+
			"[dealUrlLogoFull="+this.getdealUrlLogoFullStr()+
			", dealUrlLogo100="+this.getdealUrlLogo100Str()+
			", dealUrlLogo200="+this.getdealUrlLogo200Str()+
			"]";
	}

	/**
	 * Returns a new list of three pairs in the order full, 100, 200; an unset URL appears as a
	 * pair with an empty value rather than being left out.
	 */
	public List <NameValuePair> getNameValuePair() {
		List <NameValuePair> nvps = new ArrayList <NameValuePair> ();
		nvps.add(new BasicNameValuePair(PARAM_dealUrlLogoFull, this.getdealUrlLogoFullStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealUrlLogo100, this.getdealUrlLogo100Str()));
		nvps.add(new BasicNameValuePair(PARAM_dealUrlLogo200, this.getdealUrlLogo200Str()));
		return nvps;
	}

	public String getdealUrlLogoFullStr() {
		String aStr = "";
		if (this.dealUrlLogoFull != null) {
			aStr = this.dealUrlLogoFull.trim();
		}
		return aStr;
	}
	public String getdealUrlLogo100Str() {
		String aStr = "";
		if (this.dealUrlLogo100 != null) {
			aStr = this.dealUrlLogo100.trim();
		}
		return aStr;
	}
	public String getdealUrlLogo200Str() {
		String aStr = "";
		if (this.dealUrlLogo200 != null) {
			aStr = this.dealUrlLogo200.trim();
		}
		return aStr;
	}

	/**
	 * Setters store the value as given; trimming happens only in the Str getters.
	 */
	public void setdealUrlLogoFull (String adealUrlLogoFull) {
		this.dealUrlLogoFull = adealUrlLogoFull;
	}
	public String getdealUrlLogoFull () {
		return this.dealUrlLogoFull;
	}

	public void setdealUrlLogo100 (String adealUrlLogo100) {
		this.dealUrlLogo100 = adealUrlLogo100;
	}
	public String getdealUrlLogo100 () {
		return this.dealUrlLogo100;
	}

	public void setdealUrlLogo200 (String adealUrlLogo200) {
		this.dealUrlLogo200 = adealUrlLogo200;
	}
	public String getdealUrlLogo200 () {
		return this.dealUrlLogo200;
	}


}
