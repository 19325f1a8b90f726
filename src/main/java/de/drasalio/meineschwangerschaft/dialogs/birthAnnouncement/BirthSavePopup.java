/*
 * Shows a full-screen dialog that offers save or save-and-share and reports the choice to the
 * host's onBackFromSavePopup as a boolean before dismissing. The constructor requires the context
 * to implement OnBackFromSavePopupListener. Unlike the other birth dialogs, it does not call
 * setCancelable, so Dialog's default of cancelable applies. A back press therefore closes it
 * without any callback.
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

public class BirthSavePopup extends Dialog implements OnClickListener {

    public interface OnBackFromSavePopupListener {
        void onBackFromSavePopup(boolean isSendingMail);
    }

	private static final String TAG = "InfoPopup";

	private Context mContext;

	private ImageView mSaveAndShareButton;

	private ImageView mSaveButton;

    private TextView mTitleTextView;

    private OnBackFromSavePopupListener mOnBackFromSavePopupListener;

	public BirthSavePopup(Context context) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // The check makes construction fail fast with a readable message when the host lacks the
        // listener, before the cast.
        if (!(context instanceof OnBackFromSavePopupListener)) {
            throw new RuntimeException("Your activity must implement OnBackFromSavePopupListener");
        }

		mContext = context;
        // setCancelable is not called, so the back key can close the dialog without reporting a
        // choice.
        mOnBackFromSavePopupListener = (OnBackFromSavePopupListener) context;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        View view = inflater.inflate(R.layout.dialog_birth_save, null);

        mTitleTextView = (TextView) view.findViewById(R.id.text_view_title);
        mSaveAndShareButton = (ImageView) view.findViewById(R.id.btn_save_and_share);
        mSaveButton = (ImageView) view.findViewById(R.id.btn_save);

        mSaveAndShareButton.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);

        mTitleTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		setContentView(view);
	}

	@Override
	public void onClick(View v) {
        // Only save-and-share turns the flag on. Save, or any other view, reports false.
        boolean isSendingMail = false;

        if (v.getId() == mSaveAndShareButton.getId()) {
           isSendingMail = true;
        } else {
            if (v.getId() == mSaveButton.getId()) {
                isSendingMail = false;
            }
        }

        if (mOnBackFromSavePopupListener != null) {
            // The choice is delivered before the dismiss, while the dialog is still on screen.
            mOnBackFromSavePopupListener.onBackFromSavePopup(isSendingMail);

            dismiss();
        }
	}
}
