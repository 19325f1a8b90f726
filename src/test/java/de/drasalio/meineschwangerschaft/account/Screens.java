/*
 * Runs app screens under Robolectric as a stack of activity controllers, the way a phone keeps its
 * back stack. open pauses and stops the screen in front before it builds and sets up the next one.
 * follow reads the intent the front screen started last and opens it through open. back pops a
 * finished screen, destroys it, restarts the one below and hands it the finished screen's result
 * before resuming it. The static helpers work on any activity: await polls a condition while
 * draining the main looper, and click finds a clickable view by the string it shows.
 */
package de.drasalio.meineschwangerschaft.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the screens as a user does: one screen in front at a time (the one before it is paused,
 * as on a phone), taps on views, typing, and waiting for a service's answer.
 */
class Screens {

	/**
	 * The head of the deque is the screen in front; push, peek and pop all work at the head, so
	 * the screen opened last is the one peeked.
	 */
	private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();

	<T extends Activity> T open(Class<T> type, Intent intent) {
		if (!mStack.isEmpty()) {
			// The covered screen is paused, then stopped, before the new one is set up, which is
			// the lifecycle order when one screen covers another.
			mStack.peek().pause().stop();
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		mStack.push(controller);
		return controller.get();
	}

	/** Leaves the screen in front, which has finished; the one below gets its result and comes back. */
	Activity back() {
		ActivityController<? extends Activity> done = mStack.pop();
		Activity finished = done.get();
		// The front screen must have called finish itself; back only tears down a screen the app
		// already left.
		assertTrue(finished.isFinishing());
		done.pause().stop().destroy();
		ActivityController<? extends Activity> below = mStack.peek();
		// peek gives null when only one screen was open, so back needs at least two screens on the
		// stack.
		below.restart();
		shadowOf(below.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		below.resume();
		return below.get();
	}

	/** Opens the screen that the given one started last. */
	Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		try {
			return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Pauses the screen in front, so it stops listening for service answers. */
	void close() {
		if (!mStack.isEmpty()) {
			mStack.peek().pause();
		}
	}

	/** Waits for a service's answer, which comes from a background thread through the main looper. */
	static void await(BooleanSupplier done) {
		// The deadline is ten seconds. Each round sleeps 10 ms so the background thread can
		// answer, then runs whatever it posted to the main looper, and the condition is checked
		// again.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			ShadowLooper.idleMainLooper();
		}
	}

	static Intent awaitStarted(Activity from, Class<? extends Activity> expected) {
		Intent[] next = new Intent[1];
		// The one-element array carries the found intent out of the lambda, because a lambda can
		// only capture effectively final locals.
		await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the view that shows the text of the given string. */
	static void click(Activity activity, int stringId) {
		View view = find(activity.getWindow().getDecorView(), activity.getString(stringId));
		assertNotNull("no view shows " + activity.getString(stringId), view);
		view.performClick();
	}

	private static View find(View view, String text) {
		// A view matches only if it is a clickable text view with exactly this text, so a plain
		// label showing the same words is passed over. The search is depth-first in child order,
		// and the first match wins.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isClickable()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
