/*
 * Carries one booking and its card payment details in eighteen fields: seventeen strings plus a
 * StampCard. Setters and plain getters store and return values unchanged, null included. The
 * ...Str getters return a trimmed copy, or "" for null, and toString and getNameValuePair read
 * only those getters. getNameValuePair turns the whole object into form parameters keyed by the
 * PARAM_ constants, one per field.
 */
package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Purchase
{
	public static final String PURCHASE_KEY = "purchase-key";

    /**
     * These are the parameter names getNameValuePair sends; they are not final, so any code can
     * change them for every Purchase at once.
     */
    public static String PARAM_bookingID = "bookingID";
    public static String PARAM_bookingDealTimeID = "bookingDealTimeID";
    public static String PARAM_bookingCost = "bookingCost";
    public static String PARAM_bookingRef = "bookingRef";
    public static String PARAM_bookingConfirm = "bookingConfirm";
    public static String PARAM_bookingTime = "bookingTime";
    public static String PARAM_bookingStartTime = "bookingStartTime";
    public static String PARAM_bookingEndTime = "bookingEndTime";
    public static String PARAM_bookingFirstName = "bookingFirstName";
    public static String PARAM_bookingSurname = "bookingSurname";
    public static String PARAM_bookingTotalPeople = "bookingTotalPeople";
    public static String PARAM_cardKey = "cardKey";
    public static String PARAM_cardID = "cardID";
    public static String PARAM_cardHolderName = "cardHolderName";
    public static String PARAM_cardResponse = "cardResponse";
    public static String PARAM_pkPass = "pkPass";
    public static String PARAM_usedFreeOffer = "usedFreeOffer";
    public static String PARAM_STAMP_CARD = "stampCard";
    
	/**
	 * Every booking and card value, cost and people count included, is kept as text. Nothing in
	 * this class parses or validates it, so "12.50" and "abc" are stored alike.
	 */
	private String bookingID;
	private String bookingDealTimeID;
	private String bookingCost;
	private String bookingRef;
	private String bookingConfirm;
	private String bookingTime;
	private String bookingStartTime;
	private String bookingEndTime;
	private String bookingFirstName;
	private String bookingSurname;
    private String bookingTotalPeople;
	private String cardKey;
	private String cardID;
	private String cardHolderName;
	private String cardResponse;
	private String pkPass;
	private String usedFreeOffer;
	/**
	 * The only non-string field; it reaches output only through its own toString.
	 */
	private StampCard stampCard;

	public Purchase()
	{
	}

	/**
	 * Copies references field by field; copy must be non-null. The new Purchase points at the same
	 * StampCard object as the source, so changes to that card are seen through both.
	 */
	public Purchase(Purchase copy)
	{
		this.bookingID = copy.getbookingID();
		this.bookingDealTimeID = copy.getbookingDealTimeID();
		this.bookingCost = copy.getbookingCost();
		this.bookingRef = copy.getbookingRef();
		this.bookingConfirm = copy.getbookingConfirm();
		this.bookingTime = copy.getbookingTime();
		this.bookingStartTime = copy.getbookingStartTime();
		this.bookingEndTime = copy.getbookingEndTime();
		this.bookingFirstName = copy.getbookingFirstName();
		this.bookingSurname = copy.getbookingSurname();
		this.bookingTotalPeople = copy.getbookingTotalPeople();
		this.cardKey = copy.getcardKey();
		this.cardID = copy.getcardID();
		this.cardHolderName = copy.getcardHolderName();
		this.cardResponse = copy.getcardResponse();
		this.pkPass = copy.getpkPass();
		this.usedFreeOffer = copy.getusedFreeOffer();
		this.stampCard = copy.getstampCard();
	}

	/**
	 * Lists every field in declaration order, card fields included, using the trimmed ...Str
	 * forms, so a null field shows as an empty value.
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("Purchase[");

		sb.append("bookingID=").append(getbookingIDStr()).append(", ");
		sb.append("bookingDealTimeID=").append(getbookingDealTimeIDStr()).append(", ");
		sb.append("bookingCost=").append(getbookingCostStr()).append(", ");
		sb.append("bookingRef=").append(getbookingRefStr()).append(", ");
		sb.append("bookingConfirm=").append(getbookingConfirmStr()).append(", ");
		sb.append("bookingTime=").append(getbookingTimeStr()).append(", ");
		sb.append("bookingStartTime=").append(getbookingStartTimeStr()).append(", ");
		sb.append("bookingEndTime=").append(getbookingEndTimeStr()).append(", ");
		sb.append("bookingFirstName=").append(getbookingFirstNameStr()).append(", ");
		sb.append("bookingSurname=").append(getbookingSurnameStr()).append(", ");
		sb.append("bookingTotalPeople=").append(getbookingTotalPeopleStr()).append(", ");
		sb.append("cardKey=").append(getcardKeyStr()).append(", ");
		sb.append("cardID=").append(getcardIDStr()).append(", ");
		sb.append("cardHolderName=").append(getcardHolderNameStr()).append(", ");
		sb.append("cardResponse=").append(getcardResponseStr()).append(", ");
		sb.append("pkPass=").append(getpkPassStr()).append(", ");
		sb.append("usedFreeOffer=").append(getusedFreeOfferStr()).append(", ");
		sb.append("stampCard=").append(getstampCardStr());

		sb.append("]");

		return sb.toString();
	}

    /**
     * Builds a new list on each call, so callers may add to or reorder it without affecting this
     * object. It has 18 pairs: the eleven booking fields, then the six card and pass fields, with
     * the stamp card last. No value is null; an unset field is sent as "".
     */
    public List<NameValuePair> getNameValuePair()
    {
        List <NameValuePair> nvps = new ArrayList <NameValuePair>();
        
        nvps.add(new BasicNameValuePair(PARAM_bookingID,this.getbookingIDStr()));
        nvps.add(new BasicNameValuePair(PARAM_bookingDealTimeID,this.getbookingDealTimeIDStr()));
        nvps.add(new BasicNameValuePair(PARAM_bookingCost,this.getbookingCostStr()));
        nvps.add(new BasicNameValuePair(PARAM_bookingRef,this.getbookingRefStr()));
        nvps.add(new BasicNameValuePair(PARAM_bookingConfirm,this.getbookingConfirmStr()));
        nvps.add(new BasicNameValuePair(PARAM_bookingTime,this.getbookingTimeStr()));
        nvps.add(new BasicNameValuePair(PARAM_bookingStartTime,this.getbookingStartTimeStr()));
        nvps.add(new BasicNameValuePair(PARAM_bookingEndTime,this.getbookingEndTimeStr()));
        nvps.add(new BasicNameValuePair(PARAM_bookingFirstName,this.getbookingFirstNameStr()));
        nvps.add(new BasicNameValuePair(PARAM_bookingSurname,this.getbookingSurnameStr()));
        nvps.add(new BasicNameValuePair(PARAM_bookingTotalPeople,this.getbookingTotalPeopleStr()));
        
        nvps.add(new BasicNameValuePair(PARAM_cardKey,this.getcardKeyStr()));
        nvps.add(new BasicNameValuePair(PARAM_cardID,this.getcardIDStr()));
        nvps.add(new BasicNameValuePair(PARAM_cardHolderName,this.getcardHolderNameStr()));
        nvps.add(new BasicNameValuePair(PARAM_cardResponse,this.getcardResponseStr()));
        nvps.add(new BasicNameValuePair(PARAM_pkPass,this.getpkPassStr()));
        nvps.add(new BasicNameValuePair(PARAM_usedFreeOffer,this.getusedFreeOfferStr()));
        nvps.add(new BasicNameValuePair(PARAM_STAMP_CARD,this.getstampCardStr()));

        return nvps;
    }
	/**
	 * Trims, so " ABC123 " becomes "ABC123", while getbookingID keeps the spaces. Each string
	 * field below has a getter of this same form.
	 */
	public String getbookingIDStr()
	{
		String result = "";

		if (bookingID != null)
		{
			result = bookingID.trim();
		}

		return result;
	}

	public String getbookingDealTimeIDStr()
	{
		String result = "";

		if (bookingDealTimeID != null)
		{
			result = bookingDealTimeID.trim();
		}

		return result;
	}

	/**
	 * Trimmed but not reformatted, so "5" is sent as "5", unlike Offer, which always formats its
	 * amount to two decimals.
	 */
	public String getbookingCostStr()
	{
		String result = "";

		if (bookingCost != null)
		{
			result = bookingCost.trim();
		}

		return result;
	}

	public String getbookingRefStr()
	{
		String result = "";

		if (bookingRef != null)
		{
			result = bookingRef.trim();
		}

		return result;
	}

	public String getbookingConfirmStr()
	{
		String result = "";

		if (bookingConfirm != null)
		{
			result = bookingConfirm.trim();
		}

		return result;
	}

	public String getbookingTimeStr()
	{
		String result = "";

		if (bookingTime != null)
		{
			result = bookingTime.trim();
		}

		return result;
	}

	public String getbookingStartTimeStr()
	{
		String result = "";

		if (bookingStartTime != null)
		{
			result = bookingStartTime.trim();
		}

		return result;
	}

	/**
	 * Start and end times are separate strings; nothing here checks their format or that one comes
	 * before the other.
	 */
	public String getbookingEndTimeStr()
	{
		String result = "";

		if (bookingEndTime != null)
		{
			result = bookingEndTime.trim();
		}

		return result;
	}

	public String getbookingFirstNameStr()
	{
		String result = "";

		if (bookingFirstName != null)
		{
			result = bookingFirstName.trim();
		}

		return result;
	}

	public String getbookingSurnameStr()
	{
		String result = "";

		if (bookingSurname != null)
		{
			result = bookingSurname.trim();
		}

		return result;
	}

	/**
	 * Stays text: "3 " becomes "3", but a non-numeric value is sent as it is.
	 */
	public String getbookingTotalPeopleStr()
	{
		String result = "";

		if (bookingTotalPeople != null)
		{
			result = bookingTotalPeople.trim();
		}

		return result;
	}

	/**
	 * Card values also pass through untouched apart from trimming, both here and in toString.
	 */
	public String getcardKeyStr()
	{
		String result = "";

		if (cardKey != null)
		{
			result = cardKey.trim();
		}

		return result;
	}

	public String getcardIDStr()
	{
		String result = "";

		if (cardID != null)
		{
			result = cardID.trim();
		}

		return result;
	}

	public String getcardHolderNameStr()
	{
		String result = "";

		if (cardHolderName != null)
		{
			result = cardHolderName.trim();
		}

		return result;
	}

	public String getcardResponseStr()
	{
		String result = "";

		if (cardResponse != null)
		{
			result = cardResponse.trim();
		}

		return result;
	}

	public String getpkPassStr()
	{
		String result = "";

		if (pkPass != null)
		{
			result = pkPass.trim();
		}

		return result;
	}

	/**
	 * Held as a string, not a boolean; whatever text was set is sent, trimmed, as the
	 * usedFreeOffer parameter.
	 */
	public String getusedFreeOfferStr()
	{
		String result = "";

		if (usedFreeOffer != null)
		{
			result = usedFreeOffer.trim();
		}

		return result;
	}

	/**
	 * Unlike the string getters, this does not trim. The result is whatever StampCard.toString
	 * returns, or "" when no card is set, and it is sent as the stampCard parameter.
	 */
	public String getstampCardStr()
	{
		String sc = "";

		if (stampCard != null)
		{
			sc=stampCard.toString();
		}

		return sc;
	}
	
	/**
	 * Plain setters keep the value as given, nulls and spaces included. Trimming happens only in
	 * the ...Str getters, so getbookingID after this call returns the untrimmed value.
	 */
	public void setbookingID(String abookingID)
	{
		this.bookingID = abookingID;
	}
	
	public String getbookingID()
	{
		return bookingID;
	}
	
	public void setbookingDealTimeID(String abookingDealTimeID)
	{
		this.bookingDealTimeID = abookingDealTimeID;
	}
	
	public String getbookingDealTimeID()
	{
		return bookingDealTimeID;
	}
	
	public void setbookingCost(String abookingCost)
	{
		this.bookingCost = abookingCost;
	}
	
	public String getbookingCost()
	{
		return bookingCost;
	}
	
	public void setbookingRef(String abookingRef)
	{
		this.bookingRef = abookingRef;
	}
	
	public String getbookingRef()
	{
		return bookingRef;
	}
	
	public void setbookingConfirm(String abookingConfirm)
	{
		this.bookingConfirm = abookingConfirm;
	}
	
	public String getbookingConfirm()
	{
		return bookingConfirm;
	}
	
	public void setbookingTime(String abookingTime)
	{
		this.bookingTime = abookingTime;
	}
	
	public String getbookingTime()
	{
		return bookingTime;
	}
	
	public void setbookingStartTime(String abookingStartTime)
	{
		this.bookingStartTime = abookingStartTime;
	}

	public String getbookingStartTime()
	{
		return bookingStartTime;
	}

	public void setbookingEndTime(String abookingEndTime)
	{
		this.bookingEndTime = abookingEndTime;
	}

	public String getbookingEndTime()
	{
		return bookingEndTime;
	}
	
	public void setbookingFirstName(String abookingFirstName)
	{
		this.bookingFirstName = abookingFirstName;
	}
	
	public String getbookingFirstName()
	{
		return bookingFirstName;
	}
	
	public void setbookingSurname(String abookingSurname)
	{
		this.bookingSurname = abookingSurname;
	}
	
	public String getbookingSurname()
	{
		return bookingSurname;
	}
	
	public void setbookingTotalPeople(String abookingTotalPeople)
	{
		this.bookingTotalPeople = abookingTotalPeople;
	}
	
	public String getbookingTotalPeople()
	{
		return bookingTotalPeople;
	}
	
	public void setcardKey(String acardKey)
	{
		this.cardKey = acardKey;
	}
	
	public String getcardKey()
	{
		return cardKey;
	}
	
	public void setcardID(String acardID)
	{
		this.cardID = acardID;
	}
	
	public String getcardID()
	{
		return cardID;
	}
	
	public void setcardHolderName(String acardHolderName)
	{
		this.cardHolderName = acardHolderName;
	}
	
	public String getcardHolderName()
	{
		return cardHolderName;
	}
	
	public void setcardResponse(String acardResponse)
	{
		this.cardResponse = acardResponse;
	}
	
	public String getcardResponse()
	{
		return cardResponse;
	}
	
	public void setpkPass(String apkPass)
	{
		this.pkPass = apkPass;
	}
	
	public String getpkPass()
	{
		return pkPass;
	}
	
	public void setusedFreeOffer(String ausedFreeOffer)
	{
		this.usedFreeOffer = ausedFreeOffer;
	}
	
	public String getusedFreeOffer()
	{
		return usedFreeOffer;
	}
	
	/**
	 * Stores the reference, not a copy; later changes to the StampCard show up in this Purchase's
	 * toString and parameters.
	 */
	public void setstampCard(StampCard astampCard)
	{
		this.stampCard = astampCard;
	}
	
	/**
	 * Returns the stored reference, which may be null; getstampCardStr handles the null case when
	 * a string is needed.
	 */
	public StampCard getstampCard()
	{
		return stampCard;
	}
}
