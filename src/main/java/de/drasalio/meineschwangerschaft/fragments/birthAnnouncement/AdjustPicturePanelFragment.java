/*
 * Shows the photo-adjusting panel of the card editor with a title and two buttons: OK tells the
 * hosting CreationCardActivity the adjustment is finished, and the change button asks it to show
 * the take-picture panel. Clicks cast the activity, so the host must be a CreationCardActivity.
 */
package de.drasalio.meineschwangerschaft.fragments.birthAnnouncement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.CreationCardActivity;

import framework.androidapp.UiUtils.ViewHelper;

public class AdjustPicturePanelFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "ChooseFormatFragment";
	
	private ImageView mOkButton;
	private ViewHelper mViewHelper;
	private ImageView mChangePictureButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_adjust_picture_panel, null);
		mViewHelper = new ViewHelper(v);
		mOkButton = (ImageView) v.findViewById(R.id.btn_ok);
		mChangePictureButton = (ImageView) v.findViewById(R.id.image_view_change_picture);
		mOkButton.setOnClickListener(this);
		mChangePictureButton.setOnClickListener(this);
		setTypeface();
		return v;
	}

	/**
	 * Relies on mViewHelper, so it only works once onCreateView has created the helper.
	 */
	public void setTypeface(){
		mViewHelper.get(R.id.text_view_title).setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
	}
	
	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id, so both need distinct ids in the layout.
		if(v.getId() == mOkButton.getId()){
			((CreationCardActivity)getActivity()).onFinishedAdjustingPhoto();
		}else if(v.getId() == mChangePictureButton.getId()){
			((CreationCardActivity)getActivity()).displayTakePicturePanel();
		}
	}
	
	
}
