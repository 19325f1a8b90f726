/*
 * Offers birth-card backgrounds as a horizontal strip of small thumbnails. Each thumbnail drawable
 * is found by resource name through reflection, and an AdvancedListAdapter turns the list into
 * item views placed inside the scroll view. Picking a thumbnail tells the hosting
 * CreationCardActivity to use the matching full-size background, OK tells it the choice is
 * finished, and the arrows scroll the strip.
 */
package de.drasalio.meineschwangerschaft.fragments.birthAnnouncement;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.CreationCardActivity;
import de.drasalio.meineschwangerschaft.utils.ViewUtils;
import de.drasalio.meineschwangerschaft.viewHolders.GoodiesViewHolder;

import framework.androidapp.UiUtils.ViewHelper;
import framework.androidapp.adapter.AdvancedListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BackgroundFragment extends Fragment implements View.OnClickListener,
		ViewUtils.OnViewClickedListener {

	private ImageView mScollRightButton;
	private ImageView mScrollLeftButton;
	private HorizontalScrollView mGoodiesScrollView;
	private ViewHelper mViewHelper;
	private ImageView mOkButton;
	private List<Drawable> mBackgroundDrawableSmall;
	/**
	 * Resource names number backgrounds 1 to NB_BACKGROUND, while the thumbnail list holds them at
	 * positions 0 to NB_BACKGROUND - 1.
	 */
	private static final int NB_BACKGROUND = 20;

	private static final String TAG = BackgroundFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_goodies_panel, null);
		mViewHelper = new ViewHelper(v);
		// Must run before the listeners below are set, since they are set on the views it finds.
		bindViews(v);
		mViewHelper.get(R.id.text_view_top)
				.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT)
				.setText(getString(R.string.background_panel_title));
		mOkButton.setOnClickListener(this);
		mScrollLeftButton.setOnClickListener(this);
		mScollRightButton.setOnClickListener(this);
		mBackgroundDrawableSmall = createGoodiesList();
		AdvancedListAdapter<Drawable> adapter = new AdvancedListAdapter<Drawable>(
				getActivity(), R.layout.item_goodies, GoodiesViewHolder.class,
				mBackgroundDrawableSmall);
		// This fragment is passed as the listener, so thumbnail taps come back to onViewClicked
		// with the item's position.
		mGoodiesScrollView.addView(ViewUtils
				.createLinearLayoutWithGreyBounds(adapter, getActivity(), this,
						true));
		return v;
	}

	public void bindViews(View v) {
		mGoodiesScrollView = (HorizontalScrollView) v
				.findViewById(R.id.scroll_view_goodies);
		mOkButton = (ImageView) v.findViewById(R.id.btn_ok);
		mScrollLeftButton = (ImageView) v.findViewById(R.id.arrow_left);
		mScollRightButton = (ImageView) v.findViewById(R.id.arrow_right);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mOkButton.getId()) {
			((CreationCardActivity) getActivity()).onFinishedChangingGoodies();
		} else if (v.getId() == mScrollLeftButton.getId()) {
			// Each tap scrolls a tenth of the width: a 600 px strip moves 60 px; integer division
			// gives 0 for widths under 10 px.
			mGoodiesScrollView
					.smoothScrollBy((-1) * mGoodiesScrollView.getWidth() / 10,
							0);
		} else if (v.getId() == mScollRightButton.getId()) {
			mGoodiesScrollView.smoothScrollBy(mGoodiesScrollView.getWidth()
					/ 10, 0);
		}
	}

	public List<Drawable> createGoodiesList() {
		Resources resources = getResources();
		List<Drawable> list = new ArrayList<Drawable>();
		for (int i = 1; i <= NB_BACKGROUND; i++) {
			list.add(resources.getDrawable(getSmallImageView(i)));
		}
		return list;
	}

	// Looks up the small background drawable by its resource name
	public int getSmallImageView(int i) {
		// A name with no matching field falls back to thumbnail 10, and the full-size lookup below
		// falls back to background 1.
		int drawable = R.drawable.birth_background_10_small;
		try {
			Field field = R.drawable.class.getField("birth_background_" + i
					+ "_small");
			drawable = field.getInt(null);
		} catch (Exception e) {
		}
		return drawable;
	}

	// Looks up the full-size background drawable by its resource name
	public int getBigImageView(int i) {
		int drawable = R.drawable.birth_background_1;
		try {
			Field field = R.drawable.class.getField("birth_background_" + i);
			drawable = field.getInt(null);
		} catch (Exception e) {
		}
		return drawable;
	}

	@Override
	public void onViewClicked(int position) {
		((CreationCardActivity) getActivity()).changeBackgroundFrame(
				getBigImageView(position + 1), position);

	}

}
