/*
 * Carries one id value and offers it in two ways: appended to a fixed endpoint by getUrl, or as a
 * one-item form parameter list. Both read the trimmed accessor, which turns null into an empty
 * string.
 */
package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TermsReq {
	
	public static String PARAM_DealCalID = "strdealCalID" ;
	
	private String strdealCalID;
	
	
	public TermsReq() {
		
	}
	
	public TermsReq(TermsReq copy) {
		strdealCalID = copy.getstrdealCalID();
	}

	public String toString() {
		return "TermsReq[" 
				+ "strdealCalID=" + getstrdealCalIDStr()
				+ "]";
	}
	
	/**
	 * The id is appended without URL encoding. When it is unset, the string ends with "strDealID="
	 * and nothing after it.
	 */
	public String getUrl() {
		return "http://ws.service.example/V1/Hero_v01.svc/json/deal/dealTermsConditions?strDealID=" + getstrdealCalIDStr();
	}
	
	public List<NameValuePair> getNameValuePair() {
		
		List <NameValuePair> nvps = new ArrayList <NameValuePair>();
		nvps.add(new BasicNameValuePair(PARAM_DealCalID, getstrdealCalIDStr()));
		
		return nvps;
	}

	public String getstrdealCalIDStr() {
		String aStr = "";
		if (this.strdealCalID != null) {
			aStr = this.strdealCalID.trim();
		}
		return aStr;
	}
	
	public void setstrdealCalID( String astrdealCalID ) {
		this.strdealCalID = astrdealCalID;
	}
	
	public String getstrdealCalID() {
		return this.strdealCalID;
	}

}
