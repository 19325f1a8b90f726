/*
 * Helpers for Robolectric tests that read what an activity shows. Every lookup walks the view tree
 * depth first from the window's decor view. A view that is not shown is skipped together with
 * everything below it, so only visible views are found. Call idle first so that pending fragment
 * work and layout have already run.
 */
package de.drasalio.meineschwangerschaft.lists;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What a user sees on a screen: the texts shown and the view showing a given text.
 */
final class Screen {

	private Screen() {
	}

	/** Lets pending transactions, layouts and short delays run. */
	static void idle() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/**
	 * Returns the texts of all shown text views in tree order, parents before their children.
	 * Empty texts are kept.
	 */
	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts, null);
		return texts;
	}

	/** The shown text view with exactly this text; fails when there is none. */
	static TextView find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/**
	 * The whole text must match exactly, case included. The first match in depth-first order wins.
	 */
	static TextView find(View root, String text) {
		List<TextView> found = new ArrayList<TextView>();
		collect(root, null, found);
		for (TextView view : found) {
			if (view.getText().toString().equals(text)) {
				return view;
			}
		}
		throw new AssertionError("not shown: " + text);
	}

	/** The last shown view with this id: the one on top, as fragments are added over others. */
	static View top(Activity activity, int id) {
		View[] found = new View[1];
		last(activity.getWindow().getDecorView(), id, found);
		if (found[0] == null) {
			throw new AssertionError("no view " + id);
		}
		return found[0];
	}

	/**
	 * Each match overwrites found[0], so after the walk it holds the last shown match. The
	 * one-element array carries that result out of the recursion.
	 */
	private static void last(View view, int id, View[] found) {
		if (!view.isShown()) {
			return;
		}
		if (view.getId() == id) {
			found[0] = view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				last(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}

	/**
	 * Either list may be null, and then it is not filled. An unshown group stops the descent into
	 * its children.
	 */
	private static void collect(View view, List<String> texts, List<TextView> views) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			if (texts != null) {
				texts.add(((TextView) view).getText().toString());
			}
			if (views != null) {
				views.add((TextView) view);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts, views);
			}
		}
	}
}
