/*
 * Shows the start page of the video area: onCreate sets the title's typeface, onStart reports the
 * "PregnancyVideos" screen view, and onClickWatchVideos opens SectionActivity.
 */
package de.drasalio.meineschwangerschaft.activities.pregnancyVideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;

/**
 * Start page of the video area; its button leads to the video sections.
 */
public class HomePregnancyVideos extends AbstractSlidingActivity {

	private static final String TAG = "HomePregnancyVideos";

	private TextView mTitleTextView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_home_pregnancy_videos);

		mTitleTextView = (TextView) findViewById(R.id.text_view_title);
		mTitleTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
	}

	public void onClickWatchVideos(View v) {
		// Takes a View parameter, the signature Android's layout onClick attribute needs, and
		// passes no extras because SectionActivity loads every section itself.
		Intent i = new Intent(this, SectionActivity.class);
		startActivity(i);
	}

	public void onStart() {
		super.onStart();
		sendView("PregnancyVideos");
	}

}
