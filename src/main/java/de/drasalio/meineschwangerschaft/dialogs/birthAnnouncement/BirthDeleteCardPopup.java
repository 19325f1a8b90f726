/*
 * Shows a full-screen yes/no dialog that confirms deleting a card and reports a "yes" back to the
 * hosting context. The constructor requires the context to implement OnDeleteCardListener and
 * keeps it as the callback. onCreate inflates the shared return-or-delete layout, replaces its
 * message with the delete text and routes both buttons to onClick. Yes calls onDeleteCard and then
 * dismisses; no only dismisses.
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

public class BirthDeleteCardPopup extends Dialog implements OnClickListener {

    public interface OnDeleteCardListener {
        void onDeleteCard();
    }

	private static final String TAG = "InfoPopup";

	private Context mContext;

	private ImageView mYesButton;

	private ImageView mNoButton;

    private TextView mTitleTextView;

    private TextView mTextViewMessage;

    private OnDeleteCardListener mOnDeleteCardListener;

	public BirthDeleteCardPopup(Context context) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // Checking here fails at construction with a readable message, instead of a
        // ClassCastException from the cast below.
        if (!(context instanceof OnDeleteCardListener)) {
            throw new RuntimeException("Your activity must implement OnDeleteCardListener");
        }

		mContext = context;
        mOnDeleteCardListener = (OnDeleteCardListener) context;
		// Back presses cannot close the dialog, so only the yes and no buttons end it from the UI.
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

        mTextViewMessage = (TextView) view.findViewById(R.id.text_view_message);
        // The same layout is used by BirthReturnPopup, which keeps the layout's own message;
        // setting the text here is what makes this dialog ask about deleting.
        mTextViewMessage.setText(mContext.getString(R.string.popup_delete_card));

        mYesButton.setOnClickListener(this);
        mNoButton.setOnClickListener(this);

        mTitleTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		setContentView(view);
	}

	@Override
	public void onClick(View v) {
        if (v.getId() == mYesButton.getId()) {
            if (mOnDeleteCardListener != null) {
                // The host's delete runs while the dialog is still showing, because dismiss comes
                // after it.
                mOnDeleteCardListener.onDeleteCard();
            }

            dismiss();
        } else if (v.getId() == mNoButton.getId()) {
            dismiss();
        }
	}
}
