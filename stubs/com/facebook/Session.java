// Stand-in for the Facebook SDK's Session: a plain replacement, not the real SDK.
// There is no login UI; opening a session opens it at once with a fresh token
// ("fb-" + UUID) and calls the callbacks synchronously.
package com.facebook;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Session {

	public static final String TOKEN_KEY = "com.facebook.Session.token";

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI and the activity are not used here; the real SDK can show a login screen before
	 * the session opens.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	/**
	 * Only the token is saved, under TOKEN_KEY; the real SDK saves the whole session.
	 */
	public static void saveSession(Session session, Bundle bundle) {
		if (session != null && bundle != null && session.accessToken != null) {
			bundle.putString(TOKEN_KEY, session.accessToken);
		}
	}

	public void openForRead(OpenRequest openRequest) {
		if (openRequest != null && openRequest.callback != null) {
			addCallback(openRequest.callback);
		}
		accessToken = "fb-" + UUID.randomUUID();
		// State goes straight from CREATED to OPENED; the real SDK reports OPENING first.
		setState(SessionState.OPENED);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// No login activity is ever started, so there is no result to handle.
		return false;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		setState(SessionState.CLOSED);
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	private void setState(SessionState newState) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, null);
		}
	}
}
