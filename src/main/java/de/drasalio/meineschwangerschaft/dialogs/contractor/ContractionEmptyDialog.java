/*
 * Shows a three-button dialog with no window flags, so it is not full-screen. The close and no
 * buttons just dismiss it. OK goes through onClickValidate, which calls the optional listener
 * registered with setOnValidateListener and then dismisses. Because the listener is optional, a
 * dialog with none set simply closes on OK.
 */
package de.drasalio.meineschwangerschaft.dialogs.contractor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;

public class ContractionEmptyDialog extends Dialog {

	private Context mContext;
	private OnValidateListener mListener;

	public ContractionEmptyDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(mContext);

		View view = inflater.inflate(R.layout.dialog_contractor_empty_logs, null);

		ImageView btnYes = (ImageView) view.findViewById(R.id.button_ok);
		ImageView btnClose = (ImageView) view.findViewById(R.id.imageViewPopUpClose);
		ImageView btnNo = (ImageView) view.findViewById(R.id.button_no);

		TextView messageOne = (TextView) view.findViewById(R.id.text_view_mess_one);
		// Only the first message line gets the custom typeface. Other text keeps the layout's
		// font.
		messageOne.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener runs before the dialog closes, because onClickValidate notifies it
				// first and dismisses after.
				onClickValidate();
				dismiss();
			}
		});

		setContentView(view);
	}

	/**
	 * The listener is read at click time, so it can be set before or after the dialog is shown. A
	 * later call replaces an earlier one.
	 */
	public void setOnValidateListener(OnValidateListener listener) {
		mListener = listener;
	}

	private void onClickValidate() {

		// mListener is null until setOnValidateListener is called. In that case OK only closes the
		// dialog.
		if (mListener != null) {
			mListener.onValidate();
		}
		dismiss();
	}

	public interface OnValidateListener {
		void onValidate();
	}
}
