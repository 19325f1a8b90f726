/*
 * Lets the user pick the first day of the last period, stores it in preferences and then opens
 * BirthDateActivity, which reads the same key. The chosen date lives in three int fields plus two
 * flags, and onDateSet is the single place that fills them. Both the picker and onCreate call it,
 * the latter for a previously stored date. A per-tab flag decides whether a preference update is
 * sent through getA4S().
 */
package de.drasalio.meineschwangerschaft.activities.dueDateCalendar;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.fragments.SimpleDatePickerDialogFragment;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;

import framework.androidapp.UiUtils.ViewHelper;

import java.util.Calendar;

public class HomeDueDateCalendarActivity extends AbstractSlidingActivity implements DatePickerDialog.OnDateSetListener {
    private static final String TAG = "HomeDueDateCalendarActivity";

    // data
    private boolean mIsDateSet = false;
    private boolean mHasDateChanged = false;
    private int mYear;
    private int mMonthOfYear;
    private int mDayOfMonth;

    // views
    private ViewHelper mViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_home_due_date_calendar);

        mViewHelper = new ViewHelper(this);

        long date = getPrefs().getLong("com.nestle.devenirmaman.key_first_day_of_menstruation", 0);
        if(date!=0){
        	Calendar c = Calendar.getInstance();
        	c.setTimeInMillis(date);
        	// Reusing onDateSet fills the fields without a picker, but it also marks the date as
        	// changed, so validating rewrites the same value.
        	onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        sendView("dueDateBabyWaitedFor");
    }

    public void onClickLastPeriod(View v) {
        Calendar c = Calendar.getInstance();
        FragmentManager ft = getSupportFragmentManager();

        SimpleDatePickerDialogFragment newFragment = null;

        // All three fields at zero means no date has been set yet, so the picker opens on today.
        if (mYear == 0 && mDayOfMonth == 0 && mMonthOfYear == 0) {
            newFragment = new SimpleDatePickerDialogFragment(this, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
        } else {
            newFragment = new SimpleDatePickerDialogFragment(this, mDayOfMonth, mMonthOfYear, mYear);
        }

        newFragment.show(ft.beginTransaction(), "dialog");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mViewHelper.get(R.id.picker_jj).setText(Integer.toString(dayOfMonth));
        mViewHelper.get(R.id.picker_aaaa).setText(Integer.toString(year));
        // Calendar months are zero-based, so March arrives as 2 and is shown as 3.
        mViewHelper.get(R.id.picker_mm).setText(Integer.toString(monthOfYear + 1));

        mYear = year;
        mMonthOfYear = monthOfYear;
        mDayOfMonth = dayOfMonth;
        mIsDateSet = true;
        mHasDateChanged = true;
    }

    public void onClickValider(View v) {
        if (!mIsDateSet) {
            Toast.makeText(this, R.string.enter_date, Toast.LENGTH_SHORT).show();
            return;
        }
        // check if need to persist
        if (mHasDateChanged) {
            // Persisting must happen before BirthDateActivity starts, because that screen reads
            // the date from preferences in its onCreate.
            persist();
        }

        // test if need to synch
        if (!SyncProfileHelper.hasSynchProfile(Tabs.DUE_DATE)) {
            // The flag is set before sending, so the duedate update goes out only while the flag
            // for this tab is still unset.
            SyncProfileHelper.setHasSynchProfile(Tabs.DUE_DATE);
            Bundle bundle = new Bundle();
            bundle.putString("duedate", "1");
            getA4S().updateUserPreferences(bundle);
        }
        // continue
        Intent i = new Intent(this, BirthDateActivity.class);
        i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.DUE_DATE.getText());
        startActivity(i);
    }

    public void persist() {
        Calendar c = Calendar.getInstance();
        // Only the date fields are set, so the stored instant keeps the current time of day taken
        // from getInstance.
        c.set(mYear, mMonthOfYear, mDayOfMonth);
        // commit writes synchronously, so the value is stored before the next screen reads it.
        getPrefs().edit().putLong("com.nestle.devenirmaman.key_first_day_of_menstruation", c.getTimeInMillis()).commit();
    }

}
