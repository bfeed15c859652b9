/*
 * Wraps a single Purchase as the payload of a JSON response, alongside the version and message
 * strings inherited from JsonResponse. toString shows the payload serialised with Gson and the
 * string fields trimmed.
 */
package au.com.my247.hero.vo;

import com.google.gson.Gson;

public class PurchaseRes extends JsonResponse {
	
	private Purchase returnPayload;
	
	public PurchaseRes() {
		
	}
	
	/**
	 * Copies the three inherited values through JsonResponse's accessors and keeps the same
	 * Purchase object rather than cloning it, so a change to the payload shows in both responses.
	 */
	public PurchaseRes(PurchaseRes copy) {

    	setyourVersion(copy.getyourVersion());
    	setlatestVersion(copy.getlatestVersion());
    	setcustomMessage(copy.getcustomMessage());
    	this.returnPayload = (Purchase) copy.getreturnPayload();
	}

	public String toString() {
		return "JsonResponse[" 
				+ "yourVersion=" + getyourVersionStr()
				+ ", latestVersion=" + getlatestVersionStr()
				+ ", returnPayload=" + getreturnPayloadStr()
				+ ", customMessage=" + getcustomMessageStr()
				+ "]";
	}
	
	public String getyourVersionStr() {
		String aStr = "";
		if (this.yourVersion != null) {
			aStr = this.yourVersion.trim();
		}
		return aStr;
	}
	
	public String getlatestVersionStr() {
		String aStr = "";
		if (this.latestVersion != null) {
			aStr = this.latestVersion.trim();
		}
		return aStr;
	}

  	/**
  	 * Creates a new Gson on each call. A null payload serialises as the text "null", not as an
  	 * empty string.
  	 */
  	public String getreturnPayloadStr() {
  		Gson gson = new Gson();    	
  		return gson.toJson(this.returnPayload);
  	}
	
  	public String getcustomMessageStr() {
  		String aStr = "";
  		if (this.customMessage != null) {
  			aStr = this.customMessage.trim();
  		}
  		return aStr;
  	}

  	public boolean hasPayload() {
  		return (returnPayload != null);
  	}
  	
  	public void setreturnPayload( Purchase areturnPayload ) {
  		this.returnPayload = areturnPayload;
  	}

  	
  	/**
  	 * Returned as Object, so callers must cast it to Purchase.
  	 */
  	public Object getreturnPayload() {
  		return this.returnPayload;
  	}
  	
}
