/*
 * Holds a version check result: the caller's version, the latest version and an optional message.
 * Raw getters return the stored value, possibly null. The ...Str getters return a trimmed copy, or
 * "" for null, and toString uses them. The payload methods always report that there is no payload.
 */
package au.com.my247.hero.vo;

public class JsonResponse
{
	String yourVersion;
	String latestVersion;
	String customMessage;
	
	public JsonResponse()
	{
	}

	/**
	 * Copies the three references from copy, which must be non-null.
	 */
	public JsonResponse(JsonResponse copy)
	{
		this.yourVersion = copy.getyourVersion();
		this.latestVersion = copy.getlatestVersion();
		this.customMessage = copy.getcustomMessage();
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("JsonResponse[");

		sb.append("yourVersion=").append(getyourVersionStr()).append(", ");
		sb.append("latestVersion=").append(getlatestVersionStr()).append(", ");
		sb.append("customMessage=").append(getcustomMessageStr());

		sb.append("]");

		return sb.toString();
	}

	/**
	 * Trims, so " 1.2 " becomes "1.2"; getyourVersion still returns the untrimmed value.
	 */
	public String getyourVersionStr()
	{
		String result = "";

		if (yourVersion != null)
		{
			result = yourVersion.trim();
		}

		return result;
	}

	public String getlatestVersionStr()
	{
		String result = "";

		if (latestVersion != null)
		{
			result = latestVersion.trim();
		}

		return result;
	}

	public String getcustomMessageStr()
	{
		String result = "";

		if (customMessage != null)
		{
			result = customMessage.trim();
		}

		return result;
	}

	/**
	 * Tests only for null, so a message of spaces returns true even though getcustomMessageStr
	 * returns "".
	 */
	public boolean hasCustomMessage()
	{
		return customMessage != null;
	}
	
	public boolean hasPayload()
	{
		return false;
	}
	
	public Object getreturnPayload()
	{
		return null;
	}
	
	public String getreturnPayloadStr()
	{
		return null;
	}
	
	public void setyourVersion(String ayourVersion)
	{
		this.yourVersion = ayourVersion;
	}
	
	public String getyourVersion()
	{
		return yourVersion;
	}
	
	public void setlatestVersion(String alatestVersion)
	{
		this.latestVersion = alatestVersion;
	}
	
	public String getlatestVersion()
	{
		return latestVersion;
	}
	
	public void setcustomMessage(String acustomMessage)
	{
		this.customMessage = acustomMessage;
	}
	
	public String getcustomMessage()
	{
		return customMessage;
	}
}
