/*
 * Shows the expert contact screen: one image opens the phone dialer with a fixed number prefilled,
 * and the other opens ExpertCallActivity. The screen view is reported as "expert" on each start.
 */
package de.drasalio.meineschwangerschaft.activities.expert;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;

public class ExpertActivity extends AbstractSlidingActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_expert);

        TextView textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

        ((ImageView) findViewById(R.id.imageView2)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imageView3)).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendView("expert");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView2:
                // ACTION_DIAL only prefills the dialer and needs no call permission, so the user
                // still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:08000000000"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.imageView3:
                Intent intent2 = new Intent(this, ExpertCallActivity.class);
                startActivity(intent2);
                break;
        }

    }
}
