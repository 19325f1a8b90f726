package de.drasalio.meineschwangerschaft.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.drasalio.meineschwangerschaft.views.CustomDatePickerDialog;

@SuppressLint("ValidFragment")
public class DatePickerDialogFragment extends DialogFragment {
	private DatePickerDialog.OnDateSetListener mOnDateSetListener;
	private static final String TAG = DatePickerDialogFragment.class
			.getSimpleName();
	private int mDay;
	private int mMonth;
	private int mYear;

	public DatePickerDialogFragment() {

	}

	/**
	 * Takes day, month, year, but the dialog receives year, month, day. An instance re-created
	 * through the empty constructor reaches its listener as the activity, and the dialog takes back
	 * its date from its saved state.
	 */
	public DatePickerDialogFragment(DatePickerDialog.OnDateSetListener callback, int day,
			int month, int year) {
		mOnDateSetListener = callback;
		mDay = day;
		mMonth = month;
		mYear = year;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (mOnDateSetListener == null) {
			mOnDateSetListener = (DatePickerDialog.OnDateSetListener) getActivity();
		}
		return new CustomDatePickerDialog(getActivity(), mOnDateSetListener,
				mYear, mMonth, mDay);
	}
}
