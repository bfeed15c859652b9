/*
 * Holds one deal time slot as raw strings and offers two views of them: trimmed, null-safe strings
 * for display and for building form parameters, and parsed dates whose times are formatted in 12-
 * or 24-hour style. Start and end values are expected in "yyyy-MM-dd HH:mm:ss" form, since every
 * date getter hands them to DateUtil.getDate with that pattern. The boolean getters pick a mask,
 * the mask getters build a formatter and call the Date getters, and those read the trimmed string
 * getters, so every path reads the same stored fields.
 */
package au.com.my247.hero.vo;

import au.com.my247.hero.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Timeslot {
  public static final String TIMESLOT_KEY = "timeslot-key";

  /**
   * Request parameter names used by getNameValuePair; they are not final, so reassigning one
   * changes the key sent by every instance.
   */
  public static String PARAM_DealTimeID = "dealTimeID";
  public static String PARAM_DealCalID = "dealCalID";
  public static String PARAM_DealID = "dealID";
  public static String PARAM_dealStartTime = "dealStartTime";
  public static String PARAM_dealEndTime = "dealEndTime";
  public static String PARAM_dealNotes = "dealNotes";
  public static String PARAM_dealAvailability = "dealAvailability";

  /**
   * Fields keep exactly what was set, untrimmed and possibly null; only the ...Str getters trim
   * and turn null into an empty string.
   */
  private String dealTimeID;
  private String dealCalID;
  private String dealID;
  private String dealStartTime;
  private String dealEndTime;
  private String dealNotes;
  private String dealAvailability;

  public Timeslot() {
  }

  /**
   * Copies the raw field values, so nulls and surrounding spaces carry over unchanged.
   */
  public Timeslot(Timeslot copy) {
    dealTimeID = copy.getdealTimeID();
    dealCalID = copy.getdealCalID();
    dealID = copy.getdealID();
    dealStartTime = copy.getdealStartTime();
    dealEndTime = copy.getdealEndTime();
    dealNotes = copy.getdealNotes();
    dealAvailability = copy.getdealAvailability();
  }

  /** {@inheritDoc} */
  public String toString() {
    return "Timeslot[dealTimeID="+getdealTimeIDStr()+", dealCalID="+getdealCalIDStr()+", dealID="+getdealIDStr()+", dealStartTime="+getdealStartTimeStr()+", dealEndTime="+getdealEndTimeStr()+", dealNotes="+getdealNotesStr()+", dealAvailability="+getdealAvailabilityStr()+"]";
  }

  /**
   * Always returns seven pairs in field order; an unset field is sent with an empty value rather
   * than left out.
   */
  public  List<NameValuePair> getNameValuePair() {
    List <NameValuePair> nvps = new ArrayList <NameValuePair>();
    nvps.add(new BasicNameValuePair(PARAM_DealTimeID, getdealTimeIDStr()));
    nvps.add(new BasicNameValuePair(PARAM_DealCalID, getdealCalIDStr()));
    nvps.add(new BasicNameValuePair(PARAM_DealID, getdealIDStr()));
    nvps.add(new BasicNameValuePair(PARAM_dealStartTime, getdealStartTimeStr()));
    nvps.add(new BasicNameValuePair(PARAM_dealEndTime, getdealEndTimeStr()));
    nvps.add(new BasicNameValuePair(PARAM_dealNotes, getdealNotesStr()));
    nvps.add(new BasicNameValuePair(PARAM_dealAvailability, getdealAvailabilityStr()));
    return nvps;
  }

  /**
   * Null becomes "" and any other value is trimmed; every ...Str getter below follows the same
   * rule.
   */
  public String getdealTimeIDStr() {
    String aStr = "";
    if (dealTimeID != null)
      aStr = dealTimeID.trim();
    return aStr;
  }

  public String getdealCalIDStr() {
    String aStr = "";
    if (dealCalID != null)
      aStr = dealCalID.trim();
    return aStr;
  }

  public String getdealIDStr() {
    String aStr = "";
    if (dealID != null)
      aStr = dealID.trim();
    return aStr;
  }

  public String getdealStartTimeStr() {
    String aStr = "";
    if (dealStartTime != null)
      aStr = dealStartTime.trim();
    return aStr;
  }

  /**
   * Uses "HH:mm" when is24 is true, else "h:mm a"; a stored time part of 14:05:00 gives "14:05",
   * or "2:05 PM" under an English default locale. Returns "" when no start time is set.
   */
  public String getDealStartTime(boolean is24) {
    String st = "";
    String mask = "h:mm a";
    if (is24) {
      mask = "HH:mm";
    }
    if (getdealStartTime() != null) {
      st = getDealStartTimeStr(mask);
    }
    return st;
  }
  
  public String getDealEndTime(boolean is24) {
    String st = "";
    String mask = "h:mm a";
    if (is24) {
      mask = "HH:mm";
    }
    if (getdealEndTime() != null) {
      st = getDealEndTimeStr(mask);
    }
    return st;
  }
  
  /**
   * A null mask falls back to the 12-hour "h:mm a" pattern. A new formatter is built on each call,
   * so no formatter is shared between calls, and it uses the default locale and time zone.
   */
  public String getDealStartTimeStr(String mask) {
    String timeMask = mask;
    if (mask == null) {
      timeMask = "h:mm a";
    }
    SimpleDateFormat fmt = new SimpleDateFormat(timeMask);
    
    String aStr = "";
    if (dealStartTime != null) {
      // The time masks print only hours, minutes and the AM/PM marker, so the date part parsed
      // here is dropped from the result.
      Date aDate = getDealStartTime();
      aStr = fmt.format(aDate);
    }
    return aStr;
  }
  
  /**
   * Parses the trimmed start string; returns null only when the field itself is null.
   */
  public Date getDealStartTime() {
    return dealStartTime != null ? DateUtil.getDate(getdealStartTimeStr(), "yyyy-MM-dd HH:mm:ss") : null;
  }
  
  /**
   * Same parse as getDealStartTime, wrapped as a java.sql.Date holding the same millisecond value.
   */
  public java.sql.Date getDealStartTimeDate() {
    return dealStartTime != null ? new java.sql.Date(DateUtil.getDate(getdealStartTimeStr(), "yyyy-MM-dd HH:mm:ss").getTime()) : null;
  }
  
  public Date getDealEndTime() {
    return dealEndTime != null ? DateUtil.getDate(getdealEndTimeStr(), "yyyy-MM-dd HH:mm:ss") : null;
  }
  
  /**
   * Mirrors getDealStartTimeStr for the end time, with the same null-mask fallback to "h:mm a".
   */
  public String getDealEndTimeStr(String mask) {
    String timeMask = mask;
    if (mask == null) {
      timeMask = "h:mm a";
    }
    SimpleDateFormat fmt = new SimpleDateFormat(timeMask);
    
    String aStr = "";
    if (dealEndTime != null) {
      Date aDate = getDealEndTime();
      aStr = fmt.format(aDate);
    }
    return aStr;
  }

  public String getdealEndTimeStr() {
    String aStr = "";
    if (dealEndTime != null)
      aStr = dealEndTime.trim();
    return aStr;
  }

  public String getdealNotesStr() {
    String aStr = "";
    if (dealNotes != null)
      aStr = dealNotes.trim();
    return aStr;
  }

  public String getdealAvailabilityStr() {
    String aStr = "";
    if (dealAvailability != null)
      aStr = dealAvailability.trim();
    return aStr;
  }

  public void setdealTimeID(String adealTimeID) {
    this.dealTimeID = adealTimeID;
  }

  public String getdealTimeID() {
    return dealTimeID;
  }

  public void setdealCalID(String adealCalID) {
    this.dealCalID = adealCalID;
  }

  public String getdealCalID() {
    return dealCalID;
  }

  public void setdealID(String adealID) {
    this.dealID = adealID;
  }

  public String getdealID() {
    return dealID;
  }

  public void setdealStartTime(String adealStartTime) {
    this.dealStartTime = adealStartTime;
  }

  public String getdealStartTime() {
    return dealStartTime;
  }

  public void setdealEndTime(String adealEndTime) {
    this.dealEndTime = adealEndTime;
  }

  public String getdealEndTime() {
    return dealEndTime;
  }

  public void setdealNotes(String adealNotes) {
    this.dealNotes = adealNotes;
  }

  public String getdealNotes() {
    return dealNotes;
  }

  public void setdealAvailability(String adealAvailability) {
    this.dealAvailability = adealAvailability;
  }

  public String getdealAvailability() {
    return dealAvailability;
  }

}
