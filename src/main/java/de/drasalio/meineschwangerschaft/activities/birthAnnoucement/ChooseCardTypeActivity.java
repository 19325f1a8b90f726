/*
 * Full-screen picker for the kind of card to create. Each of the three card handlers starts
 * CreationCardActivity with the chosen BirthCardType text under the same extra key and then
 * finishes itself, so Back from the editor skips this picker. The info handler only opens a popup.
 * On every start a page view goes to two analytics trackers.
 */
package de.drasalio.meineschwangerschaft.activities.birthAnnoucement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.analytics.tracking.android.GoogleAnalytics;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.dialogs.birthAnnouncement.BirthInfoPopup;
import de.drasalio.meineschwangerschaft.enums.BirthCardType;

import framework.androidapp.UiUtils.ViewHelper;

public class ChooseCardTypeActivity extends Activity {
    private static final String TAG = "ChooseCardTypeActivity";
    private GoogleAnalytics mGaInstance;
    ViewHelper mViewHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws;
        // the fullscreen flags hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_card_type_activity);
        mViewHelper = new ViewHelper(this);
        mViewHelper.get(R.id.text_view_title).setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGaInstance = GoogleAnalytics.getInstance(this);
        mGaInstance.getTracker("UA-XXXXXXXX-1").sendView("BirthAnnouncementType");
        mGaInstance.getTracker("UA-XXXXXXXX-2").sendView("BirthAnnouncementType");
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    public void onClickPregnancyPictures(View v) {
        Intent i = new Intent(this, CreationCardActivity.class);
        // The receiver reads the type from this key as text, so the value is the enum's getText()
        // string rather than the enum itself.
        i.putExtra("com.nestle.devenirmaman.key_birth_type", BirthCardType.SHARE_DAILY_PREGNANCY.getText());
        startActivity(i);
        this.finish();
    }

    public void onClickAnnouncePregnancy(View v) {
        Intent i = new Intent(this, CreationCardActivity.class);
        i.putExtra("com.nestle.devenirmaman.key_birth_type", BirthCardType.ANNOUNCE_PREGNANCY.getText());
        startActivity(i);
        this.finish();
    }

    public void onClickAnnounceBirth(View v) {
        Intent i = new Intent(this, CreationCardActivity.class);
        i.putExtra("com.nestle.devenirmaman.key_birth_type", BirthCardType.ANNOUNCE_BIRTH.getText());
        startActivity(i);
        this.finish();
    }

    /**
     * Opens the explanation popup without leaving or finishing this screen.
     */
    public void onClickInfo(View v) {
        new BirthInfoPopup(this).show();
    }

}
