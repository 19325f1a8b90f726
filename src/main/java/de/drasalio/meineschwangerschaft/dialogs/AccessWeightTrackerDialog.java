/*
 * Offers two ways forward in a full-screen translucent dialog: one button starts
 * BirthDatePickerActivity, the other starts HomeDueDateCalendarActivity. onCreate inflates the
 * layout, finds both image buttons and registers the dialog as their click listener. onClick
 * matches the clicked view's id against the two fields, starts the chosen activity from the
 * constructor's context and dismisses, so a click on any other view does nothing.
 */
package de.drasalio.meineschwangerschaft.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.BirthDatePickerActivity;
import de.drasalio.meineschwangerschaft.activities.dueDateCalendar.HomeDueDateCalendarActivity;

public class AccessWeightTrackerDialog extends Dialog implements
		View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = "AccessWeightTrackerDialog";

	private Context mContext;

	private ImageView mAccessAccountButton;
	private ImageView mComputeDateButton;

	public AccessWeightTrackerDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(mContext); 
		View v = inflater.inflate(R.layout.dialog_register_for_wt, null);

		mAccessAccountButton = (ImageView) v
				.findViewById(R.id.btn_access_account);
		mComputeDateButton = (ImageView) v.findViewById(R.id.btn_compute_my_date);

		mAccessAccountButton.setOnClickListener(this);
		mComputeDateButton.setOnClickListener(this);
		setContentView(v);
	}

	@Override
	public void onClick(View v) {

		// Each branch requests the new activity first and dismisses afterwards, so the dialog
		// closes only once navigation has been started.
		if (v.getId() == mAccessAccountButton.getId()) {
			mContext.startActivity(new Intent(mContext, BirthDatePickerActivity.class));
			dismiss();
		} else if (v.getId() == mComputeDateButton.getId()) {
			mContext.startActivity(new Intent(mContext, HomeDueDateCalendarActivity.class));
			dismiss();
		}
	}
}
