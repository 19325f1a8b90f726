/*
 * Asks for a first name in a full-screen translucent dialog and hands the typed text to a
 * registered listener. onCreate wires a close button that only dismisses and an OK button that
 * passes the EditText content to onClickValidate. The listener must be set through
 * setOnValidateListener before OK is pressed, or the typed name is not delivered anywhere.
 */
package de.drasalio.meineschwangerschaft.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;

public class AddFirstNameDialog extends Dialog {

	private Context mContext;
	private OnValidateListener mListener;

	private TextView mTitleTextView;

	public AddFirstNameDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(mContext); 
		View v = inflater.inflate(R.layout.dialog_add_firstname, null);

		mTitleTextView = (TextView) v.findViewById(R.id.text_view_mess_one);
		final ImageView btnOk = (ImageView) v.findViewById(R.id.button_ok);
		final ImageView btnClose = (ImageView) v.findViewById(R.id.imageViewPopUpClose);
		final EditText editName = (EditText) v.findViewById(R.id.edit_text_add_name);

		mTitleTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is passed exactly as typed, so an empty or whitespace-only name also
				// reaches the listener.
				onClickValidate(editName.getText().toString());
				dismiss();
			}
		});
		
		setContentView(v);
	}

	public void setOnValidateListener(OnValidateListener l) {
		mListener = l;
	}

	/**
	 * With no listener registered the name is dropped and the dialog just closes.
	 */
	private void onClickValidate(String firstName) {
		if (mListener != null) {
			mListener.onValidate(firstName);
		}
		dismiss();
	}

	public interface OnValidateListener {
		public void onValidate(String firstName);
	}
}
