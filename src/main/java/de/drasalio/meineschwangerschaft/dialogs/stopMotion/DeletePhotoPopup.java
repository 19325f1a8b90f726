/*
 * Shows a popup asking the user to confirm removing one Picture, and reports a yes through
 * OnDeletePhotoListener. The constructor stores the context, the listener and the picture.
 * onCreate inflates the layout and makes this dialog the click handler for both buttons, and
 * onClick tells the buttons apart by view id. Only the yes button passes the stored picture to the
 * listener before the popup closes.
 */
package de.drasalio.meineschwangerschaft.dialogs.stopMotion;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.model.Picture;

public class DeletePhotoPopup extends Dialog implements View.OnClickListener {

    @SuppressWarnings("unused")
	private static final String TAG = "InfoPopup";

    private Context mContext;
    private OnDeletePhotoListener mOnDeletePhotoListener;
    private TextView mTitleTextView;
    private ImageView mOkButton;
    private ImageView mNoButton;

    private Picture mPicture;

    public DeletePhotoPopup(Context context, OnDeletePhotoListener l, Picture pic) {
        // The translucent no-title theme lets the inflated layout draw its own frame over whatever
        // is behind it.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mOnDeletePhotoListener = l;
        mPicture = pic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_stop_motion_delete_photo_popup, null);

        mTitleTextView = (TextView) v.findViewById(R.id.text_view_title);

        mOkButton = (ImageView) v.findViewById(R.id.btn_yes);
        mNoButton = (ImageView) v.findViewById(R.id.btn_no);

        mOkButton.setOnClickListener(this);
        mNoButton.setOnClickListener(this);

        mTitleTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
        setContentView(v);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mOkButton.getId()) {
            // dismiss sits inside the null check, so without a listener a tap on yes does nothing
            // and the popup stays open.
            if (mOnDeletePhotoListener != null) {
                mOnDeletePhotoListener.onDeletePhoto(mPicture);
                dismiss();
            }

        } else if (v.getId() == mNoButton.getId()) {
            dismiss();
        }
    }

    /**
     * The caller implements this to carry out the deletion; it receives the same Picture that was
     * given to the constructor.
     */
    public interface OnDeletePhotoListener {
        public void onDeletePhoto(Picture pic);
    }

}
