/*
 * Hub screen of the legal section. It shows activity_legal and registers itself as the click
 * listener of the image_view_a4s logo, which opens an A4SDialog. Other taps go to
 * MentionLegalesActivity, GlunckwunschActivity or EntdeckenActivity, each carrying Tabs.LEGAL's
 * text under the activ_tab key, or send an email intent. On creation it pushes an "about"
 * preference bundle only while the SyncProfileHelper flag for Tabs.LEGAL is unset, and it reports
 * the About view on every start.
 */
package de.drasalio.meineschwangerschaft.activities.legal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.dialogs.A4SDialog;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;

public class LegalActivity extends AbstractSlidingActivity implements View.OnClickListener {

    private final static String TAG = "LegalActivity";

    private ImageView mLogoImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_legal);

        mLogoImageView = (ImageView) findViewById(R.id.image_view_a4s);
        mLogoImageView.setOnClickListener(this);
        // The flag is set right after the bundle is sent, so later creations that find it set skip
        // the update.
        if (!SyncProfileHelper.hasSynchProfile(Tabs.LEGAL)) {
            Bundle bundle = new Bundle();
            bundle.putString("about", "1");
            getA4S().updateUserPreferences(bundle);
            SyncProfileHelper.setHasSynchProfile(Tabs.LEGAL);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Sent from onStart instead of onCreate, so coming back from a sub-screen reports the view
        // again.
        sendView("About");
    }

    public void onClickMentionsLegales(View v){
        Intent i = new Intent(this, MentionLegalesActivity.class);
        i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.LEGAL.getText());
        startActivity(i);
    }

    public void onClickMyOpinion(View v){
        // The message/rfc822 type limits the send targets to mail-capable apps. The recipient,
        // subject and body all come from string resources.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{getString(R.string.give_my_opinion_email)});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.give_my_opinion_object));
        i.putExtra(Intent.EXTRA_TEXT   , getString(R.string.give_my_opinion_message));
        startActivity(i);
    }


    /**
     * In this class only the logo is registered with this listener, so clicks arrive here only
     * from it.
     */
    @Override
    public void onClick(View v) {
        new A4SDialog(this).show();
    }
    public void onClickLegalSecond(View v){
        Intent i = new Intent(this, GlunckwunschActivity.class);
        i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.LEGAL.getText());
        startActivity(i);
    }
    public void onClickLegalThird(View v){
        Intent i = new Intent(this, EntdeckenActivity.class);
        i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.LEGAL.getText());
        startActivity(i);
    }
}
