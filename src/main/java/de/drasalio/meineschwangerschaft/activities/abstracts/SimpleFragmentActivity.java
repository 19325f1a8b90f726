/*
 * Lightweight base FragmentActivity with no layout of its own that only wires analytics into the
 * lifecycle. onCreate obtains the A4S and Google Analytics instances. Each onResume starts A4S and
 * activates Facebook app events, and onPause stops A4S. trackEvent, setInAppDisplayLocked and
 * sendView pass straight through to those instances.
 */
package de.drasalio.meineschwangerschaft.activities.abstracts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ad4screen.sdk.A4S;
import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class SimpleFragmentActivity extends FragmentActivity {
	private final static String TAG = SimpleFragmentActivity.class.getSimpleName();

	private A4S mA4S;
	private GoogleAnalytics mGaInstance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mA4S = A4S.get(this);
		mGaInstance = GoogleAnalytics.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with stopActivity in onPause to bracket the time in the foreground.
		mA4S.startActivity(this);
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Keeps getIntent returning the newest intent delivered to this activity.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mA4S.stopActivity(this);
	}

	public void trackEvent(long eventCode, String... eventParams) {
		mA4S.trackEvent(eventCode, eventParams);
	}

	/**
     * Set the InAppDisplay locked or not.
     * @param isLocked whether the inapp must be locked or not
     */
    public void setInAppDisplayLocked(boolean isLocked)
    {
        mA4S.setInAppDisplayLocked(isLocked);
    }

	public A4S getA4S() {
		return mA4S;
	}
	public void sendView(String screenName){

		// Sends the same screen name to both trackers.
		Tracker tracker = mGaInstance.getTracker("UA-XXXXXXXX-1");
		tracker.sendView(screenName);
		Tracker tracker2 = mGaInstance.getTracker("UA-XXXXXXXX-2");
		tracker2.sendView(screenName);
	}
}
