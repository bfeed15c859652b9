/*
 * Response wrapper whose payload is an array of DealDate entries, with the version and message
 * fields inherited from JsonResponse. hasPayload reports whether the array is set, and the
 * payload's string form is its Gson JSON rendering.
 */
package au.com.my247.hero.vo;

import com.google.gson.Gson;

public class DealDateRes extends JsonResponse {

	private DealDate[] returnPayload;

	public DealDateRes () {
	}

	/**
	 * Copies the inherited fields through their setters and shares src's payload array rather than
	 * cloning it, so changes to its elements show in both objects.
	 */
	public DealDateRes (DealDateRes src) {
		this.setyourVersion(src.getyourVersion());
		this.setlatestVersion(src.getlatestVersion());
		this.setcustomMessage(src.getcustomMessage());
		this.returnPayload = (DealDate[]) src.getreturnPayload();
	}

	@Override
	public String toString() {
		return "JsonResponse"+
			"[yourVersion="+this.getyourVersionStr()+
			", latestVersion="+this.getlatestVersionStr()+
			", returnPayload="+this.getreturnPayloadStr()+
			", customMessage="+this.getcustomMessageStr()+
			"]";
	}

	@Override
	public boolean hasPayload() {
		return returnPayload != null;
	}

	@Override
	public String getyourVersionStr() {
		String aStr = "";
		if (this.yourVersion != null) {
			aStr = this.yourVersion.trim();
		}
		return aStr;
	}
	@Override
	public String getlatestVersionStr() {
		String aStr = "";
		if (this.latestVersion != null) {
			aStr = this.latestVersion.trim();
		}
		return aStr;
	}
	/**
	 * Gson renders a null array as the text null, and a new Gson instance is made on each call.
	 */
	@Override
	public String getreturnPayloadStr() {
		Gson gson = new Gson();
		return gson.toJson(this.returnPayload);
	}
	@Override
	public String getcustomMessageStr() {
		String aStr = "";
		if (this.customMessage != null) {
			aStr = this.customMessage.trim();
		}
		return aStr;
	}

	public void setreturnPayload (DealDate[] areturnPayload) {
		this.returnPayload = areturnPayload;
	}
	@Override
	public Object getreturnPayload () {
		return this.returnPayload;
	}


}
