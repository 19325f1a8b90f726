/*
 * Shows a full-screen yes/no dialog whose answer goes to the host's onSavedCard as a boolean,
 * followed by a dismiss. It requires the context to implement OnSavedCardListener. It inflates the
 * same layout as BirthDeleteCardPopup but keeps that layout's default message. The dialog is not
 * cancelable, so from the UI it closes only after a choice is reported.
 */
package de.drasalio.meineschwangerschaft.dialogs.birthAnnouncement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;

public class BirthReturnPopup extends Dialog implements OnClickListener {

    public interface OnSavedCardListener {
        void onSavedCard(boolean isSendingMail);
    }

	private static final String TAG = "InfoPopup";

	private Context mContext;

	private ImageView mYesButton;

	private ImageView mNoButton;

    private OnSavedCardListener mOnSavedCardListener;

    private TextView mTitleTextView;

	public BirthReturnPopup(Context context) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // If the context does not implement OnSavedCardListener, construction fails here with a
        // clear error rather than later at the cast.
        if (!(context instanceof OnSavedCardListener)) {
            throw new RuntimeException("Your activity must implement OnSavedCardListener");
        }

		mContext = context;
        mOnSavedCardListener = (OnSavedCardListener) context;
		// The back key cannot close the dialog, so the host always gets a choice before it closes
		// from the UI.
		setCancelable(false);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        View view = inflater.inflate(R.layout.dialog_birth_return_or_delete, null);

        mTitleTextView = (TextView) view.findViewById(R.id.text_view_title);
        mYesButton = (ImageView) view.findViewById(R.id.btn_yes);
        mNoButton = (ImageView) view.findViewById(R.id.btn_no);

        mYesButton.setOnClickListener(this);
        mNoButton.setOnClickListener(this);

        mTitleTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		setContentView(view);
	}

	@Override
	public void onClick(View v) {
        // The value starts as false, so only the yes button reports true. For example, yes gives
        // onSavedCard(true) and no gives onSavedCard(false).
        boolean sendingMail = false;

        if (v.getId() == mYesButton.getId()) {
            sendingMail = true;
        } else {
            if (v.getId() == mNoButton.getId()) {
                sendingMail = false;
            }
        }

        // The dismiss sits inside this check, so closing depends on the listener, which the
        // constructor always sets.
        if (mOnSavedCardListener != null) {
            mOnSavedCardListener.onSavedCard(sendingMail);

            dismiss();
        }

	}
}
