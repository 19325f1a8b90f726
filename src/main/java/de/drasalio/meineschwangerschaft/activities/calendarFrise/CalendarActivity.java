/*
 * Pregnancy calendar built around a wide timeline image inside a horizontal scroll view; the week
 * under the view's centre is the chosen week. onScrollStopped maps the centre to a week and
 * scrollToWeek maps a week back to an offset, both through mFriseDefinition, which onGlobalLayout
 * sets once the image has a width. Choosing a week updates the week label, reloads the advice list
 * from the database and looks up that week's video. Tapping an advice opens the detail screen and
 * the video button opens the player, each with the week attached.
 */
package de.drasalio.meineschwangerschaft.activities.calendarFrise;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;
import de.drasalio.meineschwangerschaft.model.Advice;
import de.drasalio.meineschwangerschaft.utils.NestleTimeUtils;
import de.drasalio.meineschwangerschaft.viewHolders.AdviceViewHolder;
import de.drasalio.meineschwangerschaft.views.ObservableHorizontalScrollView;

import framework.androidapp.UiUtils.ViewHelper;
import framework.androidapp.adapter.AdvancedListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarActivity extends AbstractSlidingActivity
        implements
        ObservableHorizontalScrollView.OnScrollChangedListener,
        View.OnTouchListener,
        AdapterView.OnItemClickListener,
        ObservableHorizontalScrollView.OnScrollStoppedListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Sizes in pixels of the original image: 40 steps of 46.85 make the 1874-pixel working width,
     * and a 340 margin on each side gives 340 + 1874 + 340 = 2554.
     */
    private static final double FRISE_WORKING_WIDTH = 1874;
    private static final double FRISE_WIDTH = 2554;
    private static final double ONE_STEP_WIDHT_ORIGINAL_IMAGE = 46.85;
    private static final double STEP_COUNT = 40;
    private static final double MARGIN_FRISE = 340;

    /**
     * Extra keys read back by AdvicePanelActivity and VideoViewActivity.
     */
    public static final String KEY_MUM_OR_BABY = "mumOrBaby";
    public static final String KEY_DATE = "date";
    public static final String KEY_NUMBER_WEEKS = "weekNumber";
    public static final String KEY_ADVICE = "advice";

    private static final String TAG = "CalendarActivity";
    // Text views and list views
    private TextView mTextViewDate;
    private ListView mAdvicesListView;
    // Video link
    private String mVideoLink;
    // Containing views
    private ObservableHorizontalScrollView mHorizontalScrollView;
    private ImageView mFrise;
    // Date/location management
    private String[] mMonth;
    private String mLocale;
    // Calculated data
    private String mDate;
    private int mNbSemaine;
    // Frise def
    private double mFriseDefinition;
    private ViewHelper mViewHelper;
    /**
     * The advice adapter holds this same list, so it is refilled in place rather than replaced.
     */
    private List<Advice> mAdviceList = new ArrayList<Advice>();
    private double mLastX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_calendar);
        disableDispatching();

        // Data initialisation
        mMonth = getResources().getStringArray(R.array.months);
        mLocale = DataManager.getInstance().getAppLocale();
        mViewHelper = new ViewHelper(this);

        // Views init
        mHorizontalScrollView = (ObservableHorizontalScrollView) findViewById(R.id.scroll_view);
        mFrise = (ImageView) findViewById(R.id.image_view_frise);
        // The image width is known only after layout, so the scale and the first scroll are set in
        // onGlobalLayout.
        mFrise.getViewTreeObserver().addOnGlobalLayoutListener(this);

        mAdvicesListView = (ListView) findViewById(R.id.list_view_advices);
        mTextViewDate = (TextView) findViewById(R.id.text_view_date);

        setDate();
        // Listener
        mHorizontalScrollView.setOnScrollChangedListener(this);
        mHorizontalScrollView.setOnScrollStoppedListener(this);
        mHorizontalScrollView.setOnTouchListener(this);

        // mNbSemaine is still 0 here; initFrise replaces this link once a week is chosen.
        mVideoLink = getDataBaseHelper().queryVideoByWeek(mNbSemaine, mLocale);

        // Advices adapter
        mAdvicesListView.setAdapter(new AdvancedListAdapter<Advice>(this,
                R.layout.item_advice, AdviceViewHolder.class, mAdviceList));
        mAdvicesListView.setOnItemClickListener(this);

        // Runs only while the calendar tab is not yet marked: the first visit sets the mark and
        // sends the preference cal=1.
        if (!SyncProfileHelper.hasSynchProfile(Tabs.CALENDAR)) {
            SyncProfileHelper.setHasSynchProfile(Tabs.CALENDAR);

            // Update user preference to indicate that calendar has been used
            Bundle bundle = new Bundle();
            bundle.putString("cal", "1");
            getA4S().updateUserPreferences(bundle);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // GA Page tracking
        sendView("pregnancyCalendar");
    }

    /**
     * Without a stored birth date (0) the calendar starts at week 1. Otherwise the computed
     * difference is shifted by one, so a result of 14 shows week 15, and a value still below 1
     * after the shift falls back to week 1.
     */
    public void initFrise() {

        // Scroll to the current pregnancy week computed from the stored birth date
        long birthDateinMs = getPrefs().getLong("com.nestle.devenirmaman.birth_date", 0);
        if (birthDateinMs != 0) {
            int weeks = NestleTimeUtils.computeDifference(birthDateinMs, Calendar.getInstance().getTimeInMillis());
            weeks++;
            if (weeks >= 1) {
                scrollToWeek(weeks);
                onWeekChoosen(weeks);
                mVideoLink = getDataBaseHelper().queryVideoByWeek(mNbSemaine, mLocale);
            } else {
                scrollToWeek(1);
                onWeekChoosen(1);
                mVideoLink = getDataBaseHelper().queryVideoByWeek(mNbSemaine, mLocale);
            }
        } else {
            scrollToWeek(1);
            onWeekChoosen(1);
            mVideoLink = getDataBaseHelper().queryVideoByWeek(mNbSemaine, mLocale);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning to the screen scrolls back to the week derived from
        // the birth date.
        initFrise();
        super.onResume();
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // setLastX to snap to center
        mLastX = x;
        // The week is recomputed on every scroll event, not only when scrolling stops.
        onScrollStopped();
    }

    public void setDate() {
        Calendar c = Calendar.getInstance();
        // Builds the day, a dot and space, the month name from the months array indexed by the
        // zero-based Calendar.MONTH, then the year.
        mDate = new StringBuilder().append(c.get(Calendar.DAY_OF_MONTH))
                .append(". ").append(mMonth[c.get(Calendar.MONTH)]).append(" ")
                .append(c.get(Calendar.YEAR)).toString();
        mTextViewDate.setText(mDate);
    }

    public boolean onTouch(View v, MotionEvent event) {
        // On finger lift the scroll view starts its scroller task; returning false leaves the
        // touch to the scroll view's own handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mHorizontalScrollView.startScrollerTask();
        }
        return false;
    }

    /**
     * Sets the current week, updates the label and reloads the advice for it; the adapter is
     * notified because its list was changed in place.
     */
    public void onWeekChoosen(int weeks) {
        mNbSemaine = weeks;
        updateBabyDate(weeks);
        mAdviceList.clear();
        mAdviceList.addAll(getDataBaseHelper().queryAdvicesByWeek(weeks, mLocale));
        ((ArrayAdapter<AdviceViewHolder>) mAdvicesListView.getAdapter())
                .notifyDataSetChanged();
    }

    public void updateBabyDate(int weeks) {

        // getQuantityString chooses the plural form for the count and String.format fills the
        // number into it.
        mViewHelper.get(R.id.text_view_months).setText(
                String.format(getResources().getQuantityString(R.plurals.nb_weeks_baby, weeks), weeks));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Advice advice = (Advice) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, AdvicePanelActivity.class);
        intent.putExtra(KEY_ADVICE, advice);
        intent.putExtra(KEY_NUMBER_WEEKS, mNbSemaine);
        intent.putExtra(KEY_DATE, mDate);
        intent.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CALENDAR.getText());
        // The first row is labelled Mum and every other row Baby; AdvicePanelActivity uses the
        // label only for its page-view tag.
        if (position == 0) {
            intent.putExtra(KEY_MUM_OR_BABY, "Mum");
        } else {
            intent.putExtra(KEY_MUM_OR_BABY, "Baby");
        }
        startActivity(intent);
    }

    @Override
    public void onScrollStopped() {
        // The displayed frise is scaled from the original image, so the center of the
        // scroll view is converted back to original image pixels (mFriseDefinition),
        // minus the margin, and divided by the width of one week step.

        double x = (mLastX + mHorizontalScrollView.getWidth() / 2.0);
        double lastXinOriginalImage = Math.max(0, x * mFriseDefinition
                - MARGIN_FRISE);
        double mNbSemaineInDouble = lastXinOriginalImage
                / ONE_STEP_WIDHT_ORIGINAL_IMAGE;
        // With mFriseDefinition 2.0, view width 400 and mLastX 298: the centre is 498, the
        // original x is 498 × 2 − 340 = 656, and 656 / 46.85 ≈ 14.0, so mNbSemaine is 14 and
        // becomes week 15 below.
        mNbSemaine = (int) mNbSemaineInDouble;
        // Past step 39 the view snaps to just beyond week 40 and week 40 is chosen.
        if (mNbSemaineInDouble > STEP_COUNT - 1) {
            scrollToWeek(STEP_COUNT + 0.05);
            onWeekChoosen(40);
        }
        // Before the first week, snap back to week 1
        if (lastXinOriginalImage - MARGIN_FRISE > (-MARGIN_FRISE)) {
            if (mNbSemaine < 40)
                mNbSemaine++;
            mVideoLink = getDataBaseHelper().queryVideoByWeek(mNbSemaine, mLocale);
            onWeekChoosen(mNbSemaine);
        } else {
            scrollToWeek(1);
            onWeekChoosen(1);
            mVideoLink = getDataBaseHelper().queryVideoByWeek(1, mLocale);
        }
    }

    public void scrollToWeek(double week) {
        // Inverse of onScrollStopped: the week's point is scaled to view pixels and the offset
        // puts it at the center. With mFriseDefinition 2.0 and width 400, week 15 gives (340 + 14
        // × 46.85) / 2 = 497.95 and offset 298, rounded up so the center does not fall back into
        // week 14.
        double a = (MARGIN_FRISE + (week - 1)
                * ONE_STEP_WIDHT_ORIGINAL_IMAGE) / mFriseDefinition;
        double lastX = a - mHorizontalScrollView.getWidth() / 2.0;
        mHorizontalScrollView.scrollTo((int) Math.ceil(lastX), 0);
    }

    @Override
    public void onGlobalLayout() {
        // For example, an image laid out 1277 pixels wide gives 2554 / 1277 = 2.0; the first
        // scroll to the current week can only be computed after this.
        mFriseDefinition = FRISE_WIDTH / mFrise.getWidth();
        initFrise();
        // Removes the observer
        mFrise.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * "weekNumber" is the same string as KEY_NUMBER_WEEKS, which VideoViewActivity reads for its
     * page-view tag.
     */
    public void onClickVideo(View v) {
        Intent intent = new Intent(this, VideoViewActivity.class);
        intent.putExtra("link", mVideoLink);
        intent.putExtra("weekNumber", mNbSemaine);
        startActivity(intent);
    }

}
