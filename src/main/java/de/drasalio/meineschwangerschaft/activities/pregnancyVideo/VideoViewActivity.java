/*
 * Plays one video by loading its URL in a JavaScript-enabled WebView. onCreate reads the URL from
 * the intent, and onStart reports a view named after the video's tag to two Google Analytics
 * trackers. onPause and onResume forward to the WebView, and WebViewOverrideUrl keeps followed
 * links inside it.
 */
package de.drasalio.meineschwangerschaft.activities.pregnancyVideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.analytics.tracking.android.GoogleAnalytics;

import de.drasalio.meineschwangerschaft.R;

/**
 * JavaScript is turned on in onCreate, which would otherwise raise this lint warning.
 */
@SuppressLint("SetJavaScriptEnabled")
public class VideoViewActivity extends Activity {

	private static final String TAG = "VideoViewActivity";

	private WebView mWebView;

	private GoogleAnalytics mGaInstance;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pregnancy_video_view);

		mWebView = (WebView) findViewById(R.id.web_view);

		String url = getIntent().getStringExtra(PregnancyVideoListActivity.VIDEO_URL);

		// Fetched in onCreate because onStart, which runs after it, calls sendView through this
		// instance.
		mGaInstance = GoogleAnalytics.getInstance(this);

		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewOverrideUrl());
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.loadUrl(url);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The tag is read as an int with a default of 0, so tag 5 reports "PregnancyVideos5" and a
		// missing tag reports "PregnancyVideos0".
		sendView("PregnancyVideos" + getIntent().getIntExtra(PregnancyVideoListActivity.VIDEO_TAG, 0));
	}

	/**
	 * Sends the same screen name to two separate trackers.
	 */
	public void sendView(String view) {
		mGaInstance.getTracker("UA-XXXXXXXX-1").sendView(view);
		mGaInstance.getTracker("UA-XXXXXXXX-2").sendView(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView together with the activity so video and scripts stop when the screen
		// is left.
		mWebView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	private class WebViewOverrideUrl extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in this same view and returning true keeps navigation in the
			// WebView rather than handing it to a browser.
			view.loadUrl(url);
			return true;
		}
	}
}
