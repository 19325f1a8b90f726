// Stand-in for the Ad4Screen push and in-app SDK (com.ad4screen.sdk.A4S): no network; it only
// remembers the user preferences and logs the events it is given.
package com.ad4screen.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

public class A4S {

	private static final String TAG = "A4S";

	private static A4S sInstance;

	private final Bundle mUserPreferences = new Bundle();
	private boolean mInAppDisplayLocked;

	public static synchronized A4S get(Context context) {
		if (sInstance == null) {
			sInstance = new A4S();
		}
		return sInstance;
	}

	public void startActivity(Activity activity) {
		Log.d(TAG, "start " + activity.getClass().getSimpleName());
	}

	public void stopActivity(Activity activity) {
		Log.d(TAG, "stop " + activity.getClass().getSimpleName());
	}

	public void trackEvent(long eventId, String... params) {
		Log.d(TAG, "event " + eventId + " " + Arrays.toString(params));
	}

	/**
	 * Only stored; nothing here reads it, while the real SDK holds back in-app messages as long as
	 * the lock is set.
	 */
	public void setInAppDisplayLocked(boolean locked) {
		mInAppDisplayLocked = locked;
	}

	public void updateUserPreferences(Bundle preferences) {
		mUserPreferences.putAll(preferences);
		Log.d(TAG, "preferences " + mUserPreferences);
	}
}
