/*
 * The content view is built in onCreate from the resource ids the constructor kept. Subclasses
 * therefore only choose the two strings, while the layout, the title font and the OK handling stay
 * here.
 */
package de.drasalio.meineschwangerschaft.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;

/**
 * Information dialog with a title, a message and an OK button; OK and back close it. Without
 * texts given it explains how to reorder the modules.
 */
public class InfoPopup extends Dialog implements OnClickListener {

	private static final String TAG = "InfoPopup";

	private Context mContext;
	private int mTitleId;
	private int mMessageId;

	private Button mOkButton;

	public InfoPopup(Context context) {
		this(context, R.string.info_popup_title, R.string.info_popup_message);
	}

	/**
	 * For the other information dialogs: the string resources of their title and message.
	 */
	protected InfoPopup(Context context, int titleId, int messageId) {
		// The translucent theme without a title bar leaves the dialog's whole look to the inflated
		// layout.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mTitleId = titleId;
		mMessageId = messageId;
		setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated without a parent, so the root's layout_ attributes are dropped and
		// setContentView decides its size.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_info_popup, null);

		TextView titleTextView = (TextView) view.findViewById(R.id.text_view_title);
		// setText with an int treats it as a string resource id, so both ids must name existing
		// strings.
		titleTextView.setText(mTitleId);
		titleTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
		((TextView) view.findViewById(R.id.text_view_message)).setText(mMessageId);

		mOkButton = (Button) view.findViewById(R.id.button_ok);
		mOkButton.setOnClickListener(this);

		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mOkButton.getId()) {
			dismiss();
		}
	}
}
