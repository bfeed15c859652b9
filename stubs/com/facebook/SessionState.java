// Stand-in for the Facebook SDK's SessionState: a plain replacement, not the real SDK.
package com.facebook;

public enum SessionState {
	/**
	 * The real SDK's SessionState has more states, such as OPENING.
	 */
	CREATED, OPENED, CLOSED
}
