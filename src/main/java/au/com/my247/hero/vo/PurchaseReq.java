/*
 * Holds the fields of a purchase request as raw strings and turns them into HTTP form parameters
 * for the Apache HttpClient API. The setters store values exactly as given. The ...Str accessors
 * read them back trimmed, with null turned into an empty string, and both getNameValuePair and
 * toString are built only from those accessors. The PARAM_ constants supply the parameter names,
 * one per field. No field is required or checked, so a request with nothing set still yields a
 * full parameter list of empty values.
 */
package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PurchaseReq {
	/**
	 * A fixed key string, final unlike the PARAM_ names below; nothing in this class reads it.
	 */
	public static final String PURCHASEREQ_KEY = "purchasereq-key";
	
	/**
	 * Form parameter names, one per field, each used once in getNameValuePair. They are public and
	 * not final, so assigning a new value changes the name sent by every instance from then on.
	 */
	public static String PARAM_UserToken = "strUserToken";
	public static String PARAM_strdealID = "strdealID" ;
	public static String PARAM_strUnits = "strUnits" ;
	public static String PARAM_strCalID = "strCalID" ;
	public static String PARAM_strDealTimeID = "strDealTimeID" ;
	public static String PARAM_strUsingDealVault = "strUsingDealVault" ;
	public static String PARAM_strHeroCoinsUsed = "strHeroCoinsUsed" ;
	public static String PARAM_strFreeOfferCardID = "strFreeOfferCardID" ;
	public static String PARAM_strPaymentType = "strPaymentType" ;
	public static String PARAM_strTransactionRef = "strTransactionRef" ;
	public static String PARAM_strCardKey = "strCardKey" ;
	public static String PARAM_strCardID = "strCardID" ;
	public static String PARAM_strSaveCard = "strSaveCard" ;
	public static String PARAM_strCardNumber = "strCardNumber" ;
	public static String PARAM_strCardHoldersName = "strCardHoldersName" ;
	public static String PARAM_strCardExpireMonth = "strCardExpireMonth" ;
	public static String PARAM_strCardExpireYear = "strCardExpireYear" ;
	public static String PARAM_strCardSecurityCode = "strCardSecurityCode" ;
	public static String PARAM_strGuid = "strGuid";
	
	/**
	 * Raw values as handed to the setters, possibly null or padded with spaces. Nothing here
	 * converts them, so units, coin counts, flags and dates all stay strings, and their format is
	 * whatever the caller stored.
	 */
	private String strUserToken;
	private String strDealID;
	private String strUnits;
	private String strCalID;
	private String strDealTimeID;
	private String strUsingDealVault;
	private String strHeroCoinsUsed;
	private String strFreeOfferCardID;
	private String strPaymentType;
	private String strTransactionRef;
	private String strCardKey;
	private String strCardID;
	private String strSaveCard;
	/**
	 * The card number and security code are held as plain strings. toString masks them, but
	 * getNameValuePair and the raw getters return them as stored.
	 */
	private String strCardNumber;
	private String strCardHoldersName;
	private String strCardExpireMonth;
	private String strCardExpireYear;
	private String strCardSecurityCode;
	private String strGuid;
	
	/**
	 * Leaves every field null, so each ...Str accessor returns an empty string until a setter is
	 * called.
	 */
	public PurchaseReq() {
		
	}
	
	/**
	 * Copies through the raw getters, so nulls and surrounding spaces carry over untrimmed. A null
	 * argument throws NullPointerException at the first getter call. Strings are immutable, so a
	 * later setter on either object does not affect the other.
	 */
	public PurchaseReq( PurchaseReq copy ) {
		strUserToken = copy.getstrUserToken();
		strDealID = copy.getstrdealID();
		strUnits =  copy.getstrUnits();
		strCalID =  copy.getstrCalID();
		strDealTimeID =  copy.getstrDealTimeID();
		strUsingDealVault =  copy.getstrUsingDealVault();
		strHeroCoinsUsed =  copy.getstrHeroCoinsUsed();
		strFreeOfferCardID =  copy.getstrFreeOfferCardID();
		strPaymentType =  copy.getstrPaymentType();
		strTransactionRef =  copy.getstrTransactionRef();
		strCardKey =  copy.getstrCardKey();
		strCardID =  copy.getstrCardID();
		strSaveCard =  copy.getstrSaveCard();
		strCardNumber =  copy.getstrCardNumber();
		strCardHoldersName =  copy.getstrCardHoldersName();
		strCardExpireMonth =  copy.getstrCardExpireMonth();
		strCardExpireYear =  copy.getstrCardExpireYear();
		strCardSecurityCode =  copy.getstrCardSecurityCode();
		strGuid = copy.getstrGuid();
	}

	/**
	 * Built from the ...Str getters, so a null field prints as empty and every value is trimmed.
	 * The user token, card number and security code are never printed.
	 */
	public String toString() {
		// strGuid is masked too, so four fields show as *** whatever their value, even when null.
		// The other values are printed trimmed and unquoted, so a value that contains ", " can
		// look like a field boundary.
		return "PurchaseReq[" 
			+ "strUserToken=***"
			+ ", strdealID=" + getstrdealIDStr()
			+ ", strUnits=" + getstrUnitsStr()
			+ ", strCalID=" + getstrCalIDStr()
			+ ", strDealTimeID=" + getstrDealTimeIDStr()
			+ ", strUsingDealVault=" + getstrUsingDealVaultStr()
			+ ", strHeroCoinsUsed=" + getstrHeroCoinsUsedStr()
			+ ", strFreeOfferCardID=" + getstrFreeOfferCardIDStr()
			+ ", strPaymentType=" + getstrPaymentTypeStr()
			+ ", strTransactionRef=" + getstrTransactionRefStr()
			+ ", strCardKey=" + getstrCardKeyStr()
			+ ", strCardID=" + getstrCardIDStr()
			+ ", strSaveCard=" + getstrSaveCardStr()
			+ ", strCardNumber=***"
			+ ", strCardHoldersName=" + getstrCardHoldersNameStr()
			+ ", strCardExpireMonth=" + getstrCardExpireMonthStr()
			+ ", strCardExpireYear=" + getstrCardExpireYearStr()
			+ ", strCardSecurityCode=***"
			+ ", strGuid=***"
			+ "]";
	}
	
	/**
	 * Builds a new list on each call, holding exactly nineteen pairs in a fixed order, one per
	 * PARAM_ name. Every field is included even when unset: null is sent as an empty value rather
	 * than left out, so the receiver cannot tell unset from empty. Example: with only strUnits set
	 * to " 2 ", the list holds strUnits=2 plus eighteen pairs with empty values.
	 */
	public List<NameValuePair> getNameValuePair() {
		
		List <NameValuePair> nvps = new ArrayList <NameValuePair>();
		nvps.add(new BasicNameValuePair(PARAM_UserToken, getstrUserTokenStr()));
		nvps.add(new BasicNameValuePair(PARAM_strdealID, getstrdealIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_strUnits, getstrUnitsStr()));
		nvps.add(new BasicNameValuePair(PARAM_strCalID, getstrCalIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_strDealTimeID, getstrDealTimeIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_strUsingDealVault, getstrUsingDealVaultStr()));
		nvps.add(new BasicNameValuePair(PARAM_strHeroCoinsUsed, getstrHeroCoinsUsedStr()));
		nvps.add(new BasicNameValuePair(PARAM_strFreeOfferCardID, getstrFreeOfferCardIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_strPaymentType, getstrPaymentTypeStr()));
		nvps.add(new BasicNameValuePair(PARAM_strTransactionRef, getstrTransactionRefStr()));
		nvps.add(new BasicNameValuePair(PARAM_strCardKey, getstrCardKeyStr()));
		nvps.add(new BasicNameValuePair(PARAM_strCardID, getstrCardIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_strSaveCard, getstrSaveCardStr()));
		nvps.add(new BasicNameValuePair(PARAM_strCardNumber, getstrCardNumberStr()));
		nvps.add(new BasicNameValuePair(PARAM_strCardHoldersName, getstrCardHoldersNameStr()));
		nvps.add(new BasicNameValuePair(PARAM_strCardExpireMonth, getstrCardExpireMonthStr()));
		nvps.add(new BasicNameValuePair(PARAM_strCardExpireYear, getstrCardExpireYearStr()));
		nvps.add(new BasicNameValuePair(PARAM_strCardSecurityCode, getstrCardSecurityCodeStr()));
		nvps.add(new BasicNameValuePair(PARAM_strGuid, getstrGuidStr()));
		
		return nvps;
	}

	/**
	 * Every ...Str accessor follows the same rule. Null becomes "", and anything else loses
	 * leading and trailing characters at or below U+0020, as String.trim does. For example "  abc
	 * \n" gives "abc", and a string of only spaces gives "".
	 */
	public String getstrUserTokenStr() {
		String aStr = "";
		if (this.strUserToken != null) {
			aStr = this.strUserToken.trim();
		}
		return aStr;
	}
	/**
	 * Reads the field strDealID. The lower-case d in the method name matches the constant
	 * PARAM_strdealID, not the field.
	 */
	public String getstrdealIDStr() {
		String aStr = "";
		if (this.strDealID != null) {
			aStr = this.strDealID.trim();
		}
		return aStr;
	}
	public String getstrUnitsStr() {
		String aStr = "";
		if (this.strUnits != null) {
			aStr = this.strUnits.trim();
		}
		return aStr;
	}
	public String getstrCalIDStr() {
		String aStr = "";
		if (this.strCalID != null) {
			aStr = this.strCalID.trim();
		}
		return aStr;
	}
	public String getstrDealTimeIDStr() {
		String aStr = "";
		if (this.strDealTimeID != null) {
			aStr = this.strDealTimeID.trim();
		}
		return aStr;
	}
	public String getstrUsingDealVaultStr() {
		String aStr = "";
		if (this.strUsingDealVault != null) {
			aStr = this.strUsingDealVault.trim();
		}
		return aStr;
	}
	public String getstrHeroCoinsUsedStr() {
		String aStr = "";
		if (this.strHeroCoinsUsed != null) {
			aStr = this.strHeroCoinsUsed.trim();
		}
		return aStr;
	}
	public String getstrFreeOfferCardIDStr() {
		String aStr = "";
		if (this.strFreeOfferCardID != null) {
			aStr = this.strFreeOfferCardID.trim();
		}
		return aStr;
	}
	public String getstrPaymentTypeStr() {
		String aStr = "";
		if (this.strPaymentType != null) {
			aStr = this.strPaymentType.trim();
		}
		return aStr;
	}
	public String getstrTransactionRefStr() {
		String aStr = "";
		if (this.strTransactionRef != null) {
			aStr = this.strTransactionRef.trim();
		}
		return aStr;
	}
	public String getstrCardKeyStr() {
		String aStr = "";
		if (this.strCardKey != null) {
			aStr = this.strCardKey.trim();
		}
		return aStr;
	}
	public String getstrCardIDStr() {
		String aStr = "";
		if (this.strCardID != null) {
			aStr = this.strCardID.trim();
		}
		return aStr;
	}
	public String getstrSaveCardStr() {
		String aStr = "";
		if (this.strSaveCard != null) {
			aStr = this.strSaveCard.trim();
		}
		return aStr;
	}
	public String getstrCardNumberStr() {
		String aStr = "";
		if (this.strCardNumber != null) {
			aStr = this.strCardNumber.trim();
		}
		return aStr;
	}
	public String getstrCardHoldersNameStr() {
		String aStr = "";
		if (this.strCardHoldersName != null) {
			aStr = this.strCardHoldersName.trim();
		}
		return aStr;
	}
	public String getstrCardExpireMonthStr() {
		String aStr = "";
		if (this.strCardExpireMonth != null) {
			aStr = this.strCardExpireMonth.trim();
		}
		return aStr;
	}
	public String getstrCardExpireYearStr() {
		String aStr = "";
		if (this.strCardExpireYear != null) {
			aStr = this.strCardExpireYear.trim();
		}
		return aStr;
	}
	/**
	 * The value returned here goes out unmasked in getNameValuePair, while toString prints ***
	 * instead.
	 */
	public String getstrCardSecurityCodeStr() {
		String aStr = "";
		if (this.strCardSecurityCode != null) {
			aStr = this.strCardSecurityCode.trim();
		}
		return aStr;
	}
	
	public String getstrGuidStr() {
		String aStr = "";
		if (this.strGuid != null) {
			aStr = this.strGuid.trim();
		}
		return aStr;
	}

	
	/**
	 * Each setter stores the reference unchanged, including null or untrimmed text. Trimming
	 * happens only when a ...Str accessor reads the value.
	 */
	public void setstrUserToken( String astrUserToken ) {
		this.strUserToken = astrUserToken;
	}
	/**
	 * Each raw getter returns the stored value as set, which may be null. Use the ...Str form
	 * where a non-null, trimmed string is needed.
	 */
	public String getstrUserToken() {
		return this.strUserToken;
	}
	public void setstrdealID( String astrdealID ) {
		this.strDealID = astrdealID;
	}
	
	public String getstrdealID() {
		return this.strDealID;
	}
	
	public void setstrUnits( String astrUnits ) {
		this.strUnits = astrUnits;
	}
	
	public String getstrUnits() {
		return this.strUnits;
	}

	public void setstrCalID( String astrCalID ) {
		this.strCalID = astrCalID;
	}
	
	public String getstrCalID() {
		return this.strCalID;
	}
	
	public void setstrDealTimeID( String astrDealTimeID ) {
		this.strDealTimeID = astrDealTimeID;
	}
	
	public String getstrDealTimeID() {
		return this.strDealTimeID;
	}
	
	public void setstrUsingDealVault( String astrUsingDealVault ) {
		this.strUsingDealVault = astrUsingDealVault;
	}
	
	public String getstrUsingDealVault() {
		return this.strUsingDealVault;
	}
	
	public void setstrHeroCoinsUsed( String astrHeroCoinsUsed ) {
		this.strHeroCoinsUsed = astrHeroCoinsUsed;
	}
	public String getstrHeroCoinsUsed() {
		return this.strHeroCoinsUsed;
	}
	public void setstrFreeOfferCardID( String astrFreeOfferCardID ) {
		this.strFreeOfferCardID = astrFreeOfferCardID;
	}
	
	public String getstrFreeOfferCardID() {
		return this.strFreeOfferCardID;
	}
	
	public void setstrPaymentType( String astrPaymentType ) {
		this.strPaymentType = astrPaymentType;
	}
	
	public String getstrPaymentType() {
		return this.strPaymentType;
	}
	
	public void setstrTransactionRef( String astrTransactionRef ) {
		this.strTransactionRef = astrTransactionRef;
	}
	
	public String getstrTransactionRef() {
		return this.strTransactionRef;
	}
	
	public void setstrCardKey( String astrCardKey ) {
		this.strCardKey = astrCardKey;
	}
	public String getstrCardKey() {
		return this.strCardKey;
	}

	public void setstrCardID( String astrCardID ) {
		this.strCardID = astrCardID;
	}

	public String getstrCardID() {
		return this.strCardID;
	}

	public void setstrSaveCard( String astrSaveCard ) {
		this.strSaveCard = astrSaveCard;
	}
	public String getstrSaveCard() {
		return this.strSaveCard;
	}
	/**
	 * No check of length, digits or format. Whatever is stored here is what getNameValuePair sends
	 * after trimming.
	 */
	public void setstrCardNumber( String astrCardNumber ) {
		this.strCardNumber = astrCardNumber;
	}
	public String getstrCardNumber() {
		return this.strCardNumber;
	}
	public void setstrCardHoldersName( String astrCardHoldersName ) {
		this.strCardHoldersName = astrCardHoldersName;
	}
	
	public String getstrCardHoldersName() {
		return this.strCardHoldersName;
	}
	/**
	 * Expiry month and year are separate strings with no range check, so a value such as "13" is
	 * sent as given after trimming.
	 */
	public void setstrCardExpireMonth( String astrCardExpireMonth ) {
	this.strCardExpireMonth = astrCardExpireMonth ;
	}
	
	public String getstrCardExpireMonth() {
		return this.strCardExpireMonth;
	}
	public void setstrCardExpireYear( String astrCardExpireYear ) {
	this.strCardExpireYear = astrCardExpireYear;
	}
	
	public String getstrCardExpireYear() {
		return this.strCardExpireYear;
	
	}
	
	public void setstrCardSecurityCode( String astrCardSecurityCode ) {
		this.strCardSecurityCode = astrCardSecurityCode;
	}
	
	public String getstrCardSecurityCode() {
		return this.strCardSecurityCode;
	}
	
	/**
	 * strGuid goes out as a form parameter like the others but is masked in toString, as the token
	 * is.
	 */
	public void setstrGuid( String  astrGuid) {
		this.strGuid = astrGuid;
	}
	
	public String getstrGuid() {
		return this.strGuid;
	}

}
