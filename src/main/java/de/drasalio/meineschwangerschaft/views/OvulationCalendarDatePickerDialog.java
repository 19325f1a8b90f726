/*
 * Inherits everything from CustomDatePickerDialog; the constructor forwards its arguments
 * unchanged, with the month counted from zero.
 */
package de.drasalio.meineschwangerschaft.views;

import android.content.Context;

/**
 * The date picker of the ovulation calendar; the same dialog as CustomDatePickerDialog.
 */
public class OvulationCalendarDatePickerDialog extends CustomDatePickerDialog {

	public OvulationCalendarDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
