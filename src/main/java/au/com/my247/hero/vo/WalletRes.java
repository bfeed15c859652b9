/*
 * Carries the reply to a wallet lookup: the version fields and custom message from the
 * JsonResponse base, plus a plain String payload. The ...Str overrides trim text or map null to
 * empty text, and hasPayload reports whether any payload string was received.
 */
package au.com.my247.hero.vo;

import com.google.gson.Gson;

public class WalletRes extends JsonResponse {
			
	private String returnPayload;

	public WalletRes() {
		//Empty constructor
	}
	
	public WalletRes(WalletRes javaBean) {
		this.setyourVersion(javaBean.getyourVersion());
		this.setlatestVersion(javaBean.getlatestVersion());
		this.setcustomMessage(javaBean.getcustomMessage());
		// getreturnPayload is declared to return Object, so the value is cast back to String.
		this.returnPayload = (String) javaBean.getreturnPayload();
	}

	@Override
	public String toString() {
		return "JsonResponse[yourVersion=" + getyourVersionStr() + ", latestVersion=" + getlatestVersionStr() + ", returnPayload=" +  getreturnPayloadStr() + ", customMessage=" + getcustomMessageStr() + "]";
	}
		
	@Override
	public String getyourVersionStr() {
		String result = "";
		if (this.yourVersion != null)
			result = this.yourVersion.trim();
		
		return result;
	}
	
	@Override
	public String getlatestVersionStr() {
		String result = "";
		if (this.latestVersion != null)
			result = this.latestVersion.trim();
		
		return result;
	}
	
	@Override
	public String getreturnPayloadStr() {
		// Gson renders the String as a JSON string literal, so a payload abc appears in toString
		// wrapped in quotes with special characters escaped, and a null payload appears as null.
		Gson gson = new Gson();
		
		return gson.toJson(returnPayload);
	}

	@Override
	public String getcustomMessageStr() {
		String result = "";
		if (this.customMessage != null)
			result = this.customMessage.trim();
		
		return result;
	}

	@Override
	public boolean hasPayload() {
		return this.returnPayload != null;
	}

	public void setreturnPayload(String value) {
		this.returnPayload = value;
	}

	
	@Override
	public Object getreturnPayload() {
		return this.returnPayload;
	} 

	
}
