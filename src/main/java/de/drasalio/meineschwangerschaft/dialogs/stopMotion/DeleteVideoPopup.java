/*
 * Asks the user to confirm deleting a video, and signals a yes through OnDeleteListener. The
 * callback takes no argument, so the caller must already know which video is meant. onCreate
 * inflates the layout, sets the title typeface and registers this dialog as the click handler for
 * both buttons. onClick then compares view ids to choose the branch.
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

public class DeleteVideoPopup extends Dialog implements View.OnClickListener {

    @SuppressWarnings("unused")
	private static final String TAG = "InfoPopup";

    private Context mContext;
    private OnDeleteListener mOnDeleteListener;
    private TextView mTitleTextView;
    private ImageView mOkButton;
    private ImageView mNoButton;

    public DeleteVideoPopup(Context context, OnDeleteListener l) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mOnDeleteListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with no parent and becomes the whole dialog content through
        // setContentView at the end of onCreate.
        final View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_stop_motion_delete_video_popup, null);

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
            // With a null listener the yes button neither calls back nor dismisses, while no
            // always just closes the popup.
            if (mOnDeleteListener != null) {
                mOnDeleteListener.onDelete();
                dismiss();
            }

        } else if (v.getId() == mNoButton.getId()) {
            dismiss();
        }
    }

    public interface OnDeleteListener {
        public void onDelete();
    }

}
