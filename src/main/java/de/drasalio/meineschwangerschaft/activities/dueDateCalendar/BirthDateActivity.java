/*
 * Shows the estimated birth date, computed from the stored first day of the last period, and
 * offers three follow-ups: opening a date picker with that date, jumping to the birth announcement
 * screen, or adding an all-day calendar event. The date is read once in onCreate into a single
 * Calendar field, and every button handler and the profile callback reuse that field. While
 * resumed, the screen listens on the Caller instance. There it chains a GetProfile result into an
 * UpdateElseCreate call that stores the due date, then shows success or a checked error message in
 * a toast.
 */
package de.drasalio.meineschwangerschaft.activities.dueDateCalendar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.BirthDatePickerActivity;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.BirthAnnouncementHomeActivity;
import de.drasalio.meineschwangerschaft.helpers.Caller;
import de.drasalio.meineschwangerschaft.model.CID.send.Profile;
import de.drasalio.meineschwangerschaft.utils.CIDUtils;
import de.drasalio.meineschwangerschaft.utils.NestleTimeUtils;

import framework.androidapp.Log.JLogger;
import framework.androidapp.Utils.TimeUtils;
import framework.androidapp.webservices.soap.SoapException;

import java.util.Calendar;

public class BirthDateActivity extends AbstractSlidingActivity implements Caller.OnCallerResultListener {
    private final static String TAG = "BirthDateActivity";

    // data
    private static int NB_OF_WEEK_TO_ADD = 40;

    // views
    private TextView mTextViewBirth;
    private Calendar mBirthCalendar;
    // dialogs
    private ProgressDialog mSavingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_birth_date_activity);

        mTextViewBirth = (TextView) findViewById(R.id.text_view_birth);
        mTextViewBirth.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

        // read the first day of the last period
        long date = getPrefs().getLong("com.nestle.devenirmaman.key_first_day_of_menstruation", 0l);
        // With no stored value the preference read gives 0, so the calendar starts at the epoch
        // instead of failing.
        mBirthCalendar = Calendar.getInstance();
        mBirthCalendar.setTimeInMillis(date);
        // update A4SAccount
        Bundle bundle = new Bundle();
        // The period date must be formatted before the add below, because the same Calendar is
        // shifted in place to become the due date.
        bundle.putString("perioddate2", NestleTimeUtils.formatA4S(mBirthCalendar));
        // Adds 40 weeks (280 days): a period starting on 1 January of a non-leap year gives 8
        // October.
        mBirthCalendar.add(Calendar.WEEK_OF_YEAR, NB_OF_WEEK_TO_ADD);
        bundle.putString("deliverydate2", NestleTimeUtils.formatA4S(mBirthCalendar));
        getA4S().updateUserPreferences(bundle);
        mTextViewBirth.setText(TimeUtils.getDate(mBirthCalendar.getTimeInMillis()));
    }

    @Override
    public void onStart(){
        super.onStart();
        sendView("dueDateDisplayDate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and removing in onPause means Caller results reach this screen only
        // while it is in the foreground.
        Caller.getInstance().addOnCallerResultListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Caller.getInstance().removeOnCallerResultListener(this);
    }

    public void onClickSaveOnNestleAccount(View v) {
        Intent i = new Intent(this, BirthDatePickerActivity.class);
        // The receiving activity gets the due date as epoch milliseconds.
        i.putExtra("com.nestle.intent_birth_date", mBirthCalendar.getTimeInMillis());
        startActivity(i);
    }

    public void onClickAnnounceGoodNews(View v) {
        Intent i = new Intent(this, BirthAnnouncementHomeActivity.class);
        // Clearing the task makes the announcement screen the root of a new task, so Back does not
        // return here.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    public void onClickAddToCalendar(View v) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        // The event item MIME type with ACTION_EDIT opens a calendar editor prefilled with the
        // extras below, and the user still confirms the event.
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("beginTime", mBirthCalendar.getTimeInMillis());
        intent.putExtra("allDay", true);
        intent.putExtra("title", getString(R.string.birth_date_calendar_event));
        startActivity(intent);
    }

    @Override
    public void onCallResult(Object result, String method) {
        // The two calls are chained: the fetched profile gets the due date and is sent back, and
        // only the second reply closes the dialog and confirms the save.
        if (method.equals("GetProfile")) {
            Profile p = (Profile) result;
            p.setDueDate(mBirthCalendar.getTimeInMillis());
            Caller.getInstance().callUpdateElseCreateProfileWS(p, this);
        } else if (method.equals("UpdateElseCreate")) {
            closeDialog();
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCallError(SoapException error, String method) {
        // Errors for other method names are ignored, because the Caller instance obtained through
        // getInstance may report calls this screen did not start.
        if (method.equals("GetProfile") || method.equals("UpdateElseCreate")) {
            closeDialog();
            JLogger.d(TAG, error.getMessage());
            String errorStr = CIDUtils.checkError(error.getResponse(), this);
            Toast.makeText(this, errorStr, Toast.LENGTH_SHORT).show();
        }
    }

    public void closeDialog() {
        if (mSavingDialog != null) {
            mSavingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Caller.getInstance().removeOnCallerResultListener(this);
    }
}
