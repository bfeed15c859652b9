package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * CreditCard class
 */
public class CreditCard {

	public final static String CREDITCARD_KEY = "creditcard-key";
	/**
	 * Request parameter names used as keys by getNameValuePair. They are not final, so reassigning
	 * one changes every request built afterwards.
	 */
	public static String PARAM_CREDIT_CARD_ID = "CreditCardID";
	public static String PARAM_CARD_ID = "CardID";
	public static String PARAM_CARD_KEY = "CardKey";
	public static String PARAM_CARD_HOLDER_NAME = "CardHolderName";
	public static String PARAM_CARD_NUMBER = "CardNumber";
	public static String PARAM_CARD_TYPE = "CardType";
	/**
	 * Held as an int, so it is never null. It defaults to 0, and 0 also stands for an id that
	 * could not be parsed.
	 */
	private int creditCardID;
	private String cardID;
	private String cardKey;
	private String cardHolderName;
	private String cardNumber;
	private String cardType;

	/**
	 * This method is used to get the initial set-up of the object CreditCard
	 * 
	 * Constructor - public
	 */
	public CreditCard() {
	}

	/**
	 * This method is used to get the card information object and
	 * copy all the properties in new card object passed as
	 * argument
	 * 
	 * Constructor - public
	 * 
	 * @param copy
	 */
	public CreditCard(CreditCard copy) {
		// copy must not be null. The other fields are copied as raw values, which may be null or
		// untrimmed.
		creditCardID = copy.getCreditCardID();
		cardID = copy.getCardID();
		cardKey = copy.getCardKey();
		cardHolderName = copy.getCardHolderName();
		cardNumber = copy.getCardNumber();
		cardType = copy.getCardType();
	}

	/**
	 * This method is used to get the card information into string 
	 * format
	 * 
	 * To String - public
	 *
	 * This method is used to return the card information into
	 * string format
	 * @return CreditCard  information in string format
	 */
	@Override
	public String toString() {
		return "CreditCard[" + "CreditCardID=" + getCreditCardIDStr()
				+ ", CardID=" + getCardIDStr() + ", CardKey=" + getCardKeyStr()
				+ ", CardHolderName=" + getCardHolderNameStr()
				+ ", CardNumber=" + getCardNumberStr() + ", CardType="
				+ getCardTypeStr() + "]";
	}
	
	/**
	 * This method is used to get the CreditCard property like CreditCardID,
	 * CardID, CardKey, CardHolderName, CardNumber, CardType and assign all
	 * in new nvps object
	 * 
	 * List<NameValuePair>
	 *
	 * This method is used to return the list of NameValuePairs
	 * @return List<NameValuePair>
	 */
	public List<NameValuePair> getNameValuePair() {
		// Sent in the order CreditCardID, CardID, CardKey, CardHolderName, CardNumber, CardType.
		// CreditCardID is always present and is "0" when unset. Null strings are sent as empty
		// strings.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair(PARAM_CREDIT_CARD_ID,
				getCreditCardIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_CARD_ID, getCardIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_CARD_KEY, getCardKeyStr()));
		nvps.add(new BasicNameValuePair(PARAM_CARD_HOLDER_NAME,
				getCardHolderNameStr()));
		nvps.add(new BasicNameValuePair(PARAM_CARD_NUMBER, getCardNumberStr()));
		nvps.add(new BasicNameValuePair(PARAM_CARD_TYPE, getCardTypeStr()));

		return nvps;
	}

	/**
	 * This method is used to get the getCreditCardIDStr
	 * 
	 * String
	 * 
	 * @return CreditCardID
	 */
	public String getCreditCardIDStr() {
		// Never empty; an unset id gives "0".
		return Integer.toString(creditCardID);
	}

	/**
	 * This method is used to get the getCardIDStr
	 * 
	 * String
	 * 
	 * @return this.cardID, or an empty string when it is null
	 */
	public String getCardIDStr() {
		// Unlike the other *Str getters, this one does not trim; only null is replaced, by "".
		String cId = "";
		if (cardID != null) {
			cId = cardID;
		}
		return cId;
	}

	/**
	 * This method is used to get the getCardKeyStr
	 * 
	 * String
	 * 
	 * @return this.cardKey.trim()
	 */
	public String getCardKeyStr() {
		String aStr = "";
		if (cardKey != null) {
			aStr = cardKey.trim();
		}
		return aStr;
	}

	/**
	 * This method is used to get the getCardHolderNameStr
	 * 
	 * String 
	 * @return this.cardHolderName.trim()
	 */
	public String getCardHolderNameStr() {
		String aStr = "";
		if (cardHolderName != null) {
			aStr = cardHolderName.trim();
		}
		return aStr;
	}

	/**
	 * This method is used to get the getCardNumberStr
	 * 
	 * String
	 * 
	 * @return this.cardNumber.trim()
	 */
	public String getCardNumberStr() {
		String aStr = "";
		if (cardNumber != null) {
			aStr = cardNumber.trim();
		}
		return aStr;
	}

	/**
	 * This method is used to get the getCardTypeStr
	 * 
	 * String
	 * 
	 * @return this.cardType.trim()
	 */
	public String getCardTypeStr() {
		String aStr = "";
		if (cardType != null) {
			aStr = cardType.trim();
		}
		return aStr;
	}

	/**
	 * This method is used to setCreditCardID
	 * 
	 * void
	 * 
	 * @param aCreditCardIDStr
	 */
	public void setCreditCardID(String aCreditCardIDStr) {

		// Resets to 0 first, so any failed parse leaves 0. For example null, "", " 12", "abc" or
		// "2147483648" (beyond int range) all give 0, while "+12" gives 12.
		this.creditCardID = 0;

		try {
			this.creditCardID = Integer.parseInt(aCreditCardIDStr);
		} catch (Exception e) {
			this.creditCardID = 0;
		}
	}

	/**
	 * This method is used to setCreditCardID - overloaded
	 * 
	 * void
	 * 
	 * @param aCreditCardID
	 */
	public void setCreditCardID(int aCreditCardID) {
		// Stored as given; no range check is made, so negative ids are kept.
		this.creditCardID = aCreditCardID;
	}

	/**
	 * This method is used to get the getCreditCardID
	 * 
	 * int
	 * @return this.creditCardID
	 */
	public int getCreditCardID() {
		return this.creditCardID;
	}

	/**
	 * This method is used to setCardID
	 * 
	 * void
	 * 
	 * @param aCardID
	 */
	public void setCardID(String aCardID) {
		this.cardID = aCardID;
	}

	/**
	 * This method is used to setCardID overloaded
	 * 
	 * void
	 * 
	 * @param aCardID
	 */
	public void setCardID(int aCardID) {
		// Stores the decimal text, e.g. 42 becomes "42", so getCardID always returns a String.
		this.cardID = Integer.toString(aCardID);
	}

	/**
	 * This method is used to get the getCardID
	 * 
	 * String
	 * @return this.cardID
	 */
	public String getCardID() {
		return this.cardID;
	}

	/**
	 * This method is used to setCardKey
	 * 
	 * void
	 * 
	 * @param aCardKey
	 */
	public void setCardKey(String aCardKey) {
		this.cardKey = aCardKey;
	}

	/**
	 * This method is used to get the getCardKey
	 * 
	 * String
	 * @return this.cardKey
	 */
	public String getCardKey() {
		return this.cardKey;
	}

	/**
	 * This method is used to setCardHolderName
	 * 
	 * void
	 * 
	 * @param aCardHolderName
	 */
	public void setCardHolderName(String aCardHolderName) {
		this.cardHolderName = aCardHolderName;
	}

	/**
	 * This method is used to get the getCardHolderName
	 * 
	 * String
	 * @return this.cardHolderName
	 */
	public String getCardHolderName() {
		return this.cardHolderName;
	}

	/**
	 * This method is used to setCardNumber
	 * 
	 * void
	 * 
	 * @param aCardNumber
	 */
	public void setCardNumber(String aCardNumber) {
		this.cardNumber = aCardNumber;
	}

	/**
	 * This method is used to get the getCardNumber
	 * 
	 * String
	 * @return this.cardNumber
	 */
	public String getCardNumber() {
		return this.cardNumber;
	}

	/**
	 * This method is used to setCardType
	 * 
	 * void
	 * 
	 * @param aCardType
	 */
	public void setCardType(String aCardType) {
		this.cardType = aCardType;
	}

	/**
	 * This method is used to get the getCardType
	 * 
	 * String
	 * @return this.cardType
	 */
	public String getCardType() {
		return this.cardType;
	}
}
