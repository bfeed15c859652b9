package au.com.my247.hero.vo;

import com.google.gson.Gson;

/**
 * CreditCardRes class
 */
public class CreditCardRes extends JsonResponse {

	/**
	 * A null array means no payload. An empty array is different: hasPayload reports it as
	 * present.
	 */
	private CreditCard[] returnPayload;

	/**
	 * This method is used to get the initial set-up of the object CreditCardRes
	 * 
	 * Constructor - public
	 */
	public CreditCardRes() {
		super();
	}

	/**
	 * This method is used to get the creditCard information object and
	 * copy all the properties in new creditCard object passed as
	 * argument
	 * 
	 * Constructor - public
	 * 
	 * @param copy
	 */
	public CreditCardRes(CreditCardRes copy) {
		// The cast holds because getreturnPayload in this class returns the CreditCard[] field.
		// The array is shared with copy, not cloned, so changes to its elements show in both
		// objects.
		setyourVersion(copy.getyourVersion());
		setlatestVersion(copy.getlatestVersion());
		setcustomMessage(copy.getcustomMessage());
		returnPayload = (CreditCard[]) copy.getreturnPayload();
	}

	/**
	 * This method is used to get the CreditCardRes information into string 
	 * format
	 * 
	 * To String - public
	 *
	 * This method is used to return the CreditCardRes information into
	 * string format
	 * @return CreditCardRes  information in string format
	 */
	@Override
	public String toString() {
		return "JsonResponse[" + "yourVersion=" + getyourVersionStr()
				+ ", latestVersion=" + getlatestVersionStr()
				+ ", returnPayload=" + getreturnPayloadStr()
				+ ", customMessage=" + getcustomMessageStr() + "]";
	}

	/**
	 * This method is used to getyourVersionStr
	 * 
	 * String
	 * 
	 * @return String
	 */
	@Override
	public String getyourVersionStr() {
		String aStr = "";
		// Null becomes "" and surrounding whitespace is trimmed; the same rule applies to the
		// other version and message getters.
		if (yourVersion != null) {
			aStr = yourVersion.trim();
		}
		return aStr;
	}

	/**
	 * This method is used to getlatestVersionStr
	 * 
	 * String
	 * 
	 * @return String
	 */
	@Override
	public String getlatestVersionStr() {
		String aStr = "";
		if (latestVersion != null) {
			aStr = latestVersion.trim();
		}
		return aStr;
	}

	/**
	 * This method is used to getreturnPayloadStr
	 * 
	 * String
	 * 
	 * @return String
	 */
	@Override
	public String getreturnPayloadStr() {
		// Gson writes a null payload as the text "null" and an empty array as "[]".
		Gson gson = new Gson();
		return gson.toJson(returnPayload);
	}

	/**
	 * This method is used to getcustomMessageStr
	 * 
	 * String
	 * 
	 * @return String
	 */
	@Override
	public String getcustomMessageStr() {
		String aStr = "";
		if (customMessage != null) {
			aStr = customMessage.trim();
		}
		return aStr;
	}

	/**
	 * This method is used to check whether creditcard information is 
	 * received are not.
	 * 
	 * boolean
	 * 
	 * @return boolean
	 */
	@Override
	public boolean hasPayload() {
		// Returns true for an empty array; only a null array counts as no payload.
		return returnPayload != null;
	}

	/**
	 * This method is used to set the creditCard information.
	 * 
	 * void 
	 * 
	 * @param areturnPayload
	 */
	public void setreturnPayload(CreditCard[] areturnPayload) {
		this.returnPayload = areturnPayload;
	}

	/**
	 * This method is used to get the creditCard information.
	 * 
	 * Object 
	 * @return CreditCard[]
	 */
	@Override
	public Object getreturnPayload() {
		return this.returnPayload;
	}
}
