/*
 * Holds the array of deals one deal call returns, read and replaced through a getter and setter.
 */
package au.com.my247.hero.vo;

/**
 * The payload of the deal call: the deals found.
 */
public class ReturnPayload {
	private Deal[] deals;

	public ReturnPayload() {
	}

	public Deal[] getDeals() {
		return deals;
	}

	public void setDeals(Deal[] deals) {
		this.deals = deals;
	}
}
