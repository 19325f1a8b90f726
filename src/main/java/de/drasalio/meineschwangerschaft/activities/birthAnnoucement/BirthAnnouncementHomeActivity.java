/*
 * Landing screen for the birth announcement section: it shows its layout inside the sliding
 * container of its parent class, opens card creation or the saved cards list from its two click
 * handlers, and reports a page view each time it starts.
 */
package de.drasalio.meineschwangerschaft.activities.birthAnnoucement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;

public class BirthAnnouncementHomeActivity extends AbstractSlidingActivity {

    private static final String TAG = "BirthAnnouncementHome";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_birth_announcement_home);

    }

    public void onClickCreateCard(View v) {
        startActivity(new Intent(this, ChooseCardTypeActivity.class));
    }

    public void onClickGoToMyCards(View v) {
        startActivity(new Intent(this, MyCardsActivity.class));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // GA Page tracking
        sendView("BirthAnnouncement");
    }

}
