/*
 * Carries the single deal ID for a deal date-slots request and renders it either as a query string
 * on a fixed service address or as one form parameter; both use the trimmed ID, which is empty
 * when null.
 */
package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DealDateReq {

	public final static String DEALDATEREQ_KEY = "dealdatereq-key";

	public static String PARAM_strDealID = "strDealID";

	private String strDealID;

	public DealDateReq () {
	}

	public DealDateReq (DealDateReq src) {
		this.strDealID = src.getstrDealID();
	}

	@Override
	public String toString() {
		return "DealDateReq"+
			"[strDealID="+this.getstrDealIDStr()+
			"]";
	}

	/**
	 * A null ID still produces the strDealID= parameter, just with an empty value; an ID of " 12 "
	 * gives strDealID=12.
	 */
	public String getUrl() {
		String aUrl = "";
		aUrl += "http://ws.dealsapi.example/V1/Service_v01.svc/json/deal/dealDateSlots";
		aUrl += "?strDealID="+this.getstrDealIDStr();
		return aUrl;
	}
	public List <NameValuePair> getNameValuePair() {
		List <NameValuePair> nvps = new ArrayList <NameValuePair> ();
		nvps.add(new BasicNameValuePair(PARAM_strDealID, this.getstrDealIDStr()));
		return nvps;
	}

	public String getstrDealIDStr() {
		String aStr = "";
		if (this.strDealID != null) {
			aStr = this.strDealID.trim();
		}
		return aStr;
	}

	public void setstrDealID (String astrDealID) {
		this.strDealID = astrDealID;
	}
	public String getstrDealID () {
		return this.strDealID;
	}


}
