/*
 * Copies the URL from its own extra key to the key VideoViewActivity reads, and leaves everything
 * else to that activity.
 */
package de.drasalio.meineschwangerschaft.activities.account;

import android.os.Bundle;

import de.drasalio.meineschwangerschaft.activities.pregnancyVideo.PregnancyVideoListActivity;
import de.drasalio.meineschwangerschaft.activities.pregnancyVideo.VideoViewActivity;

/**
 * Shows the page whose URL comes in extra "com.nestle.devenirmaman.key_url" (the forgot-password
 * page). The pregnancy-video screen already shows a URL in a WebView; only its extra's key differs.
 */
public class WebViewActivity extends VideoViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before super.onCreate so the parent finds the URL under its own key.
		// Without the extra, null is stored.
		getIntent().putExtra(PregnancyVideoListActivity.VIDEO_URL, getIntent().getStringExtra("com.nestle.devenirmaman.key_url"));
		super.onCreate(savedInstanceState);
	}
}
