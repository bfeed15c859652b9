/*
 * Carries the calendar ID for a time-slot lookup and turns it into either a full request URL with
 * the ID as a query parameter or a one-entry parameter list. Both use the trimmed ID, and an unset
 * ID yields an empty value.
 */
package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TimeslotReq {
  public static String PARAM_DealCalID = "strdealCalID";

  private String strdealCalID;

  public TimeslotReq() {
  }

  public TimeslotReq(TimeslotReq copy) {
    strdealCalID = copy.getstrdealCalID();
  }

  /** {@inheritDoc} */
  public String toString() {
    return "TimeslotReq[strdealCalID="+getstrdealCalIDStr()+"]";
  }

  /**
   * Request URL with the calendar ID passed as a query parameter.
   * @return String
   */
  public String getUrl() {
    // The trimmed ID is appended with no URL encoding, so it must already be valid inside a query
    // string.
    return "http://ws.api.example/V1/Hero_v01.svc/json/deal/dealTimeSlots?strdealCalID="+getstrdealCalIDStr();
  }

  public  List<NameValuePair> getNameValuePair() {
    List <NameValuePair> nvps = new ArrayList <NameValuePair>();
    nvps.add(new BasicNameValuePair(PARAM_DealCalID, getstrdealCalIDStr()));
    return nvps;
  }

  public String getstrdealCalIDStr() {
    String aStr = "";
    if (strdealCalID != null)
      aStr = strdealCalID.trim();
    return aStr;
  }

  public void setstrdealCalID(String astrdealCalID) {
    this.strdealCalID = astrdealCalID;
  }

  public String getstrdealCalID() {
    return strdealCalID;
  }

}
