/*
 * Holds one deal date entry as raw strings and offers it in three forms: trimmed strings with null
 * turned into empty, Date values parsed by DateUtil with the pattern yyyy-MM-dd HH:mm:ss, and text
 * re-formatted with a caller's mask. The trimmed forms feed toString and getNameValuePair, so
 * neither shows null. The mask formatters call the Date getters, which read through the trimmed
 * getters.
 */
package au.com.my247.hero.vo;

import au.com.my247.hero.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DealDate {

	public final static String DEALDATE_KEY = "dealdate-key";

	/**
	 * Parameter names for getNameValuePair, equal to the field names; they are not final, so
	 * reassigning one renames that pair in every later list.
	 */
	public static String PARAM_dealID = "dealID";
	public static String PARAM_dealCalID = "dealCalID";
	public static String PARAM_dealDate = "dealDate";
	public static String PARAM_dealStartTime = "dealStartTime";
	public static String PARAM_dealEndTime = "dealEndTime";
	public static String PARAM_dealHasTimeSlots = "dealHasTimeSlots";
	public static String PARAM_dealAvailability = "dealAvailability";

	/**
	 * Fields keep exactly what the setters received, untrimmed and possibly null; cleaning happens
	 * on each read.
	 */
	private String dealID;
	private String dealCalID;
	private String dealDate;
	private String dealStartTime;
	private String dealEndTime;
	private String dealHasTimeSlots;
	private String dealAvailability;

	public DealDate () {
	}

	/**
	 * Copies each raw field from src, so nulls and surrounding spaces carry over; src must not be
	 * null.
	 */
	public DealDate (DealDate src) {
		this.dealID = src.getdealID();
		this.dealCalID = src.getdealCalID();
		this.dealDate = src.getdealDate();
		this.dealStartTime = src.getdealStartTime();
		this.dealEndTime = src.getdealEndTime();
		this.dealHasTimeSlots = src.getdealHasTimeSlots();
		this.dealAvailability = src.getdealAvailability();
	}

	@Override
	public String toString() {
		return "DealDate"+
			"[dealID="+this.getdealIDStr()+
			", dealCalID="+this.getdealCalIDStr()+
			", dealDate="+this.getdealDateStr()+
			", dealStartTime="+this.getdealStartTimeStr()+
			", dealEndTime="+this.getdealEndTimeStr()+
			", dealHasTimeSlots="+this.getdealHasTimeSlotsStr()+
			", dealAvailability="+this.getdealAvailabilityStr()+
			"]";
	}

	/**
	 * Returns a new list of seven pairs in field order with trimmed, never-null values; for
	 * example a dealID of " 42 " becomes dealID=42, and an unset one becomes dealID with an empty
	 * value.
	 */
	public List <NameValuePair> getNameValuePair() {
		List <NameValuePair> nvps = new ArrayList <NameValuePair> ();
		nvps.add(new BasicNameValuePair(PARAM_dealID, this.getdealIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealCalID, this.getdealCalIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealDate, this.getdealDateStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealStartTime, this.getdealStartTimeStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealEndTime, this.getdealEndTimeStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealHasTimeSlots, this.getdealHasTimeSlotsStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealAvailability, this.getdealAvailabilityStr()));
		return nvps;
	}

	/**
	 * Trims the stored value and returns an empty string for null, so "  " and an unset field both
	 * read as empty; the other Str getters follow the same rule.
	 */
	public String getdealIDStr() {
		String aStr = "";
		if (this.dealID != null) {
			aStr = this.dealID.trim();
		}
		return aStr;
	}
	public String getdealCalIDStr() {
		String aStr = "";
		if (this.dealCalID != null) {
			aStr = this.dealCalID.trim();
		}
		return aStr;
	}
	public String getdealDateStr() {
		String aStr = "";
		if (this.dealDate != null) {
			aStr = this.dealDate.trim();
		}
		return aStr;
	}
	/**
	 * Returns null only when the field is null; otherwise the trimmed text goes to
	 * DateUtil.getDate with the full date-time pattern, so surrounding spaces do not reach the
	 * parser.
	 */
	public Date getDealDate() {
		Date aDate = null;
		if (this.dealDate != null) {
			aDate = DateUtil.getDate(this.getdealDateStr(), "yyyy-MM-dd HH:mm:ss");
		}
		return aDate;
	}
	/**
	 * A null mask falls back to h:mm a, which keeps only the time of day: a dealDate whose time
	 * part is 14:30:00 then formats as 2:30 PM in an English locale. A null field gives an empty
	 * string, and a new formatter is built on each call.
	 */
	public String getDealDateStr(String mask) {
		String timeMask = mask;
		if (mask == null) timeMask = "h:mm a";
		SimpleDateFormat fmt = new SimpleDateFormat(timeMask);
		String aStr = "";
		if (this.dealDate != null) {
			Date aDate = this.getDealDate();
			aStr = fmt.format(aDate);
		}
		return aStr;
	}
	public Date getDealStartTime() {
		Date aDate = null;
		if (this.dealStartTime != null) {
			aDate = DateUtil.getDate(this.getdealStartTimeStr(), "yyyy-MM-dd HH:mm:ss");
		}
		return aDate;
	}
	public String getdealStartTimeStr() {
		String aStr = "";
		if (this.dealStartTime != null) {
			aStr = this.dealStartTime.trim();
		}
		return aStr;
	}
	/**
	 * Same mask rule for the start time; a mask such as dd/MM/yyyy gives the calendar date instead
	 * of the time.
	 */
	public String getdealStartTimeStr(String mask) {
		String timeMask = mask;
		if (mask == null) timeMask = "h:mm a";
		SimpleDateFormat fmt = new SimpleDateFormat(timeMask);
		String aStr = "";
		if (this.dealStartTime != null) {
			Date aDate = this.getDealStartTime();
			aStr = fmt.format(aDate);
		}
		return aStr;
	}
	public Date getDealEndTime() {
		Date aDate = null;
		if (this.dealEndTime != null) {
			aDate = DateUtil.getDate(this.getdealEndTimeStr(), "yyyy-MM-dd HH:mm:ss");
		}
		return aDate;
	}
	public String getdealEndTimeStr() {
		String aStr = "";
		if (this.dealEndTime != null) {
			aStr = this.dealEndTime.trim();
		}
		return aStr;
	}
	/**
	 * Same for the end time: with the default mask, a time part of 09:05:00 gives 9:05 AM.
	 */
	public String getDealEndTimeStr(String mask) {
		String timeMask = mask;
		if (mask == null) timeMask = "h:mm a";
		SimpleDateFormat fmt = new SimpleDateFormat(timeMask);
		String aStr = "";
		if (this.dealEndTime != null) {
			Date aDate = this.getDealEndTime();
			aStr = fmt.format(aDate);
		}
		return aStr;
	}
	public String getdealHasTimeSlotsStr() {
		String aStr = "";
		if (this.dealHasTimeSlots != null) {
			aStr = this.dealHasTimeSlots.trim();
		}
		return aStr;
	}
	public String getdealAvailabilityStr() {
		String aStr = "";
		if (this.dealAvailability != null) {
			aStr = this.dealAvailability.trim();
		}
		return aStr;
	}

	/**
	 * Setters store the argument as given; parsing into a Date happens only when a Date getter
	 * runs.
	 */
	public void setdealID (String adealID) {
		this.dealID = adealID;
	}
	public String getdealID () {
		return this.dealID;
	}

	public void setdealCalID (String adealCalID) {
		this.dealCalID = adealCalID;
	}
	public String getdealCalID () {
		return this.dealCalID;
	}

	public void setdealDate (String adealDate) {
		this.dealDate = adealDate;
	}
	public String getdealDate () {
		return this.dealDate;
	}

	public void setdealStartTime (String adealStartTime) {
		this.dealStartTime = adealStartTime;
	}
	public String getdealStartTime () {
		return this.dealStartTime;
	}

	public void setdealEndTime (String adealEndTime) {
		this.dealEndTime = adealEndTime;
	}
	public String getdealEndTime () {
		return this.dealEndTime;
	}

	public void setdealHasTimeSlots (String adealHasTimeSlots) {
		this.dealHasTimeSlots = adealHasTimeSlots;
	}
	public String getdealHasTimeSlots () {
		return this.dealHasTimeSlots;
	}

	public void setdealAvailability (String adealAvailability) {
		this.dealAvailability = adealAvailability;
	}
	public String getdealAvailability () {
		return this.dealAvailability;
	}


}
