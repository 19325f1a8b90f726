/*
 * Lists the stored stop-motion pictures in a grid, followed by one placeholder entry that is
 * always kept last in the list. Clicking an entry whose isClick() is true asks StopMotionActivity
 * to take a picture, passing the newest stored one or null. The edit button switches a delete mode
 * that is mirrored into the shared DataManager. A delete request from a grid item opens
 * DeletePhotoPopup, and its confirmation removes the picture from the image cache, the database
 * and the list. The DataBaseHelper opened in onCreateView is closed in onDestroy.
 */
package de.drasalio.meineschwangerschaft.fragments.stopMotion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;
import de.drasalio.meineschwangerschaft.dialogs.stopMotion.DeletePhotoPopup;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.model.Picture;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;
import de.drasalio.meineschwangerschaft.viewHolders.StopMotionGalleryViewHolder;

import framework.androidapp.adapter.AdvancedListAdapter;
import framework.androidapp.cache.CacheManager;

import java.util.List;

public class GalleryFragment extends Fragment implements View.OnClickListener,
		StopMotionGalleryViewHolder.OnDeletePictureListener, AdapterView.OnItemClickListener,
		DeletePhotoPopup.OnDeletePhotoListener {

	private static final String TAG = GalleryFragment.class.getSimpleName();

	private GridView mGridView;
	/**
	 * Database pictures plus the trailing placeholder, so a size of 1 means nothing is stored and
	 * the newest stored picture sits at index size - 2.
	 */
	private List<Picture> mPicturesList;
	private AdvancedListAdapter<Picture> mAdapter;
	private ImageView mEditButton;
	private boolean mIsInEditMode = false;
	private DataBaseHelper mDataBaseHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_stop_motion_gallery, null);

		mGridView = (GridView) v.findViewById(R.id.grid_view_pictures);
		mEditButton = (ImageView) v.findViewById(R.id.image_view_edit);

		mGridView.setOnItemClickListener(this);

		mEditButton.setOnClickListener(this);

		mDataBaseHelper = new DataBaseHelper(getActivity());

		DataBaseUtils.initDataBase(mDataBaseHelper, true);
		mPicturesList = mDataBaseHelper.queryStopMotionPictures();
		// Appended after the query so the placeholder stays the last grid cell.
		mPicturesList.add(new Picture(null, false, true));

		Picture latestPic = mDataBaseHelper.queryLatestPicture();

		// The latest picture and this fragment as listener are fixed when the adapter is built,
		// which is why onDeletePhoto builds a new adapter when the latest picture changes.
		Object[] opt = {latestPic, this};
		mAdapter = new AdvancedListAdapter<Picture>(
				this.getActivity(),
				R.layout.item_stop_motion_picture,
				StopMotionGalleryViewHolder.class,
				mPicturesList,
				opt);

		mGridView.setAdapter(mAdapter);

		// Only the placeholder is left, so there is nothing to edit.
		if (mPicturesList.size() == 1)
			mEditButton.setVisibility(View.GONE);

		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		((AbstractSlidingActivity) getActivity()).sendView("StopMotionGallery");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mEditButton.getId()) {
			// Each tap flips the mode, swaps the button icon, updates the shared DataManager flag
			// and redraws the grid so the items are bound again under the new mode.
			if (mIsInEditMode) {
				mEditButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_supprimer_checklist_selector));
				mIsInEditMode = false;
				
				DataManager.getInstance().setIsStopMotionGalleryInEditMode(false);
				
				mAdapter.notifyDataSetChanged();
			}
			else {
				mEditButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_finish_selector));
				mIsInEditMode = true;
				
				DataManager.getInstance().setIsStopMotionGalleryInEditMode(true);
				
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onDeletePicture(Picture picture) {
		new DeletePhotoPopup(getActivity(), this, picture).show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mDataBaseHelper.close();
		
		// The DataManager flag outlives this fragment, so it is cleared here and a later gallery
		// does not open in edit mode.
		DataManager.getInstance().setIsStopMotionGalleryInEditMode(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		Picture pic = (Picture) parent.getItemAtPosition(position);

		if (pic.isClick())
			callPicture();

	}

	public void callPicture() {
		Picture pic = null;
		
		// With the list [A, B, placeholder], size 3 gives index 1, which is B; with only the
		// placeholder, null is passed.
		if (mPicturesList.size() > 1)
			pic = mPicturesList.get(mPicturesList.size() - 2);
		
		((StopMotionActivity) getActivity()).callPicture(pic);
	}

	@Override
	public void onDeletePhoto(Picture picture) {
		// The picture is removed from the cache, the database and the list, in that order.
		CacheManager.getDefaultImageCache(getActivity()).delete(picture.getUrl());
		mDataBaseHelper.deleteSMPic(picture);
		mPicturesList.remove(picture);

		// Deleting today's picture changes the latest one: with [A, B, placeholder] and B deleted,
		// the list becomes [A, placeholder] and A (index 0) goes into a new adapter. Any other
		// deletion only needs a redraw.
		if (checkIfToday(picture)) {
			Picture latestPic = null;

			if (mPicturesList.size() > 1)
				latestPic = mPicturesList.get(mPicturesList.size() - 2);

			Object[] opt = {latestPic, this};
			mAdapter = new AdvancedListAdapter<Picture>(
					this.getActivity(),
					R.layout.item_stop_motion_picture,
					StopMotionGalleryViewHolder.class,
					mPicturesList,
					opt);

			mGridView.setAdapter(mAdapter);
		}
		else
			mAdapter.notifyDataSetChanged();

		if (mPicturesList.size() == 1)
			mEditButton.setVisibility(View.GONE);

	}

	public boolean checkIfToday(Picture pic) {
		// The date string holds epoch milliseconds; a non-numeric value makes parseLong throw
		// NumberFormatException.
		return DateUtils.isToday(Long.parseLong(pic.getDate()));
	}

}
