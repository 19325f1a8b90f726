/*
 * Passes the listener and the first date straight to the platform DatePickerDialog and adds
 * nothing else.
 */
package de.drasalio.meineschwangerschaft.views;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of the account screen's due date; the platform dialog does the work.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

	/**
	 * monthOfYear counts from zero, so March is 2.
	 */
	public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
