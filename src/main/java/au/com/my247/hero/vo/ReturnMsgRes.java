/*
 * A response holding a ReturnMsg payload plus the version and message strings inherited from
 * JsonResponse. Only the implicit no-argument constructor exists, so the payload stays null until
 * setreturnPayload is called.
 */
package au.com.my247.hero.vo;

public class ReturnMsgRes extends JsonResponse {
	
	private ReturnMsg returnPayload;
	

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
  	 * Unlike PurchaseRes and TermsRes, this uses the payload's own toString, for example
  	 * "ReturnMsg[returnMsg=0]". It yields "" rather than "null" when no payload is set.
  	 */
  	public String getreturnPayloadStr() {
  		String rp = "";
  		if (this.returnPayload != null) {
  			rp = this.getreturnPayload().toString();
  		}
  		return rp;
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
  	
  	public void setreturnPayload( ReturnMsg areturnPayload ) {
  		this.returnPayload = areturnPayload;
  	}

  	
  	public Object getreturnPayload() {
  		return this.returnPayload;
  	}


}
