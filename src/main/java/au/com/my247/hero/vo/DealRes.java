/*
 * Holds a deal service response: the version and message fields inherited from JsonResponse, plus
 * a ReturnPayload. The copy constructor copies the inherited fields through their setters and
 * reuses the same payload object. toString prints each field through a Str helper; those helpers
 * turn null strings into empty ones, while the payload is printed as JSON.
 */
package au.com.my247.hero.vo;

import com.google.gson.Gson;

public class DealRes extends JsonResponse {
    ReturnPayload returnPayload;
    public ReturnPayload getReturnPayload() {
		return returnPayload;
	}
	public void setReturnPayload(ReturnPayload returnPayload) {
		this.returnPayload = returnPayload;
	}
	public DealRes() {
	}
    public DealRes(DealRes aDealRes){
        this.setyourVersion(aDealRes.getyourVersion());
        this.setlatestVersion(aDealRes.getlatestVersion());
        this.setcustomMessage(aDealRes.getcustomMessage());
        // Only the reference is copied, so a change to the payload through either response is seen
        // by both.
        this.returnPayload = aDealRes.returnPayload;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("JsonResponse[");
        sb.append("yourVersion=");
        sb.append(getyourVersionStr());
        sb.append(", latestVersion=");
        sb.append(getlatestVersionStr());
        sb.append(", returnPayload=");
        sb.append(getreturnPayloadStr());
        sb.append(", customMessage=");
        sb.append(getcustomMessageStr());
        sb.append("]");
        return sb.toString();
    }

    /**
     * @return String value of field yourVersion
     */
    public String getyourVersionStr() {
        // A null value becomes "" and surrounding whitespace is trimmed, so toString never prints
        // the word null for this field.
        String aStr = "";
        if (yourVersion != null) {
            aStr = yourVersion.trim();
        }
        return aStr;
    }

    /**
     * @return String value of field latestVersion
     */
    public String getlatestVersionStr() {
        String aStr = "";
        if (latestVersion != null) {
            aStr = latestVersion.trim();
        }
        return aStr;
    }

    /**
     * @return String value of field returnPayload
     */
    public String getreturnPayloadStr() {
    	// Gson writes a null payload as the text "null", so toString shows that instead of an
    	// empty string.
    	Gson gson = new Gson();
    	return gson.toJson(returnPayload);
    }

    /**
     * @return String value of field customMessage
     */
    public String getcustomMessageStr() {
        String aStr = "";
        if (customMessage != null) {
            aStr = customMessage.trim();
        }
        return aStr;
    }

    public boolean hasPayload() {
        boolean payload = false;
        if (returnPayload!=null){
            payload = true;
        }
        return payload;
    }
}
