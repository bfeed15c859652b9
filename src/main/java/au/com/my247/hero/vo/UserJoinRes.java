/*
 * Carries the reply to a sign-up call: the version fields and custom message kept in the
 * JsonResponse base, plus a User payload. Each ...Str override trims its text or gives empty text
 * for null. The payload is rendered as JSON by Gson, which writes the text null when no user is
 * held, so toString never fails on an empty reply.
 */
package au.com.my247.hero.vo;

import com.google.gson.Gson;

public class UserJoinRes extends JsonResponse {
			
	private User returnPayload;

	
	public UserJoinRes() {
		//Empty constructor
	}
	
	public UserJoinRes(UserJoinRes javaBean) {
		this.setyourVersion(javaBean.getyourVersion());
		this.setlatestVersion(javaBean.getlatestVersion());
		this.setcustomMessage(javaBean.getcustomMessage());
		// getreturnPayload is declared to return Object, so the value is cast back to User; the
		// same User reference is kept, not a new one.
		this.returnPayload = (User) javaBean.getreturnPayload();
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

	/**
	 * True only while a User is held; version and message fields do not count.
	 */
	@Override
	public boolean hasPayload() {
		return this.returnPayload != null;
	}

	public void setreturnPayload(User value) {
		this.returnPayload = value;
	}

	
	@Override
	public Object getreturnPayload() {
		return this.returnPayload;
	} 

	
}
