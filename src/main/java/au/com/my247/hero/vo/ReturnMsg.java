/*
 * Carries one integer return code, zero until assigned, and prints it in toString.
 */
package au.com.my247.hero.vo;

public class ReturnMsg {

	public int returnMsg = 0;
	
	public String toString() {
		return "ReturnMsg[" 
			+ "returnMsg=" + returnMsg
			+ "]";
	}

}
