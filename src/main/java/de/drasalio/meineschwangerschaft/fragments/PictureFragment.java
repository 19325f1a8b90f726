/*
 * Shows one Picture as a page. A photo is loaded, scaled, from a cache by its URL and gets a
 * delete button; any other picture names a drawable resource through its URL string. Taps go to
 * the hosting MoodSharingActivity, which must be that type: a tap on the image asks it to take a
 * new picture when the picture is clickable, and the delete button asks it to delete the current
 * picture after a yes/no confirmation. The Picture travels in the argument bundle set by
 * newInstance, so onCreate can read it back when the system re-creates the fragment.
 */
package de.drasalio.meineschwangerschaft.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.moodSharing.MoodSharingActivity;
import de.drasalio.meineschwangerschaft.model.Picture;

import framework.androidapp.cache.CacheManager;

import java.lang.reflect.Field;

@SuppressLint("ValidFragment")
public class PictureFragment extends Fragment {

	private Picture mPicture;
	private ImageView mPortrait;
	private ImageView mDeleteButton;

	private final static String TAG = PictureFragment.class.getSimpleName();

	public static PictureFragment newInstance(Picture pic) {
		PictureFragment f = new PictureFragment();
		Bundle args = new Bundle();
		args.putParcelable("picture", pic);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPicture = (Picture) getArguments().getParcelable("picture");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_picture, null);
		mPortrait = (ImageView) v.findViewById(R.id.picture);
		mDeleteButton = (ImageView) v.findViewById(R.id.delete);
		if (mPicture.isPhoto()) {
			mDeleteButton.setVisibility(View.VISIBLE);
		} else {
			mDeleteButton.setVisibility(View.GONE);
		}
		if (mPicture.isPhoto()) {
			// The bitmap is requested at 150 dp on each side, converted to pixels; if the cache
			// yields null, the image view is left unchanged.
			Bitmap bmp = CacheManager.getCache(
					"com.nestle.devenirmaman.mood_sharing_cache").extract(mPicture.getUrl(),
					(int) toPx(150f), (int) toPx(150f));
			if (bmp != null)
				mPortrait.setImageBitmap(bmp);

		} else {
			mPortrait.setImageDrawable(getActivity().getResources().getDrawable(getProperDrawable(mPicture.getUrl())));
		}

		mPortrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPicture.isClick())
					// notify the activity that a new picture should be taken
					((MoodSharingActivity) getActivity())
							.onClickTakePicture(null);
			}
		});

		mDeleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								((MoodSharingActivity) getActivity())
										.deleteCurrentPicture();
							}
						});
				builder.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.setMessage(getString(R.string.sure_delete_photo));
				builder.create().show();
			}
		});

		return v;
	}

	// Looks up the drawable by name, falling back to mood1
	private int getProperDrawable(String mood) {
		int drawable = R.drawable.mood1;
		try {
			// The id is read from the public static field of the generated R.drawable class; any
			// failure, including no field of that name or a null name, is swallowed and mood1 is
			// kept.
			Field field = R.drawable.class.getField(mood);
			drawable = field.getInt(null);
		} catch (Exception e) {
		}
		return drawable;
	}

	private float toPx(float dp) {
		// Density is pixels per dp: at density 2.0, 150 dp becomes 300 px, which the caller
		// truncates to int.
		float scale = getResources().getDisplayMetrics().density;
		return dp * scale;
	}
}
