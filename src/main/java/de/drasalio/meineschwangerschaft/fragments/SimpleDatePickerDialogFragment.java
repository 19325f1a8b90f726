package de.drasalio.meineschwangerschaft.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

@SuppressLint("ValidFragment")
public class SimpleDatePickerDialogFragment extends DialogFragment {
	private DatePickerDialog.OnDateSetListener mOnDateSetListener;
	private static final String TAG = DatePickerDialogFragment.class
			.getSimpleName();
	private int mDay;
	private int mMonth;
	private int mYear;

	public SimpleDatePickerDialogFragment() {

	}

	public SimpleDatePickerDialogFragment(DatePickerDialog.OnDateSetListener callback, int day,
			int month, int year) {
		mOnDateSetListener = callback;
		mDay = day;
		mMonth = month;
		mYear = year;
	}

	/**
	 * Unlike the other picker fragments, this uses the platform DatePickerDialog; the
	 * constructor's day, month, year are passed as year, month, day, with month zero-based as
	 * DatePickerDialog expects.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new DatePickerDialog(getActivity(), mOnDateSetListener,
				mYear, mMonth, mDay);
	}
}
