/*
 * Detail screen for one advice picked in the calendar. It reads the Advice, week number, date text
 * and a Mum/Baby label from the launching intent and shows the title and detail text. It picks an
 * illustration by week band and reports a page view built from the label and week.
 */
package de.drasalio.meineschwangerschaft.activities.calendarFrise;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.model.Advice;

public class AdvicePanelActivity extends AbstractSlidingActivity {

    private static final String TAG = "AdvicePanelActivity";
    private ImageView mImageViewIllus;
    private TextView mTextViewDate;
    private TextView mTextViewAdvice;
    private TextView mTextViewTitle;
    private int mNbWeeks;
    private Advice mAdvice;
    private String mMumOrBaby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_advice_panel);
        // Requires the intent to carry extras with an Advice under KEY_ADVICE, as
        // CalendarActivity.onItemClick sets; without extras getExtras returns null and this line
        // throws.
        mAdvice = getIntent().getExtras().getParcelable(CalendarActivity.KEY_ADVICE);
        mNbWeeks = getIntent().getIntExtra(CalendarActivity.KEY_NUMBER_WEEKS,0);
        String date = getIntent().getStringExtra(CalendarActivity.KEY_DATE);
        mMumOrBaby = getIntent().getStringExtra(CalendarActivity.KEY_MUM_OR_BABY);
        mTextViewAdvice = (TextView) findViewById(R.id.text_view_advice);
        mTextViewTitle = (TextView) findViewById(R.id.text_view_title);
        mTextViewDate = (TextView) findViewById(R.id.text_view_date);
        mImageViewIllus = (ImageView) findViewById(R.id.image_view_illus);
        setAdvice();
        mImageViewIllus.setImageDrawable(getRightDrawable());
        mTextViewDate.setText(date);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // For example, label "Baby" and week 15 give the tag pregnancyCalendarBaby15.
        String tag = new StringBuilder("pregnancyCalendar").append(mMumOrBaby).append(mNbWeeks).toString();
        sendView(tag);
    }

    public void setAdvice() {
        String title = null;
        // The top text always appears; the bottom text is added on a second line only when
        // present.
        if (mAdvice.getTextBottom() != null) {
            title = new StringBuilder(mAdvice.getTextTop()).append("\n").append(mAdvice.getTextBottom()).toString();
        } else {
            title = mAdvice.getTextTop();
        }
        mTextViewTitle.setText(title);
        mTextViewAdvice.setText(replace(mAdvice.getDetail()));
    }

    /**
     * The illustration follows the advice's own isMum flag, not the Mum/Baby label passed in the
     * intent.
     */
    public Drawable getRightDrawable() {
        return mAdvice.isMum() ? getRightDrawableMum() : getRightDrawableBaby();
    }

    public Drawable getRightDrawableMum() {
        Drawable d = null;
        // Weeks 0 to 11 take the first image and 12 to 23 the second; anything else, including 24
        // and up and negative values, takes the last one.
        if (mNbWeeks >= 0 && mNbWeeks < 12) {
            d = getResources().getDrawable(R.drawable.advice_illus_first);
        } else if (mNbWeeks >= 12 && mNbWeeks < 24) {
            d = getResources().getDrawable(R.drawable.advice_illus_second);
        } else {
            d = getResources().getDrawable(R.drawable.advice_illus_last);
        }
        return d;
    }

    /**
     * Same week bands as getRightDrawableMum, with the baby images.
     */
    public Drawable getRightDrawableBaby() {
        Drawable d = null;
        if (mNbWeeks >= 0 && mNbWeeks < 12) {
            d = getResources().getDrawable(R.drawable.advice_illu_first_baby);
        } else if (mNbWeeks >= 12 && mNbWeeks < 24) {
            d = getResources().getDrawable(R.drawable.advice_illu_second_baby);
        } else {
            d = getResources().getDrawable(R.drawable.advice_illu_last_baby);
        }
        return d;
    }

    /**
     * Turns the two-character sequence backslash n stored in the detail text into a real line
     * break.
     */
    private String replace(String s) {
        return s.replace("\\n", "\n");
    }
}
