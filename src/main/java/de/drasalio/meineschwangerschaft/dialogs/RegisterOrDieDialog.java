/*
 * Presents two choices in a full-screen translucent dialog: the join-club button starts
 * MainAccountActivity and the have-account button starts RegisterActivity. onCreate inflates the
 * layout and registers the dialog as listener for both buttons. onClick compares the clicked
 * view's id with each field, starts the matching activity from the stored context and dismisses;
 * clicks on other views are ignored.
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
import de.drasalio.meineschwangerschaft.activities.account.MainAccountActivity;
import de.drasalio.meineschwangerschaft.activities.account.RegisterActivity;

public class RegisterOrDieDialog extends Dialog implements
		View.OnClickListener {

	private static final String TAG = "RegisterOrDieDialog";

	private Context mContext;

	private ImageView mJoinClubButton;
	private ImageView mHaveAccountButton;

	public RegisterOrDieDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(mContext); 
		View v = inflater.inflate(R.layout.dialog_register_or_die, null);

		mJoinClubButton = (ImageView) v.findViewById(R.id.btn_join_club);
		mHaveAccountButton = (ImageView) v.findViewById(R.id.btn_have_account);

		mJoinClubButton.setOnClickListener(this);
		mHaveAccountButton.setOnClickListener(this);
		setContentView(v);
	}

	@Override
	public void onClick(View v) {

		// Each branch starts its activity before dismissing, so the dialog closes only once
		// navigation has been requested.
		if (v.getId() == mJoinClubButton.getId()) {
			mContext.startActivity(new Intent(mContext,
					MainAccountActivity.class));
			dismiss();
		} else if (v.getId() == mHaveAccountButton.getId()) {
			mContext.startActivity(new Intent(mContext, RegisterActivity.class));
			dismiss();
		}
	}
}
