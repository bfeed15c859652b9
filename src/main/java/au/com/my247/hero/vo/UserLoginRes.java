/*
 * Carries the reply to a login call: the version fields and custom message from the JsonResponse
 * base, plus a User payload. The ...Str overrides trim text or map null to empty text. The payload
 * is rendered through Gson, and hasPayload reports whether a user came back.
 */
package au.com.my247.hero.vo;

import com.google.gson.Gson;

public class UserLoginRes extends JsonResponse {
			
	private User returnPayload;

	
	public UserLoginRes() {
		//Empty constructor
	}
	
	public UserLoginRes(UserLoginRes javaBean) {
		this.setyourVersion(javaBean.getyourVersion());
		this.setlatestVersion(javaBean.getlatestVersion());
		this.setcustomMessage(javaBean.getcustomMessage());
		// No cast is needed, since getreturnPayload here returns User rather than the Object
		// returned by the matching method in UserJoinRes and WalletRes.
		this.returnPayload = javaBean.getreturnPayload();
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
		// With no payload Gson writes the text null, so toString shows returnPayload=null instead
		// of throwing.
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

	public void setreturnPayload(User value) {
		this.returnPayload = value;
	}

	
	@Override
	public User getreturnPayload() {
		return this.returnPayload;
	} 

	
}
