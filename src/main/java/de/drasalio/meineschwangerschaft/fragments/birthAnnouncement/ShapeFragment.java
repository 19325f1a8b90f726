/*
 * Shows a horizontally scrolling strip of five small shape images, reusing the goodies panel
 * layout with its title replaced by the shape panel string. Small drawables for the strip are
 * found by reflection. A tap either maps the item to a big_shape_N drawable passed to the hosting
 * CreationCardActivity through changeShape or, for the last item, calls fullScreen. The arrows
 * scroll the strip, and OK calls onFinishedChangingGoodies on the activity, the same call the
 * goodies panel makes.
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

public class ShapeFragment extends Fragment implements  View.OnClickListener,
                                                                    ViewUtils.OnViewClickedListener {
    private static final String TAG = "ShapeFragment";

    /**
     * Count of small_shape_N images in the strip; onViewClicked treats the last of them as the
     * full-screen choice rather than a shape.
     */
    private static final int NB_SHAPE = 5;

    //Views
    private HorizontalScrollView mGoodiesScrollView;
    private ImageView mOkButton;
    private ImageView mScrollLeftButton;
    private ImageView mScollRightButton;

    /**
     * Holds the small images in strip order for the adapter; onViewClicked works from the position
     * alone and never reads this list.
     */
    private List<Drawable> mGoodiesDrawable;

    private ViewHelper mViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_goodies_panel, null);

        mViewHelper = new ViewHelper(v);

        bindViews(v);

        // The layout is shared with the goodies panel, so after the typeface is set the title text
        // is overwritten here.
        mViewHelper.get(R.id.text_view_top).setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT).
                                            setText(getString(R.string.shape_panel_title));

        mOkButton.setOnClickListener(this);
        mScrollLeftButton.setOnClickListener(this);
        mScollRightButton.setOnClickListener(this);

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
            // Each arrow tap scrolls by half the visible width, e.g. 600 px moves 300 px, a larger
            // step than the goodies strip uses.
            mGoodiesScrollView.smoothScrollBy(-mGoodiesScrollView.getWidth()/2, 0);
        } else if(v.getId() == mScollRightButton.getId()) {
            mGoodiesScrollView.smoothScrollBy(mGoodiesScrollView.getWidth()/2, 0);
        }
    }

    /**
     * Loads images 1 to NB_SHAPE in order, so list index 0 holds small_shape_1.
     */
    public List<Drawable> createGoodiesList() {
        List<Drawable> shapeList = new ArrayList<>();

        for(int i = 1; i <= NB_SHAPE; i++) {
            shapeList.add(getResources().getDrawable(getSmallImageView(i)));
        }
        return shapeList;
    }

    /**
     * Reads small_shape_ plus i from R.drawable by reflection; on any exception the value stays
     * small_shape_2.
     */
    public int getSmallImageView(int i) {
        Class<R.drawable> res = R.drawable.class;

        int imageView = R.drawable.small_shape_2;

        try {
            Field field = res.getField("small_shape_" + i);
            imageView = field.getInt(null);
        }
        catch (Exception e) {
        }
        return imageView;
    }

    /**
     * Same reflective lookup for big_shape_ plus i, falling back to big_shape_1 when the field is
     * missing or unreadable.
     */
    public int getBigImageView(int i) {
        Class<R.drawable> res = R.drawable.class;

        int imageView = R.drawable.big_shape_1;

        try {
            Field field = res.getField("big_shape_" + i);
            imageView = field.getInt(null);
        }
        catch (Exception e) {
        }
        return imageView;
    }

    @Override
    public void onViewClicked(int position) {
        // Positions 0 to 3 go to changeShape with big_shape_1 to big_shape_4, e.g. position 2
        // gives big_shape_3; position 4, the last item, calls fullScreen and looks up no big
        // image.
        if(position < NB_SHAPE - 1) {
            ((CreationCardActivity)getActivity()).changeShape(getBigImageView(position+1));
        } else {
            ((CreationCardActivity)getActivity()).fullScreen();
        }
    }
}
