/*
 * Carries one offer on a deal as typed fields and converts it to and from text. The String setters
 * parse text into ints, a double and a java.sql.Date, falling back to 0, 0.0 or null on any
 * failure instead of throwing. The ...Str getters format the fields back to strings, and both
 * toString and getNameValuePair read only those getters. A value read in through the String
 * setters and sent out therefore goes through one parse and one format.
 */
package au.com.my247.hero.vo;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Offer
{
	public static final String OFFER_KEY = "offer-key";
	
    /**
     * These are the parameter keys getNameValuePair sends; they are not final, so assigning one
     * changes the key for every Offer.
     */
    public static String PARAM_DEAL_ID = "DealId";
    public static String PARAM_DEAL_CAL_ID = "DealCalId";
    public static String PARAM_DEAL_TIME_ID = "DealTimeId";
    public static String PARAM_DEAL_TITLE = "DealTitle";
    public static String PARAM_DEAL_PLACE = "DealPlace";
    public static String PARAM_NUM_PEOPLE = "NumPeople";
    public static String PARAM_OFFER_TIME = "OfferTime";
    public static String PARAM_OFFER_DATE = "OfferDate";
    public static String PARAM_OFFER_AMOUNT = "OfferAmount";
    public static String PARAM_COLOUR = "colour";
    
	private int dealId;
	private int dealCalId;
	private int dealTimeId;
	private String dealTitle;
	private String dealPlace;
	private int numPeople;
	private String offerTime;
	private Date offerDate;
	private double offerAmount;
	private int colour;

	public Offer()
	{
	}

	/**
	 * Field-by-field copy; offerDate refers to the same mutable Date object as in copy, so setTime
	 * on it is seen by both Offers.
	 */
	public Offer(Offer copy)
	{
		this.dealId = copy.getDealId();
		this.dealCalId = copy.getDealCalId();
		this.dealTimeId = copy.getDealTimeId();
		this.dealTitle = copy.getDealTitle();
		this.dealPlace = copy.getDealPlace();
		this.numPeople = copy.getNumPeople();
		this.offerTime = copy.getOfferTime();
		this.offerDate = copy.getOfferDate();
		this.offerAmount = copy.getOfferAmount();
		this.colour = copy.getcolour();
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("Offer[");

		sb.append("DealId=").append(getDealIdStr()).append(", ");
		sb.append("DealCalId=").append(getDealCalIdStr()).append(", ");
		sb.append("DealTimeId=").append(getDealTimeIdStr()).append(", ");
		sb.append("DealTitle=").append(getDealTitleStr()).append(", ");
		sb.append("DealPlace=").append(getDealPlaceStr()).append(", ");
		sb.append("NumPeople=").append(getNumPeopleStr()).append(", ");
		sb.append("OfferTime=").append(getOfferTimeStr()).append(", ");
		sb.append("OfferDate=").append(getOfferDateStr()).append(", ");
		sb.append("OfferAmount=").append(getOfferAmountStr()).append(", ");
		sb.append("colour=").append(getcolourStr());

		sb.append("]");

		return sb.toString();
	}

    /**
     * Returns a new list of ten pairs in a fixed order, and no value is null. With dealTimeId 0,
     * DealTimeId is sent as "", while dealId 0 is sent as "0".
     */
    public List<NameValuePair> getNameValuePair()
    {
        List <NameValuePair> nvps = new ArrayList <NameValuePair>();
        
        nvps.add(new BasicNameValuePair(PARAM_DEAL_ID, this.getDealIdStr()));
        nvps.add(new BasicNameValuePair(PARAM_DEAL_CAL_ID, this.getDealCalIdStr()));
        nvps.add(new BasicNameValuePair(PARAM_DEAL_TIME_ID, this.getDealTimeIdStr()));
        nvps.add(new BasicNameValuePair(PARAM_DEAL_TITLE, this.getDealTitleStr()));
        nvps.add(new BasicNameValuePair(PARAM_DEAL_PLACE, this.getDealPlaceStr()));
        nvps.add(new BasicNameValuePair(PARAM_NUM_PEOPLE, this.getNumPeopleStr()));
        nvps.add(new BasicNameValuePair(PARAM_OFFER_TIME, this.getOfferTimeStr()));
        nvps.add(new BasicNameValuePair(PARAM_OFFER_DATE, this.getOfferDateStr()));
        nvps.add(new BasicNameValuePair(PARAM_OFFER_AMOUNT, this.getOfferAmountStr()));
        nvps.add(new BasicNameValuePair(PARAM_COLOUR, this.getcolourStr()));
        
        return nvps;
    }
	public String getDealIdStr()
	{
		return Integer.toString(dealId);
	}

	public String getDealCalIdStr()
	{
		return Integer.toString(dealCalId);
	}

	/**
	 * Zero means no time slot and prints as ""; any other value, negatives included, prints as a
	 * number.
	 */
	public String getDealTimeIdStr()
	{
		return ((dealTimeId == 0) ? "" : Integer.toString(dealTimeId));
	}

	public String getDealTitleStr()
	{
		String result = "";

		if (dealTitle != null)
		{
			result = dealTitle.trim();
		}

		return result;
	}

	public String getDealPlaceStr()
	{
		String result = "";

		if (dealPlace != null)
		{
			result = dealPlace.trim();
		}

		return result;
	}

	public String getNumPeopleStr()
	{
		return Integer.toString(numPeople);
	}

	public String getOfferTimeStr()
	{
		String result = "";

		if (offerTime != null)
		{
			result = offerTime.trim();
		}

		return result;
	}

	public String getOfferDateStr()
	{
		// Uses the same dd/MM/yyyy pattern as setOfferDate(String), so a date written here parses
		// back to the same day.
		SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
		String result = "";

		if (offerDate != null)
		{
			result = fmt.format(offerDate);
		}

		return result;
	}

	/**
	 * The formatter is built before the null check, so an invalid mask throws
	 * IllegalArgumentException even when offerDate is null.
	 */
	public String getOfferDateStr(String mask)
	{
		SimpleDateFormat fmt = new SimpleDateFormat(mask);
		String result = "";

		if (offerDate != null)
		{
			result = fmt.format(offerDate);
		}

		return result;
	}

	public String getOfferAmountStr()
	{
		// No grouping, at least one integer digit and exactly two decimals: 1234.5 gives "1234.50"
		// and 0.0 gives "0.00". The decimal separator follows the default locale.
		DecimalFormat df = new DecimalFormat("##0.00");

		return df.format(offerAmount);
	}
	
	public String getcolourStr()
	{
		return Integer.toString(colour);
	}
	
	/**
	 * Any parse failure, including null, "" or padded input such as " 7", leaves dealId 0 and
	 * nothing is thrown. The other int String setters below follow the same rule.
	 */
	public void setDealId(String aDealIdStr)
	{
		this.dealId = 0;
		
		try
		{
			this.dealId = Integer.parseInt(aDealIdStr);
		}
		catch (Exception e)
		{
			this.dealId = 0;
		}
	}

	public void setDealCalId(String aDealCalIdStr)
	{
		this.dealCalId = 0;
		
		try
		{
			this.dealCalId = Integer.parseInt(aDealCalIdStr);
		}
		catch (Exception e)
		{
			this.dealCalId = 0;
		}
	}

	/**
	 * Because 0 means no slot (see getDealTimeIdStr), an unparsable string here leads to an empty
	 * DealTimeId parameter.
	 */
	public void setDealTimeId(String aDealTimeIdStr)
	{
		this.dealTimeId = 0;
		
		try
		{
			this.dealTimeId = Integer.parseInt(aDealTimeIdStr);
		}
		catch (Exception e)
		{
			this.dealTimeId = 0;
		}
	}

	public void setNumPeople(String aNumPeopleStr)
	{
		this.numPeople = 0;
		
		try
		{
			this.numPeople = Integer.parseInt(aNumPeopleStr);
		}
		catch (Exception e)
		{
			this.numPeople = 0;
		}
	}

	public void setOfferDate(String aOfferDateStr)
	{
		this.offerDate = null;
		
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		
		try
		{
			// Trims first, unlike the int setters. SimpleDateFormat is lenient by default, so an
			// out-of-range day or month rolls over instead of failing. A null argument throws
			// inside the try and leaves offerDate null.
			this.offerDate = new Date(formatter.parse(aOfferDateStr.trim()).getTime());
		}
		catch (Exception e)
		{
			this.offerDate = null;
		}
	}

	public void setOfferAmount(String aOfferAmountStr)
	{
		this.offerAmount = 0.0;
		
		try
		{
			// Double.parseDouble ignores surrounding whitespace, so " 12.5" gives 12.5. Null or
			// non-numeric text gives 0.0.
			this.offerAmount = Double.parseDouble(aOfferAmountStr);
		}
		catch (Exception e)
		{
			this.offerAmount = 0.0;
		}
	}

	public void setcolour(String acolourStr)
	{
		this.colour = 0;
		
		try
		{
			this.colour = Integer.parseInt(acolourStr);
		}
		catch (Exception e)
		{
			this.colour = 0;
		}
	}

	
	public void setDealId(int aDealId)
	{
		this.dealId = aDealId;
	}
	
	public int getDealId()
	{
		return dealId;
	}
	
	public void setDealCalId(int aDealCalId)
	{
		this.dealCalId = aDealCalId;
	}
	
	public int getDealCalId()
	{
		return dealCalId;
	}
	
	public void setDealTimeId(int aDealTimeId)
	{
		this.dealTimeId = aDealTimeId;
	}
	
	public int getDealTimeId()
	{
		return dealTimeId;
	}
	
	public void setDealTitle(String aDealTitle)
	{
		this.dealTitle = aDealTitle;
	}
	
	public String getDealTitle()
	{
		return dealTitle;
	}
	
	public void setDealPlace(String aDealPlace)
	{
		this.dealPlace = aDealPlace;
	}
	
	public String getDealPlace()
	{
		return dealPlace;
	}
	
	public void setNumPeople(int aNumPeople)
	{
		this.numPeople = aNumPeople;
	}
	
	public int getNumPeople()
	{
		return numPeople;
	}
	
	public void setOfferTime(String aOfferTime)
	{
		this.offerTime = aOfferTime;
	}
	
	public String getOfferTime()
	{
		return offerTime;
	}
	
	/**
	 * Keeps the same millisecond value as a java.sql.Date; a null argument throws here rather than
	 * clearing the field.
	 */
	public void setOfferDate(java.util.Date aOfferDate)
	{
		this.offerDate = new Date(aOfferDate.getTime());
	}

	public void setOfferDate(Date aOfferDate)
	{
		this.offerDate = aOfferDate;
	}

	public Date getOfferDate()
	{
		return offerDate;
	}

	public void setOfferAmount(double aOfferAmount)
	{
		this.offerAmount = aOfferAmount;
	}

	public double getOfferAmount()
	{
		return offerAmount;
	}
	
	public void setcolour(int acolour)
	{
		this.colour = acolour;
	}
	
	public int getcolour()
	{
		return colour;
	}
}
