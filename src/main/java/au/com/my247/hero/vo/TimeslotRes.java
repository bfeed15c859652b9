/*
 * Response wrapper whose version and message fields come from JsonResponse and whose payload is an
 * array of Timeslot objects. The ...Str getters give trimmed, null-safe strings, and toString
 * renders the payload as JSON with Gson.
 */
package au.com.my247.hero.vo;

import com.google.gson.Gson;

public class TimeslotRes extends JsonResponse {

  private Timeslot[] returnPayload;

  public TimeslotRes() {
  }

  /**
   * The payload array is shared by reference, not copied, so changing an element through one
   * object shows in the other.
   */
  public TimeslotRes(TimeslotRes copy) {
    setyourVersion(copy.getyourVersion());
    setlatestVersion(copy.getlatestVersion());
    setcustomMessage(copy.getcustomMessage());
    returnPayload = (Timeslot[])copy.getreturnPayload();
  }

  /** {@inheritDoc} */
  public String toString() {
    return "JsonResponse[yourVersion="+getyourVersionStr()+", latestVersion="+getlatestVersionStr()+", returnPayload="+getreturnPayloadStr()+", customMessage="+getcustomMessageStr()+"]";
  }

  public String getyourVersionStr() {
    String aStr = "";
    if (yourVersion != null)
      aStr = yourVersion.trim();
    return aStr;
  }

  public String getlatestVersionStr() {
    String aStr = "";
    if (latestVersion != null)
      aStr = latestVersion.trim();
    return aStr;
  }

  public String getreturnPayloadStr() {
    Gson gson = new Gson();
    // With Gson defaults a null payload renders as the text "null".
    return gson.toJson(returnPayload);
  }

  public String getcustomMessageStr() {
    String aStr = "";
    if (customMessage != null)
      aStr = customMessage.trim();
    return aStr;
  }

  /**
   * True for an empty array too; only a null payload counts as absent.
   */
  public boolean hasPayload() {
    return returnPayload != null;
  }

  public void setreturnPayload(Timeslot[] areturnPayload) {
    this.returnPayload = areturnPayload;
  }

  /**
   * Declared as Object, so callers need a cast to Timeslot[] to reach the elements.
   */
  public Object getreturnPayload() {
    return returnPayload;
  }

}
