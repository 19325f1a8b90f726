/*
 * Lets the user enter a birth date behind an on/off switch, shows it as separate day, month and
 * year fields, and saves it to PrefsManager. A value of 0 millis is treated as no date: the fields
 * stay unfilled, the intent extra defaults to it, and turning the switch off resets the chosen
 * date to it. onClickDate opens a SimpleDatePickerDialogFragment whose result arrives in
 * onDateSet. The save button stores the current choice, then moves on according to the intent
 * extra and the host activity's type.
 */
package de.drasalio.meineschwangerschaft.fragments.welcomePage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.BirthDatePickerActivity;
import de.drasalio.meineschwangerschaft.activities.LandingPageActivity;
import de.drasalio.meineschwangerschaft.activities.WelcomePageActivity;
import de.drasalio.meineschwangerschaft.fragments.SimpleDatePickerDialogFragment;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.views.Switch;

import framework.androidapp.UiUtils.ViewHelper;

import java.util.Calendar;

public class WelcomePageSixGermanOnly extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "WelcomePageSixGermanOnly";

    private ViewHelper mViewHelper;
    private Switch mBirthSwitch;
    private ImageView mBtnSave;
    /**
     * The chosen date, whose millis the save button stores. onCreateView sets it in both branches,
     * onDateSet replaces it, and switching off resets it to epoch 0.
     */
    private Calendar mChoosenCalendar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_welcome_page_six_german_only, null);
        mViewHelper = new ViewHelper(v);


        mBirthSwitch = (Switch) v.findViewById(R.id.switch_welcome_page);
        mBtnSave = (ImageView) v.findViewById(R.id.image_view_save);

        Activity activity = getActivity();

        // When the host is a BirthDatePickerActivity, the page swaps its top image for the account
        // title.
        if(activity instanceof BirthDatePickerActivity) {
            mViewHelper.get(R.id.image_view_top).setImageDrawable(getResources().getDrawable(R.drawable.title_mein_account));
        }

        mBtnSave.setOnClickListener(this);

        mViewHelper.get(R.id.date_container).setOnClickListener(this);


        // The intent extra takes priority. Only when it is missing or 0 does the stored preference
        // supply the date.
        long birthDate = getActivity().getIntent().getLongExtra("com.nestle.intent_birth_date", 0L);


        if(birthDate == 0) {
            birthDate = PrefsManager.getBirthDate();
        }


        // A known date turns the switch on and fills the three fields. Calendar months start at 0,
        // so a MONTH of 2 is shown as 3.
        if(birthDate != 0) {
            mBirthSwitch.setChecked(true);
            mChoosenCalendar = Calendar.getInstance();
            mChoosenCalendar.setTimeInMillis(birthDate);
            mViewHelper.get(R.id.picker_jj).setText(Integer.toString(mChoosenCalendar.get(Calendar.DAY_OF_MONTH)));
            mViewHelper.get(R.id.picker_aaaa).setText(Integer.toString(mChoosenCalendar.get(Calendar.YEAR)));
            mViewHelper.get(R.id.picker_mm).setText(Integer.toString(mChoosenCalendar.get(Calendar.MONTH) + 1));
        } else {
            mChoosenCalendar = Calendar.getInstance();
            mChoosenCalendar.setTimeInMillis(0);
        }

        // The listener is registered only now, so the setChecked(true) above does not reach
        // onCheckedChanged.
        mBirthSwitch.setOnCheckedChangeListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == mBtnSave.getId()) {


                if(mChoosenCalendar != null) {
                    // Stores the chosen millis even when they are 0, which is the case after the
                    // switch was turned off or while no date has been found or picked.
                    PrefsManager.setBirthDate(mChoosenCalendar.getTimeInMillis());

                    Activity activity = getActivity();

                    // A non-zero birth date extra sends the user on to LandingPageActivity.
                    // Otherwise a WelcomePageActivity host continues through onClickRegisterLater,
                    // and any other host is finished.
                    if(getActivity().getIntent().getLongExtra("com.nestle.intent_birth_date", 0L) != 0) {
                        Intent i = new Intent(getActivity(), LandingPageActivity.class);
                        startActivity(i);
                    } else {
                        if(activity instanceof WelcomePageActivity) {
                           ((WelcomePageActivity) activity).onClickRegisterLater(null);
                        } else {
                            getActivity().finish();
                        }
                    }
                }


        } else if(v.getId() == R.id.date_container) {
            onClickDate();
        }
    }

    /**
     * Turns the switch on, then opens the picker at the stored preference date, or at the current
     * time when that preference is 0. The intent extra and mChoosenCalendar are not used for the
     * starting date. The dialog receives day, zero-based month and year in that order, and reports
     * back to this fragment.
     */
    public void onClickDate() {

        if(!mBirthSwitch.isChecked()) {
            mBirthSwitch.setChecked(true);
        }

            Calendar c = Calendar.getInstance();


            if(PrefsManager.getBirthDate() == 0) {
                c.setTimeInMillis(System.currentTimeMillis());
            } else {
                c.setTimeInMillis(PrefsManager.getBirthDate());
            }

            FragmentManager ft = getActivity().getSupportFragmentManager();
            SimpleDatePickerDialogFragment newFragment = new SimpleDatePickerDialogFragment(
                    WelcomePageSixGermanOnly.this,
                    c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.YEAR)
            );

            newFragment.show(ft.beginTransaction(), "dialog");
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear is zero-based, so 0 is shown as 1.
        mViewHelper.get(R.id.picker_jj).setText(Integer.toString(dayOfMonth));
        mViewHelper.get(R.id.picker_aaaa).setText(Integer.toString(year));
        mViewHelper.get(R.id.picker_mm).setText(Integer.toString(monthOfYear + 1));

        mChoosenCalendar = Calendar.getInstance();
        // set(year, month, day) keeps the time of day from getInstance, so the stored millis carry
        // the moment of picking rather than midnight.
        mChoosenCalendar.set(year, monthOfYear, dayOfMonth);

    }

    /**
     * Puts the placeholder strings back into the day, year and month fields.
     */
    public void reinitialiseDate() {
        mViewHelper.get(R.id.picker_jj).setText(getString(R.string.picker_jj));
        mViewHelper.get(R.id.picker_aaaa).setText(getString(R.string.picker_aaaa));
        mViewHelper.get(R.id.picker_mm).setText(getString(R.string.picker_mm));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only switching off has an effect: the date returns to epoch 0 and the fields show
        // placeholders. Switching on changes nothing until a date is picked.
        if (!isChecked) {
            mChoosenCalendar = Calendar.getInstance();
            mChoosenCalendar.setTimeInMillis(0);
            reinitialiseDate();
        }

    }

}
