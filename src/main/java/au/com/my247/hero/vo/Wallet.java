/*
 * Describes a deal's wallet entry: deal id, ticket id, a type label and a status text. A Wallet
 * built from a Deal takes the deal's trimmed id with a fixed type label and the placeholder status
 * UNKNOWN. getWalletReq reduces it to the one-field request for that deal. getNameValuePair and
 * toString read through the ...Str getters, which trim values and turn null into empty text.
 */
package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Wallet {
	
	public static final String WALLET_KEY = "wallet-key";
	
	public static String PARAM_strDealID = "strDealID";
	public static String PARAM_TICKET_ID = "TicketId";
	public static String PARAM_Type 	 = "Type";
	public static String PARAM_Status	 = "Status";
	
	/**
	 * Status texts for callers to assign; the Deal constructor uses its own UNKNOWN placeholder,
	 * which is not among them.
	 */
	public static String STATUS_EXISTS		     = "EXISTS";
	public static String STATUS_NOT_FOUND        = "NOT_FOUND";
	public static String STATUS_NETWORK_ERROR    = "NETWORK_ERROR";
	public static String STATUS_INTERNAL_ERROR   = "INTERNAL_ERROR";
	public static String STATUS_UNKNOWN_ERROR    = "UNKNOWN_ERROR";
	
	private String strDealID;
	private String ticketId;
	private String type;
	private String status;
	
	public Wallet() {
		//Empty constructor
	}
	
	/**
	 * deal must not be null, since its id is read at once; ticketId stays null and is sent as
	 * empty text until setTicketId is called.
	 */
	public Wallet(Deal deal) {
		this.strDealID = deal.getdealIDStr();
		this.type = "Samsung Wallet";
		this.status = "UNKNOWN";
	}	
	
	/**
	 * Copies the raw values, so nulls and surrounding spaces carry over unchanged.
	 */
	public Wallet(Wallet javaBean) {
		this.strDealID = javaBean.getstrDealID();
		this.ticketId = javaBean.getTicketId();
		this.type = javaBean.getType();
		this.status = javaBean.getStatus();
	}
	
	/**
	 * Only the deal id, already trimmed, goes into the request; ticket, type and status are
	 * dropped.
	 */
	public WalletReq getWalletReq() {
		WalletReq wr = new WalletReq();
		wr.setstrDealID(this.getstrDealIDStr());
		
		return wr;
	}

	@Override
	public String toString() {
		return "Wallet[strDealID=" + getstrDealIDStr() + ", TicketId=" + getTicketIdStr() + ", Type=" + getTypeStr() + ", Status=" +  getStatusStr() + "]";
	}
	
	/**
	 * Four pairs in fixed order; e.g. a wallet made from a deal with id " 42 " and no ticket gives
	 * strDealID=42, empty TicketId, the fixed type label and Status=UNKNOWN.
	 */
	public List<NameValuePair> getNameValuePair() {			
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair(PARAM_strDealID,this.getstrDealIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_TICKET_ID, this.getTicketIdStr()));
		nvps.add(new BasicNameValuePair(PARAM_Type, this.getTypeStr()));
		nvps.add(new BasicNameValuePair(PARAM_Status, this.getStatusStr()));
		
		return nvps;
	}
	
	public String getstrDealIDStr() {
		String result = "";
		if (this.strDealID != null)
			result = this.strDealID.trim();
		
		return result;
	}
	
	public String getTicketIdStr() {
		String result = "";
		if (this.ticketId != null)
			result = this.ticketId.trim();
		
		return result;
	}	
	
	public String getTypeStr() {
		String result = "";
		if (this.type != null)
			result = this.type.trim();
		
		return result;
	}	
	
	public String getStatusStr() {
		String result = "";
		if (this.status != null)
			result = this.status.trim();
		
		return result;
	}	

	public void setstrDealID(String value) {
		this.strDealID = value;
	}	
	public String getstrDealID() {
		return strDealID;
	}
			
	public void setTicketId(String value) {
		this.ticketId = value;
	}	
	public String getTicketId() {
		return ticketId;
	}
			
	public void setType(String value) {
		this.type = value;
	}	
	public String getType() {
		return type;
	}
			
	public void setStatus(String value) {
		this.status = value;
	}	
	public String getStatus() {
		return status;
	}
}
