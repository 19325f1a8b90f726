/*
 * Shows a horizontally scrolling strip of 25 sticker images and reports the chosen one to the
 * hosting CreationCardActivity. onCreateView builds the drawable list by reflection through
 * createGoodiesList and getImageView. It hands that list to an AdvancedListAdapter with
 * GoodiesViewHolder and lays the items out with ViewUtils in a LinearLayout inside the scroll
 * view. The fragment is the click listener for both, so item taps arrive in onViewClicked, while
 * the arrows and OK button arrive in onClick. mGoodiesDrawable is shared by both paths, and its
 * indexes match item positions.
 */
package de.drasalio.meineschwangerschaft.fragments.birthAnnouncement;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class GoodiesFragment extends Fragment implements  View.OnClickListener,
                                                         ViewUtils.OnViewClickedListener {
    private static final String TAG = "GoodiesFragment";

    /**
     * Number of birth_goodies_N images loaded, numbered from 1 through 25.
     */
    private static final int NB_GOODIES = 25;

    //Views
    private HorizontalScrollView mGoodiesScrollView;
    private ImageView mOkButton;
    private ImageView mScrollLeftButton;
    private ImageView mScollRightButton;

    private List<Drawable> mGoodiesDrawable;

    private ViewHelper mViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_goodies_panel, null);

        mViewHelper = new ViewHelper(v);

        // bindViews must run before the listeners are set below, or the button and scroll view
        // fields are still null.
        bindViews(v);

        mViewHelper.get(R.id.text_view_top).setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

        mOkButton.setOnClickListener(this);
        mScrollLeftButton.setOnClickListener(this);
        mScollRightButton.setOnClickListener(this);

        // Kept in a field because onViewClicked later reads items by position from this same list.
        mGoodiesDrawable = createGoodiesList();

        AdvancedListAdapter<Drawable> advancedListAdapter = new AdvancedListAdapter<>(getActivity(),
                R.layout.item_goodies, GoodiesViewHolder.class, mGoodiesDrawable, this );

        LinearLayout linearLayout = ViewUtils.createLinearLayout(advancedListAdapter, getActivity(),
                this, true);

        mGoodiesScrollView.addView(linearLayout);

        return v;
    }

    public void bindViews(View v) {
        mGoodiesScrollView = (HorizontalScrollView) v.findViewById(R.id.scroll_view_goodies);
        mOkButton = (ImageView) v.findViewById(R.id.btn_ok);
        mScrollLeftButton = (ImageView) v.findViewById(R.id.arrow_left);
        mScollRightButton = (ImageView) v.findViewById(R.id.arrow_right);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == mOkButton.getId()) {
            ((CreationCardActivity)getActivity()).onFinishedChangingGoodies();
        } else if(v.getId() == mScrollLeftButton.getId()) {
            // Each arrow tap scrolls by a twelfth of the visible width, e.g. a 600 px wide strip
            // moves 50 px left; integer division drops any remainder.
            mGoodiesScrollView.smoothScrollBy(-mGoodiesScrollView.getWidth()/12, 0);
        } else if(v.getId() == mScollRightButton.getId()) {
            mGoodiesScrollView.smoothScrollBy(mGoodiesScrollView.getWidth()/12, 0);
        }
    }

    public List<Drawable> createGoodiesList() {
        List<Drawable> goodiesList = new ArrayList<>();

        for(int i = 1; i <= NB_GOODIES; i++) {
            goodiesList.add(getResources().getDrawable(getImageView(i)));
        }
        return goodiesList;
    }

    /**
     * Reads the static int field named birth_goodies_ plus i from R.drawable by reflection, e.g. i
     * = 7 reads birth_goodies_7. If the lookup throws, the value stays birth_goodies_1, so a
     * missing number shows the first image.
     */
    public int getImageView(int i) {
        Class<R.drawable> res = R.drawable.class;

        int imageView = R.drawable.birth_goodies_1;

        try {
            Field field = res.getField("birth_goodies_" + i);
            imageView = field.getInt(null);
        }
        catch (Exception e) {
        }
        return imageView;
    }

    @Override
    public void onViewClicked(int position) {
        ((CreationCardActivity)getActivity()).changeGoodies(mGoodiesDrawable.get(position), position + 1);
    }
}
