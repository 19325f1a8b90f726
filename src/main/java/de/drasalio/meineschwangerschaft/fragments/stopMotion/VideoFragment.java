/*
 * Lets the user name a stop-motion video and start making it. A click on the create button reads
 * the title field, falls back to a default name string when it is empty, and, only when the
 * database holds at least one picture, opens VideoDoneFragment with that title; otherwise
 * NoPhotoPopup offers to take a picture. When opened with a name, the field is prefilled and the
 * button shows the update image. The database helper opened in onCreateView is closed in
 * onDestroy.
 */
package de.drasalio.meineschwangerschaft.fragments.stopMotion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;
import de.drasalio.meineschwangerschaft.dialogs.stopMotion.NoPhotoPopup;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import framework.androidapp.UiUtils.ViewHelper;

public class VideoFragment extends Fragment implements View.OnClickListener, NoPhotoPopup.OnTakePictureListener {

	private static final String TAG = VideoFragment.class.getSimpleName();

	private DataBaseHelper mDataBaseHelper;

	private ViewHelper mViewHelper;

	private ImageView mBtnCreateVideo;
	private ImageView mBtnInfo;

	/**
	 * Read from the arguments in onCreate; stays null when the fragment is built without
	 * newInstance.
	 */
	private String mVideoName;
	
	/***
	 * Create a new VideoFragment with the given name
	 * 
	 * @param videoName
	 * 			the video name
	 * @return A new VideoFragment with the given parameter.
	 */
	public static VideoFragment newInstance(String videoName) {
		VideoFragment fragment = new VideoFragment();
		Bundle args = new Bundle();
		args.putString("videoName", videoName);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) {
			mVideoName = getArguments().getString("videoName");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		((AbstractSlidingActivity) getActivity()).sendView("StopMotionCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_stop_motion_video, null);
		
		mDataBaseHelper = new DataBaseHelper(getActivity());
		DataBaseUtils.initDataBase(mDataBaseHelper, false);
		mViewHelper = new ViewHelper(v);
		
		mBtnCreateVideo = (ImageView) v.findViewById(R.id.btn_create_video);
		mBtnInfo = (ImageView) v.findViewById(R.id.imageViewBtnInfos);
		
		mBtnInfo.setOnClickListener(this);
		mBtnCreateVideo.setOnClickListener(this);

		mViewHelper.get(R.id.text_view_title).setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		// A name passed in is put back in the field and the button image switches to the update
		// variant.
		if (mVideoName != null) {
			mViewHelper.get(R.id.edit_text_title_video).setText(mVideoName);
			mBtnCreateVideo.setImageDrawable(getResources().getDrawable(R.drawable.btn_update_video_selector));
		}

		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mBtnCreateVideo.getId()) {
			String videoTitle = mViewHelper.get(R.id.edit_text_title_video).getText().toString();
			
			// An empty field falls back to the default name, so VideoDoneFragment never receives
			// an empty title from here.
			if (videoTitle.length() == 0) {
				videoTitle = getString(R.string.stop_motion_default_video_name);
			}
			
			// Only a positive picture count opens the making screen, so VideoDoneFragment never
			// starts with zero pictures from this path.
			if (mDataBaseHelper.getPictureCount() > 0) {
				((AbstractSlidingActivity) getActivity()).getA4S().trackEvent(3008L, "gen");
				((StopMotionActivity) getActivity()).callFragment(VideoDoneFragment.newInstance(videoTitle));
			} else {
				new NoPhotoPopup(getActivity(), this).show();
			}
		} else if (v.getId() == mBtnInfo.getId()) {
			((StopMotionActivity) getActivity()).addFragmentToBackStack(new TutoFragment());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreateView.
		mDataBaseHelper.close();
	}

	/**
	 * Callback from NoPhotoPopup; hands over to the activity's callPicture with a null argument.
	 */
	@Override
	public void onTakePicture() {
		((StopMotionActivity) getActivity()).callPicture(null);
	}

}
