/*
 * Static helpers the calendar tests share to act on a screen as a user would: tap a button found
 * by its label, set a date through the DatePickerDialog a field opens, and read a TextView. Every
 * step that posts work is followed by idling the main looper, so the dialog or callback has run
 * before the next step reads the screen.
 */
package de.drasalio.meineschwangerschaft.calendars;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.drasalio.meineschwangerschaft.R;

/** What the calendar tests do on a screen: tap a button by its words, pick a date, read a text. */
public final class Screens {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private Screens() {
	}

	/** Taps the date field, sets the date in the picker that opens and confirms it. */
	static void pickDate(Activity a, int field, int year, int month, int day) {
		a.findViewById(field).performClick();
		// The dialog may be shown through posted work, so the looper is idled before asking for
		// the latest dialog.
		ShadowLooper.idleMainLooper();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, as Calendar uses it.
		dialog.updateDate(year, month, day);
		// The positive button delivers the date to the screen's listener; the idle after it lets
		// the fields update.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Sets the date in the open picker, turns the screen, confirms the picker shown after the turn and
	 * reads the date the screen then shows, as day.month.year.
	 */
	public static String pickAcrossATurn(ActivityController<? extends Activity> controller, int year, int month, int day) {
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
		// Recreating stands for a rotation. The picker shown afterwards is a new dialog, so the
		// latest dialog is fetched again before confirming.
		controller.recreate();
		ShadowLooper.idleMainLooper();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Activity a = controller.get();
		// The day, month and year fields are read separately and joined with dots.
		return text(a, R.id.picker_jj) + "." + text(a, R.id.picker_mm) + "." + text(a, R.id.picker_aaaa);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void tap(Activity a, int buttonText) {
		// Searches the whole decor view, so buttons inside nested layouts are found too.
		findButton(a.getWindow().getDecorView(), a.getString(buttonText)).performClick();
	}

	private static Button findButton(View v, String text) {
		// The label must match exactly. The search goes depth-first and the first match wins.
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
