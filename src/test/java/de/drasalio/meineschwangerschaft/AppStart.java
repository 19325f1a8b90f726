/*
 * Runs the launch path once under Robolectric: it builds the splash activity from a launcher
 * intent, advances the main looper, follows at most one started activity, and walks the resulting
 * window's view tree to print its visible text.
 */
package de.drasalio.meineschwangerschaft;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import de.drasalio.meineschwangerschaft.activities.SplashScreenActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: launches the manifest's launcher activity as a phone would, lets the
 * splash's 3 seconds pass, and prints which activity is showing and the texts on its screen.
 * Not part of the test run: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity showing = Robolectric.buildActivity(SplashScreenActivity.class, launcherIntent()).setup().get();
		// Runs the main-looper tasks due within three seconds; an activity start they make is
		// recorded by Robolectric rather than launched.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Null when nothing was started, and then the splash itself is reported.
		Intent next = shadowOf(showing).getNextStartedActivity();
		if (next != null) {
			// The class is looked up by the intent's component name; asSubclass throws
			// ClassCastException if it is not an Activity.
			showing = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			ShadowLooper.idleMainLooper();
		}
		System.out.println("Showing: " + showing.getClass().getSimpleName());
		printTexts(showing.getWindow().getDecorView());
	}

	private static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	private static void printTexts(View view) {
		// Stops at hidden or off-screen views, so none of their children are printed either.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
