/*
 * Drives the legal, expert and video screens under Robolectric, opening each through the shared
 * Screens helper, following the activity each click started, and checking the intents, dialogs and
 * WebView URLs that result; tearDown closes the helper after every test.
 */
package de.drasalio.meineschwangerschaft.account;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListView;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.expert.ExpertActivity;
import de.drasalio.meineschwangerschaft.activities.expert.ExpertCallActivity;
import de.drasalio.meineschwangerschaft.activities.legal.EntdeckenActivity;
import de.drasalio.meineschwangerschaft.activities.legal.GlunckwunschActivity;
import de.drasalio.meineschwangerschaft.activities.legal.LegalActivity;
import de.drasalio.meineschwangerschaft.activities.legal.MentionLegalesActivity;
import de.drasalio.meineschwangerschaft.activities.pregnancyVideo.HomePregnancyVideos;
import de.drasalio.meineschwangerschaft.activities.pregnancyVideo.VideoViewActivity;

import static de.drasalio.meineschwangerschaft.account.Screens.await;
import static de.drasalio.meineschwangerschaft.account.Screens.click;
import static de.drasalio.meineschwangerschaft.account.Screens.text;
import static de.drasalio.meineschwangerschaft.account.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legal pages, the expert's hotline and call-back, and the pregnancy videos.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalExpertVideosTest {

	/**
	 * Tracks the screens each test opens; closed in tearDown.
	 */
	private final Screens mScreens = new Screens();

	@After
	public void tearDown() {
		mScreens.close();
	}

	@Test
	public void legalPages() {
		LegalActivity legal = mScreens.open(LegalActivity.class, null);
		click(legal, R.string.legal_mentions);
		assertTrue(mScreens.follow(legal) instanceof MentionLegalesActivity);

		// Each link is tried from a newly opened legal screen rather than from the one the last
		// link left behind.
		legal = mScreens.open(LegalActivity.class, null);
		click(legal, R.string.legal_second);
		GlunckwunschActivity congratulation = (GlunckwunschActivity) mScreens.follow(legal);
		click(congratulation, R.string.gluckwunsch_button);
		// The congratulation button's page is checked through loadedUrl, the last URL its WebView
		// was given.
		assertEquals("https://www.parents-portal.example/registrieren", loadedUrl(mScreens.follow(congratulation)));

		legal = mScreens.open(LegalActivity.class, null);
		click(legal, R.string.legal_third);
		EntdeckenActivity discover = (EntdeckenActivity) mScreens.follow(legal);
		click(discover, R.string.entdecken_button);
		assertEquals("https://www.parents-portal.example", loadedUrl(mScreens.follow(discover)));

		// the logo offers to write or call
		legal = mScreens.open(LegalActivity.class, null);
		legal.findViewById(R.id.image_view_a4s).performClick();
		// The logo's dialog is the latest one shown; its mail button starts an intent whose
		// EXTRA_EMAIL array holds just the a4s_mail address.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_mail).performClick();
		assertArrayEquals(new String[] {legal.getString(R.string.a4s_mail)},
				shadowOf(legal).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));

		click(legal, R.string.legal_my_opinion);
		// getNextStartedActivity takes recorded intents off in order, so this is the opinion mail
		// and not the logo's.
		Intent mail = shadowOf(legal).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {legal.getString(R.string.give_my_opinion_email)},
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void expertHotlineAndCallBack() {
		ExpertActivity expert = mScreens.open(ExpertActivity.class, null);
		expert.findViewById(R.id.imageView2).performClick();
		// ACTION_DIAL only fills in the dialer, so the test checks the number and nothing is
		// called.
		Intent dial = shadowOf(expert).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:08000000000", dial.getDataString());

		expert.findViewById(R.id.imageView3).performClick();
		ExpertCallActivity call = (ExpertCallActivity) mScreens.follow(expert);
		click(call, R.string.expert_call_button);
		// Without a number the button writes the prompt into the alert text instead of sending
		// anything.
		assertEquals(call.getString(R.string.expert_call_enter_number), text(call, R.id.text_view_alert));
		type(call, R.id.edit_text_phone, "030 1234567");
		click(call, R.string.expert_call_button);
		// The success alert comes after the request returns, so the test polls for it.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(call.getString(R.string.expert_call_success),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void pregnancyVideos() {
		HomePregnancyVideos home = mScreens.open(HomePregnancyVideos.class, null);
		click(home, R.string.videos_watch);
		Activity sections = mScreens.follow(home);
		ShadowListView sectionRows = shadowOf((ListView) sections.findViewById(R.id.list_view_section));
		// populateItems lays the rows out so that their text can be searched and clicked.
		sectionRows.populateItems();
		sectionRows.clickFirstItemContainingText("Bewegung");
		Activity list = mScreens.follow(sections);
		ListView videos = (ListView) list.findViewById(R.id.list_view_videos);
		// the chosen section's one video, then the footer
		assertEquals(2, videos.getCount());
		ShadowListView rows = shadowOf(videos);
		rows.populateItems();
		// findItemContainingText matches part of the row text, so the short title finds the row
		// whose full name is longer.
		View row = rows.findItemContainingText("Sanftes Training");
		assertEquals("Sanftes Training Übungen für die Schwangerschaft.",
				((TextView) row.findViewById(R.id.text_view_video_name)).getText().toString());
		// The row's image must come from the drawable resource video_2, checked through the
		// resource id the shadow recorded.
		assertEquals(R.drawable.video_2,
				shadowOf(((ImageView) row.findViewById(R.id.image_view_video)).getDrawable()).getCreatedFromResId());

		// a tap on the footer row beside its buttons opens nothing
		View footer = videos.getChildAt(1);
		// Vertical middle of the footer; with x at 1 the touch falls at its left edge.
		float y = (footer.getTop() + footer.getBottom()) / 2f;
		long t = SystemClock.uptimeMillis();
		// DOWN then UP 50 ms later makes a tap, and the following second of looper time lets any
		// delayed click handling run.
		videos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
		videos.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Nothing started means the footer row is not clickable as an item.
		assertNull(shadowOf(list).getNextStartedActivity());

		rows.clickFirstItemContainingText("Sanftes Training");
		VideoViewActivity video = (VideoViewActivity) mScreens.follow(list);
		assertEquals("https://videos.example/2", loadedUrl(video));
		// JavaScript must be on in the player's WebView as well.
		assertTrue(((WebView) video.findViewById(R.id.web_view)).getSettings().getJavaScriptEnabled());
	}

	private static String loadedUrl(Activity page) {
		// Every page passed here must hold a WebView under R.id.web_view.
		return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
	}
}
