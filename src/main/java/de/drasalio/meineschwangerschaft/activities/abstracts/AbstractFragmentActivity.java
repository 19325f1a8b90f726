/*
 * Base FragmentActivity with the same content frame, sliding alert bar, dialog, preferences and
 * analytics views as AbstractActivity. It also ties an A4S instance to the activity lifecycle. The
 * instance is fetched in onCreate, started in onResume and stopped in onPause. trackEvent,
 * setInAppDisplayLocked and getA4S give subclasses access to it. sendAlert and the close runnable
 * share mAlertState and mHandler. Showing the bar slides it in, and it slides back out 3000 ms
 * after the latest alert.
 */
package de.drasalio.meineschwangerschaft.activities.abstracts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ad4screen.sdk.A4S;
import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import de.drasalio.meineschwangerschaft.R;

public class AbstractFragmentActivity extends FragmentActivity {
	private final static String TAG = "AbstractActivity";

	// Used to hide/show the the alert text view
	private TextView mAlertTextView;
	private Runnable mAlertRunnable;
	private Handler mHandler;
	private AlertState mAlertState;
	private FrameLayout mContentContainer;
	/**
	 * Fetched in onCreate and used by the lifecycle callbacks and the pass-through methods.
	 */
	private A4S mA4S;
	private GoogleAnalytics mGaInstance;

	/**
	 * Enum for crafty animation.
	 */
	public enum AlertState {
		OPENED, CLOSED, CLOSING
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mA4S = A4S.get(this);
		setContentView(R.layout.root_abstract_fragment_activities);
		mAlertTextView = (TextView) findViewById(R.id.text_view_alert);
		mContentContainer = (FrameLayout) findViewById(R.id.content_container);

		// The bar starts hidden. isShown is false while it is GONE, so the first sendAlert makes
		// it visible.
		mAlertTextView.setVisibility(View.GONE);

		mHandler = new Handler();
		mAlertState = AlertState.CLOSED;

		mAlertRunnable = new Runnable() {
			@Override
			public void run() {
				// Runs 3000 ms after the latest alert. CLOSING lets a sendAlert arriving mid-slide
				// reopen the bar instead of being overridden.
				mAlertState = AlertState.CLOSING;
				// Moves the bar from offset 1 down by its height; a 60 px bar goes from 1 to 61
				// over 300 ms.
				ObjectAnimator alertAnimator = ObjectAnimator.ofFloat(mAlertTextView, "translationY", 1, 1 + mAlertTextView.getHeight());
				alertAnimator.setDuration(300);
				alertAnimator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// A sendAlert during the slide has opened the bar again, which then stays
						// OPENED.
						if (mAlertState.equals(AlertState.CLOSING)) {
							mAlertState = AlertState.CLOSED;
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				alertAnimator.start();
			}
		};

		mGaInstance = GoogleAnalytics.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
		// Paired with stopActivity in onPause, so A4S sees each foreground period of the activity.
		mA4S.startActivity(this);
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Makes later getIntent calls return the newest intent rather than the one that created
		// the activity.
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

	protected void setContent(int layout_id) {
		// Clearing first keeps only the newest layout; inflating with a null parent ignores the
		// root's layout_ attributes.
		mContentContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(layout_id, null);
		mContentContainer.addView(v);
	}

	protected SharedPreferences getPrefs() {
		// Same preferences file as AbstractActivity.getPrefs.
		return this.getSharedPreferences("com.nestle.devenirmaman.key_prefs", Context.MODE_PRIVATE);
	}

	public void displayDialogWithMessage(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setCancelable(true);
		// The only button just dismisses the dialog; being cancelable, back also closes it.
		builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // removeTitle
		dialog.show();
	}

	protected void sendAlert(String message) {
		if (!mAlertTextView.isShown())
			mAlertTextView.setVisibility(View.VISIBLE);

		// When the bar is already open the text is replaced and the close is rescheduled, so it
		// stays up 3 s after the last message.
		if (mAlertState.equals(AlertState.OPENED)) {
			mAlertTextView.setText(message);
			mHandler.removeCallbacks(mAlertRunnable);
			mHandler.postDelayed(mAlertRunnable, 3000);
		} else {
			// Reached from CLOSED or CLOSING; marking OPENED stops a running slide-out from ending
			// in CLOSED.
			mAlertState = AlertState.OPENED;
			mAlertTextView.setText(message);
			ObjectAnimator alertAnimator = ObjectAnimator.ofFloat(mAlertTextView, "translationY", 1 + mAlertTextView.getHeight(), 1);
			alertAnimator.setDuration(300);
			alertAnimator.start();

			mHandler.postDelayed(mAlertRunnable, 3000);
		}
	}
	public void sendView(String screenName){

			// Each screen name is sent to both trackers.
			Tracker tracker = mGaInstance.getTracker("UA-XXXXXXXX-1");
			tracker.sendView(screenName);
			Tracker tracker2 = mGaInstance.getTracker("UA-XXXXXXXX-2");
			tracker2.sendView(screenName);
	}
}
