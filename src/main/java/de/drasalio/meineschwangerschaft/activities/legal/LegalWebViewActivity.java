/*
 * Renames its "url" extra to VideoViewActivity's key and leaves the page display to that activity.
 */
package de.drasalio.meineschwangerschaft.activities.legal;

import android.os.Bundle;

import de.drasalio.meineschwangerschaft.activities.pregnancyVideo.PregnancyVideoListActivity;
import de.drasalio.meineschwangerschaft.activities.pregnancyVideo.VideoViewActivity;

/**
 * Shows the page whose URL comes in extra "url". The pregnancy-video screen already shows a URL in
 * a WebView; only its extra's key differs.
 */
public class LegalWebViewActivity extends VideoViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Done before super.onCreate so the renamed extra is already in place; without "url", null
		// is stored.
		getIntent().putExtra(PregnancyVideoListActivity.VIDEO_URL, getIntent().getStringExtra("url"));
		super.onCreate(savedInstanceState);
	}
}
