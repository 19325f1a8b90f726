/*
 * Tells the user there is no photo yet and offers a single take-picture button. Tapping it calls
 * OnTakePictureListener.onTakePicture and then closes the popup. The listener comes from the
 * constructor, and onCreate inflates the layout, styles the title and registers this dialog as the
 * button's click handler. No cancel button is wired, so the only other way out is Dialog's default
 * back-key cancel.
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

public class NoPhotoPopup extends Dialog implements View.OnClickListener {

    @SuppressWarnings("unused")
	private static final String TAG = "InfoPopup";

    private Context mContext;
    private OnTakePictureListener mOnTakePictureListener;
    private TextView mTitleTextView;
    private ImageView mTakePictureImageView;

    public NoPhotoPopup(Context context, OnTakePictureListener l) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mOnTakePictureListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_stop_motion_no_photo_popup, null);

        mTitleTextView = (TextView) v.findViewById(R.id.text_view_title);

        mTakePictureImageView = (ImageView) v.findViewById(R.id.btn_take_picture);


        mTitleTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
        mTakePictureImageView.setOnClickListener(this);
        setContentView(v);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mTakePictureImageView.getId()) {
            // dismiss runs only after the callback, inside the null check, so without a listener
            // the tap leaves the popup open.
            if (mOnTakePictureListener != null) {
                mOnTakePictureListener.onTakePicture();
                dismiss();
            }

        }
    }

    public interface OnTakePictureListener {
        public void onTakePicture();
    }

}
