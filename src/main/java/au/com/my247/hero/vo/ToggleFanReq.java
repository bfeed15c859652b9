/*
 * Builds the form parameters for switching a user's fan status on a place: user token, place ID
 * and an on/off flag. Each method that writes the flag (setFan, updateState, setstrToggleOnOff)
 * stores only "1" or "0", and isFan reads it back as a boolean. getNameValuePair sends the trimmed
 * values in a fixed order.
 */
package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ToggleFanReq {
  public static final String TOGGLEFANREQ_KEY = "togglefanreq-key";
  public static final String URL = "https://ws.api.example/V1/Hero_v01.svc/json/user/toggleFanOfPlace";

  public static String PARAM_strUserToken = "strUserToken";
  public static String PARAM_placeIDString = "placeIDString";
  public static String PARAM_strToggleOnOff = "strToggleOnOff";
  
  private String strUserToken;
  private String placeIDString;
  private String strToggleOnOff;

  public ToggleFanReq() {
  }

  /**
   * Copies the flag field directly; going through setstrToggleOnOff would treat "1" as not "true"
   * and store "0".
   */
  public ToggleFanReq(ToggleFanReq copy) {
    strUserToken = copy.getstrUserToken();
    placeIDString = copy.getplaceIDString();
    strToggleOnOff = copy.getstrToggleOnOff();
  }

  /** {@inheritDoc} */
  public String toString() {
    return "ToggleFanReq[strUserToken="+getstrUserTokenStr()+", placeIDString="+getplaceIDStringStr()+", strToggleOnOff="+getstrToggleOnOffStr()+"]";
  }

  public  List<NameValuePair> getNameValuePair() {
    List <NameValuePair> nvps = new ArrayList <NameValuePair>();
    nvps.add(new BasicNameValuePair(PARAM_strUserToken, getstrUserTokenStr()));
    nvps.add(new BasicNameValuePair(PARAM_placeIDString, getplaceIDStringStr()));
    nvps.add(new BasicNameValuePair(PARAM_strToggleOnOff, getstrToggleOnOffStr()));
    return nvps;
  }

  public String getstrUserTokenStr() {
    String aStr = "";
    if (strUserToken != null)
      aStr = strUserToken.trim();
    return aStr;
  }

  public String getplaceIDStringStr() {
    String aStr = "";
    if (placeIDString != null)
      aStr = placeIDString.trim();
    return aStr;
  }

  public String getstrToggleOnOffStr() {
    String aStr = "";
    if (strToggleOnOff != null)
      aStr = strToggleOnOff.trim();
    return aStr;
  }

  public void setstrUserToken(String astrUserToken) {
    this.strUserToken = astrUserToken;
  }

  public String getstrUserToken() {
    return strUserToken;
  }

  public void setplaceIDString(String aplaceIDString) {
    this.placeIDString = aplaceIDString;
  }

  public String getplaceIDString() {
    return placeIDString;
  }

  public void setFan(boolean fanState) {
    if (fanState)
      strToggleOnOff = "1";
    else
      strToggleOnOff = "0";
  }

  /**
   * False when the flag is unset or holds anything other than "1".
   */
  public boolean isFan() {
    boolean isFav = false;
    if (strToggleOnOff != null)
      isFav = "1".equalsIgnoreCase(strToggleOnOff);
    return isFav;
  }

  /**
   * Flips relative to the given current state: "0" after trimming stores "1" and returns true, any
   * other non-null value stores "0" and returns false, and null leaves the flag untouched and
   * returns false. Example: "1" stores "0" and returns false.
   */
  public boolean updateState(String curState) {
    boolean newState = false;
    
    if (curState == null) {
      // nothing to do
    } else {
      if (curState.trim().equalsIgnoreCase("0")) {
        strToggleOnOff = "1";
        newState = true;
      } else {
        strToggleOnOff = "0";
      }
    }
    
    return newState;
  }
  
  
  /**
   * Treats the text "true" (trimmed, any case) as on and every other non-null text, including "1",
   * as off; null leaves the current flag unchanged.
   */
  public void setstrToggleOnOff(String astrToggleOnOff) {
    if (astrToggleOnOff != null) {
      if (astrToggleOnOff.trim().equalsIgnoreCase("true")) {
        strToggleOnOff = "1";
      } else {
        strToggleOnOff = "0";
      }
    }
  }

  public String getstrToggleOnOff() {
    return strToggleOnOff;
  }

}
