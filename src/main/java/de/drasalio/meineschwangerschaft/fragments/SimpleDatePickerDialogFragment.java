package de.drasalio.meineschwangerschaft.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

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
		// A fragment listener is kept as the target, which the system restores with this dialog.
		if (callback instanceof Fragment) {
			setTargetFragment((Fragment) callback, 0);
		}
		mDay = day;
		mMonth = month;
		mYear = year;
	}

	/**
	 * Unlike the other picker fragments, this uses the platform DatePickerDialog; the
	 * constructor's day, month, year are passed as year, month, day, with month zero-based as
	 * DatePickerDialog expects. Re-created by the system through the empty constructor, it reaches
	 * its listener as the target fragment or the activity, and the dialog takes back its date from
	 * its saved state.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (mOnDateSetListener == null) {
			mOnDateSetListener = (DatePickerDialog.OnDateSetListener) (getTargetFragment() != null ? getTargetFragment() : getActivity());
		}
		return new DatePickerDialog(getActivity(), mOnDateSetListener,
				mYear, mMonth, mDay);
	}
}
