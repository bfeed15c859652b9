/*
 * Holds one deal id for a wallet lookup and gives it out either as a form parameter or appended to
 * a fixed service address. Both paths use the trimmed id, or empty text for null.
 */
package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WalletReq {
	
	public static final String WALLETREQ_KEY = "walletreq-key";
	
	public static String PARAM_strDealID = "strDealID";
	
	private String strDealID;

	public WalletReq() {
		//Empty constructor
	}
	
	public WalletReq(WalletReq javaBean) {
		this.strDealID = javaBean.getstrDealID();
	}

	@Override
	public String toString() {
		return "WalletReq[strDealID=" + getstrDealIDStr() + "]";
	}
	
	public List<NameValuePair> getNameValuePair() {			
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair(PARAM_strDealID,this.getstrDealIDStr()));
	
		return nvps;
	}
	
	/**
	 * The trimmed id is appended as is, with no encoding, so it must hold only characters valid in
	 * a query string; an unset id leaves the parameter empty.
	 */
	public String getUrl() {
		return "http://ws.dealservice.example/V1/Hero_v01.svc/json/deal/samsungWallet?strDealID=" + this.getstrDealIDStr();
	}
	
	public String getstrDealIDStr() {
		String result = "";
		if (this.strDealID != null)
			result = this.strDealID.trim();
		
		return result;
	}
	
	public void setstrDealID(String value) {
		this.strDealID = value;
	}	
	public String getstrDealID() {
		return strDealID;
	}
}
