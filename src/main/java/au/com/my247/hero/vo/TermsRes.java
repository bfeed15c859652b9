/*
 * A response with a Terms payload and the version and message strings inherited from JsonResponse.
 * toString shows the payload serialised with Gson.
 */
package au.com.my247.hero.vo;

import com.google.gson.Gson;

public class TermsRes extends JsonResponse {
	
	private Terms returnPayload;
	
	public TermsRes() {
		
	}
	
	public TermsRes(TermsRes copy) {

    	setyourVersion(copy.getyourVersion());
    	setlatestVersion(copy.getlatestVersion());
    	setcustomMessage(copy.getcustomMessage());
    	// Keeps the same Terms object rather than cloning it, so a setter called on it affects
    	// both responses.
    	this.returnPayload = (Terms) copy.getreturnPayload();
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
  	
  	public void setreturnPayload( Terms areturnPayload ) {
  		this.returnPayload = areturnPayload;
  	}

  	
  	public Object getreturnPayload() {
  		return this.returnPayload;
  	}

}
