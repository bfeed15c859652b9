// Stand-in for the deals web service: the card-payment gateway behind purchase/deal.
package backend;

/**
 * Whether a card charge goes through. It answers unpaid until a test says otherwise with
 * setPaid(true); nothing in the server (reset() included) or the app sets it.
 */
public final class Billing {

	private static volatile boolean paid = false;

	private Billing() {
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean isPaid() {
		return paid;
	}
}
