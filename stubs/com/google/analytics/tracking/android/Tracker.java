// Stand-in for the Google Analytics v2 SDK tracker (com.google.analytics.tracking.android.Tracker):
// no network; remembers the custom dimensions and logs each screen view.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private static final String TAG = "Tracker";

	private final String mTrackingId;
	private final Map<Integer, String> mCustomDimensions = new HashMap<Integer, String>();

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void setCustomDimension(int index, String value) {
		mCustomDimensions.put(index, value);
	}

	public void sendView(String screenName) {
		Log.d(TAG, mTrackingId + " view " + screenName + " " + mCustomDimensions);
	}
}
