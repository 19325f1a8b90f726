/*
 * Shows a cancelable, full-screen tutorial dialog built from the birth tuto layout. It styles the
 * title and closes on either of its two image buttons or on back. It takes no listener and reports
 * nothing to the host.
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

public class BirthTutoCardPopup extends Dialog implements OnClickListener {

	private static final String TAG = "InfoPopup";

	private Context mContext;

	private ImageView mDismissButton;
	private ImageView mOkButton;

    private TextView mTitleTextView;

	public BirthTutoCardPopup(Context context) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);

		mContext = context;

		// Back presses can close the tutorial in addition to the two buttons.
		setCancelable(true);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        View view = inflater.inflate(R.layout.dialog_birth_tuto, null);

        mTitleTextView = (TextView) view.findViewById(R.id.text_view_title);
        mOkButton = (ImageView) view.findViewById(R.id.ok_button);
        // The view with id delete_button acts only as a close button, exactly like OK.
        mDismissButton = (ImageView) view.findViewById(R.id.delete_button);

        mDismissButton.setOnClickListener(this);
        mOkButton.setOnClickListener(this);

        mTitleTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		setContentView(view);
	}

	@Override
	public void onClick(View v) {
        // Either button dismisses the dialog, and all other clicks do nothing.
        if (v.getId() == mOkButton.getId() ||
                v.getId() == mDismissButton.getId()) {
            dismiss();
        }
	}
}
