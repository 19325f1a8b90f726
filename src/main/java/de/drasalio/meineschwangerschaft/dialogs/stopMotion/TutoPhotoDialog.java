/*
 * Shows a two-step photo tutorial and, when its OK button is tapped, calls GoPhotoListener.goPhoto
 * and closes. onCreate inflates the layout and wraps the root view in a ViewHelper to reach the
 * title and the two step text views. Each step text is a string resource prefixed with a colored
 * step number and rendered through Html.fromHtml.
 */
package de.drasalio.meineschwangerschaft.dialogs.stopMotion;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;

import framework.androidapp.UiUtils.ViewHelper;

public class TutoPhotoDialog extends Dialog {

	private ImageView mButtonOk;

	private Context mContext;
	private GoPhotoListener mListener;
	private ViewHelper mViewHelper;

	public TutoPhotoDialog(Context context, GoPhotoListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final View v = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_tuto_photo_sm, null);
		
		mViewHelper = new ViewHelper(v);
		
		mViewHelper.get(R.id.text_view_title).setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
		
		mButtonOk = (ImageView) v.findViewById(R.id.button_ok);
		
		mButtonOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.goPhoto();
					dismiss();					
				}
			}
		});
		
		String tutoOne = mContext.getString(R.string.stop_motion_tuto_photo_one);
		// The step number is wrapped in a font tag and joined to the translated text, giving "1. "
		// in color followed by the resource text. Any HTML markup inside the resource string is
		// interpreted as well.
		mViewHelper.get(R.id.text_view_tuto_one).setText(Html.fromHtml("<font color='#D93ACB'>1.</font> " + tutoOne));
		
		String tutoTwo = mContext.getString(R.string.stop_motion_tuto_photo_two);
		mViewHelper.get(R.id.text_view_tuto_two).setText(Html.fromHtml("<font color='#D93ACB'>2.</font> " + tutoTwo));

		setContentView(v);
	}
	
	public interface GoPhotoListener {
		public void goPhoto();
	}

}
