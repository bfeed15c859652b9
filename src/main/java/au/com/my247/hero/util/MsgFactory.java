/*
 * Maps response names to prototype objects and returns a new instance of the matching class on
 * each request, so callers never share the stored prototypes. The static block fills the Hashtable
 * once, at class load, and getMsg only reads it.
 */
package au.com.my247.hero.util;

import au.com.my247.hero.vo.CreditCardRes;
import au.com.my247.hero.vo.DealDateRes;
import au.com.my247.hero.vo.DealRes;
import au.com.my247.hero.vo.PurchaseRes;
import au.com.my247.hero.vo.ReturnMsgRes;
import au.com.my247.hero.vo.SecureRes;
import au.com.my247.hero.vo.TermsRes;
import au.com.my247.hero.vo.TimeslotRes;
import au.com.my247.hero.vo.UserJoinRes;
import au.com.my247.hero.vo.UserLoginRes;
import au.com.my247.hero.vo.WalletRes;

import java.util.Hashtable;

public class MsgFactory {

	private static Hashtable msgs = new Hashtable();

	static {
		msgs.put("UserJoinRes", new UserJoinRes());
		msgs.put("UserLoginRes", new UserLoginRes());
		msgs.put("DealRes", new DealRes());
		msgs.put("SecureRes", new SecureRes());
		msgs.put("TermsRes", new TermsRes());
		msgs.put("TimeslotRes", new TimeslotRes());
		msgs.put("DealDateRes", new DealDateRes());
		msgs.put("PurchaseRes", new PurchaseRes());
		msgs.put("CreditCardRes", new CreditCardRes());
		msgs.put("ReturnMsgRes", new ReturnMsgRes());
		msgs.put("WalletRes", new WalletRes());
	}

	public static Object getMsg(String msgName) {
		Object msgObj = msgs.get(msgName);

		// An unregistered name fails fast here; a null name never reaches this check, because
		// Hashtable.get throws NullPointerException first.
		if (msgObj == null) {
			throw new RuntimeException("Class for msgObj " + msgName
					+ " has not been added to MsgFactory.");
		}

		try {
			// Reflection needs an accessible no-argument constructor in each registered class; any
			// failure surfaces as a RuntimeException that names msgName.
			return msgObj.getClass().newInstance();
		} catch (Exception ex) {
			throw new RuntimeException("Unable to create instance for task "
					+ msgName);
		}
	}
}
