/*
 * Shows a full-screen translucent dialog with two image buttons, one that opens a mail composer
 * and one that opens the phone dialer. onCreate inflates the layout and registers the dialog
 * itself as the click listener for both buttons, so onClick tells them apart by view id. Either
 * action starts an activity through the stored context and then dismisses the dialog.
 */
package de.drasalio.meineschwangerschaft.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;

public class A4SDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = "A4SDialog";

	/**
	 * Context given to the constructor, used to inflate the layout, read the mail strings and
	 * start both activities.
	 */
	private Context mContext;

	private ImageView mMailButton;
	private ImageView mCallButton;

	public A4SDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater
				.from(mContext);

		View v = inflater.inflate(R.layout.dialog_ad4screen, null);

		mMailButton = (ImageView) v.findViewById(R.id.btn_mail);
		mCallButton = (ImageView) v.findViewById(R.id.btn_call);

		mMailButton.setOnClickListener(this);
		mCallButton.setOnClickListener(this);

		setContentView(v);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == mMailButton.getId()) {
			Intent i = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type narrows the choice to apps that handle mail; the recipient
			// and subject both come from string resources.
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL,
					new String[] { mContext.getString(R.string.a4s_mail) });
			i.putExtra(Intent.EXTRA_SUBJECT,
					mContext.getString(R.string.a4s_email_object));
			mContext.startActivity(i);
			dismiss();
		} else if (v.getId() == mCallButton.getId()) {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:0100000000"));
			// This flag lets the dialer start even when mContext is not an activity; the mail
			// intent above does not set it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			dismiss();
		}
	}
}
