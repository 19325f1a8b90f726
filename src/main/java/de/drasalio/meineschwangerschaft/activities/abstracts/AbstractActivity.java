/*
 * Base activity that shows every screen inside a title-less root layout holding a content frame
 * and a sliding alert bar, and reports screen views to analytics. Subclasses put their layout into
 * the frame with setContent and show short messages with sendAlert. sendAlert slides the bar in
 * and posts mAlertRunnable on mHandler to slide it out 3000 ms later. The alert state is shared
 * between sendAlert and the runnable's animation listener. onCreate builds the views, handler,
 * runnable and analytics instance, so it must run before any other method here.
 */
package de.drasalio.meineschwangerschaft.activities.abstracts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ad4screen.sdk.activities.A4SActivity;
import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.BirthDatePickerActivity;

public class AbstractActivity extends A4SActivity {
	private final static String TAG = AbstractActivity.class.getSimpleName();
	
	// Used to hide/show the the alert text view
	private TextView mAlertTextView;
	/**
	 * A single reused instance, so sendAlert can cancel a pending close with removeCallbacks
	 * before posting it again.
	 */
	private Runnable mAlertRunnable;
	private Handler mHandler;
	/**
	 * OPENED while the bar is shown, CLOSING during its slide-out and CLOSED afterwards; sendAlert
	 * uses it to choose between only changing the text and sliding the bar in.
	 */
	private AlertState mAlertState;
	private FrameLayout mContentContainer;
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
		// Must come before setContentView, since window features can't be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.root_abstract_activities);
		mContentContainer = (FrameLayout) findViewById(R.id.content_container);
		mAlertTextView = (TextView) findViewById(R.id.text_view_alert);
		mHandler = new Handler();
		mAlertState = AlertState.CLOSED;

		mAlertRunnable = new Runnable() {
			@Override
			public void run() {
				mAlertState = AlertState.CLOSING;
				// Shifts the bar down by its own height; with a 60 px bar it moves from 1 to 61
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
	public void sendView(String screenName){

		// The same screen name goes to both trackers, so each view is counted under both.
		Tracker tracker = mGaInstance.getTracker("UA-XXXXXXXX-1");
		tracker.sendView(screenName);
		Tracker tracker2 = mGaInstance.getTracker("UA-XXXXXXXX-2");
		tracker2.sendView(screenName);
}

	@Override
	protected void onResume() {
		super.onResume();
		// Passing 0 for both animations turns off the transition when the activity returns to the
		// front.
		overridePendingTransition(0, 0);
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	}

	protected void setContent(int layout_id) {
		// Clearing first keeps only the newest layout in the frame. The layout is inflated with a
		// null parent, so its root's layout_ attributes are ignored.
		mContentContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(layout_id, null);
		mContentContainer.addView(v);
	}

	protected SharedPreferences getPrefs() {
		// AbstractFragmentActivity opens the same private file, so both base classes share these
		// preferences.
		return this.getSharedPreferences("com.nestle.devenirmaman.key_prefs", Context.MODE_PRIVATE);
	}

	public void onClickAccount(View v) {
		Intent i = new Intent(this, BirthDatePickerActivity.class);
		startActivity(i);
		overridePendingTransition(0,0);
	}
	public void displayDialogWithMessage(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 		// removeTitle
		dialog.show();
	}
	protected void sendAlert(String message) {
		// Makes the bar visible if it is not currently on screen.
		if (!mAlertTextView.isShown())
			mAlertTextView.setVisibility(View.VISIBLE);

		// While the bar is open only the text changes, and the close is pushed back; alerts at 0 s
		// and 2 s make it close at 5 s.
		if (mAlertState.equals(AlertState.OPENED)) {
			mAlertTextView.setText(message);
			mHandler.removeCallbacks(mAlertRunnable);
			mHandler.postDelayed(mAlertRunnable, 3000);
		} else {
			// Covers both CLOSED and CLOSING; setting OPENED here keeps a running slide-out's end
			// listener from marking the bar CLOSED.
			mAlertState = AlertState.OPENED;
			mAlertTextView.setText(message);
			ObjectAnimator alertAnimator = ObjectAnimator.ofFloat(mAlertTextView, "translationY", 1 + mAlertTextView.getHeight(), 1);
			alertAnimator.setDuration(300);
			alertAnimator.start();

			mHandler.postDelayed(mAlertRunnable, 3000);
		}
	}

}
