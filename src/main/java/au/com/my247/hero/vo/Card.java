package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Card class
 */
public class Card {

	public final static String CARD_KEY = "card-key";
	/**
	 * Request parameter names, used as keys by getNameValuePair. They are not final, so
	 * reassigning one changes every request built afterwards.
	 */
	public static String PARAM_strCardID = "strCardID";
	public static String PARAM_hasFreeOffer = "hasFreeOffer";
	public static String PARAM_qtdyFreeOffer = "qtdyFreeOffer";
	public static String PARAM_stamps = "stamps";
	/**
	 * Every field is held as a String. The *Str getters never return null and trim whitespace,
	 * while the plain getters return raw values.
	 */
	private String strCardID;
	private String hasFreeOffer;
	private String qtdyFreeOffer;
	private String stamps;

	/**
	 * This method is used to get the initial set-up of the object Card
	 * 
	 * Constructor - public
	 */
	public Card() {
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
	public Card(Card copy) {
		// Copies the raw values, which may be untrimmed or null; copy itself must not be null.
		strCardID = copy.getstrCardID();
		hasFreeOffer = copy.gethasFreeOffer();
		qtdyFreeOffer = copy.getqtdyFreeOffer();
		stamps = copy.getstamps();
	}

	/**
	 * This method is used to get the card information into string 
	 * format
	 * 
	 * To String - public
	 *
	 * This method is used to return the card information into
	 * string format
	 * @return Card  information in string format
	 */
	@Override
	public String toString() {
		// Built from the *Str getters, so null fields print as empty text.
		return "Card[" + "strCardID=" + getstrCardIDStr() + ", hasFreeOffer="
				+ gethasFreeOfferStr() + ", qtdyFreeOffer="
				+ getqtdyFreeOfferStr() + ", stamps=" + getstampsStr() + "]";
	}

	/**
	 * This method is used to get the Card property like strCardID,
	 * hasFreeOffer, qtdyFreeOffer, stamps and assign all in new nvps object
	 * 
	 * List<NameValuePair>
	 *
	 * This method is used to return the list of NameValuePairs
	 * @return List<NameValuePair>
	 */
	public List<NameValuePair> getNameValuePair() {
		// Sent in the order strCardID, hasFreeOffer, qtdyFreeOffer, stamps. A null field is sent
		// as an empty string and is never left out.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair(PARAM_strCardID, getstrCardIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_hasFreeOffer,
				gethasFreeOfferStr()));
		nvps.add(new BasicNameValuePair(PARAM_qtdyFreeOffer,
				getqtdyFreeOfferStr()));
		nvps.add(new BasicNameValuePair(PARAM_stamps, getstampsStr()));
		return nvps;
	}

	/**
	 * This method is used to get the CardIdStr
	 * 
	 * String
	 * 
	 * @return this.strCardID.trim()
	 */
	public String getstrCardIDStr() {
		// Null becomes "" and surrounding whitespace is removed, e.g. " 12 " becomes "12".
		String aStr = "";
		if (strCardID != null) {
			aStr = strCardID.trim();
		}
		return aStr;
	}

	/**
	 * This method is used to gethasFreeOfferStr
	 * 
	 * String
	 * 
	 * @return this.hasFreeOffer.trim()
	 */
	public String gethasFreeOfferStr() {
		String aStr = "";
		if (hasFreeOffer != null) {
			aStr = hasFreeOffer.trim();
		}
		return aStr;
	}

	/**
	 * This method is used to getqtdyFreeOfferStr
	 * 
	 * String
	 * 
	 * @return this.qtdyFreeOffer.trim()
	 */
	public String getqtdyFreeOfferStr() {
		String aStr = "";
		if (qtdyFreeOffer != null) {
			aStr = qtdyFreeOffer.trim();
		}
		return aStr;
	}

	/**
	 * This method is used to getstampsStr
	 * 
	 * String
	 * 
	 * @return this.stamps.trim()
	 */
	public String getstampsStr() {
		String aStr = "";
		if (stamps != null) {
			aStr = stamps.trim();
		}
		return aStr;
	}

	/**
	 * This method is used to setstrCardID
	 * 
	 * void
	 * 
	 * @param astrCardID
	 */
	public void setstrCardID(String astrCardID) {
		this.strCardID = astrCardID;
	}

	/**
	 * This method is used to get the strCardID
	 * 
	 * String
	 * @return this.strCardID
	 */
	public String getstrCardID() {
		return this.strCardID;
	}

	/**
	 * This method is used to sethasFreeOffer
	 * 
	 * void
	 * 
	 * @param ahasFreeOffer
	 */
	public void sethasFreeOffer(String ahasFreeOffer) {
		this.hasFreeOffer = ahasFreeOffer;
	}

	/**
	 * This method is used to get the hasFreeOffer
	 * 
	 * String
	 * @return this.hasFreeOffer
	 */
	public String gethasFreeOffer() {
		return this.hasFreeOffer;
	}

	/**
	 * This method is used to setqtdyFreeOffer
	 * 
	 * void
	 * 
	 * @param aqtdyFreeOffer
	 */
	public void setqtdyFreeOffer(String aqtdyFreeOffer) {
		this.qtdyFreeOffer = aqtdyFreeOffer;
	}

	/**
	 * This method is used to get the qtdyFreeOffer
	 * 
	 * String
	 * @return this.qtdyFreeOffer
	 */
	public String getqtdyFreeOffer() {
		return this.qtdyFreeOffer;
	}

	/**
	 * This method is used to setstamps
	 * 
	 * void
	 * 
	 * @param astamps
	 */
	public void setstamps(String astamps) {
		this.stamps = astamps;
	}

	/**
	 * This method is used to get the stamps
	 * 
	 * String
	 * @return this.stamps
	 */
	public String getstamps() {
		return this.stamps;
	}
}
