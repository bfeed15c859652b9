/*
 * A response whose payload is an array of Deal, with the version and message strings inherited
 * from JsonResponse. hasPayload is true for any non-null array, including an empty one. toString
 * serialises the array with Gson.
 */
package au.com.my247.hero.vo;

import com.google.gson.Gson;

public class SecureRes extends JsonResponse {
	
	private Deal [] returnPayload;

	public SecureRes() {
		
	}
	
	public SecureRes(SecureRes copy) {

    	setyourVersion(copy.getyourVersion());
    	setlatestVersion(copy.getlatestVersion());
    	setcustomMessage(copy.getcustomMessage());
    	// Keeps the same array rather than copying it, so replacing an element through either
    	// response shows in the other.
    	this.returnPayload = (Deal []) copy.getreturnPayload();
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
  	 * A null array becomes "null" and an empty one "[]".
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
  	
  	public void setreturnPayload( Deal [] areturnPayload ) {
  		this.returnPayload = areturnPayload;
  	}

  	
  	public Object getreturnPayload() {
  		return this.returnPayload;
  	}


}
