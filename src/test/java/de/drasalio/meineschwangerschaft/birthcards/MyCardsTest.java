/*
 * Robolectric tests of the saved-cards screen. saveCard writes what the editor writes: a JPEG
 * screenshot in the default image cache and a row through DataBaseHelper, so cards exist without
 * opening the editor. Each screenshot's width identifies its card, and shownWidth reads the width
 * of the large picture to tell which card is selected. The tests cover the empty screen,
 * newest-first order, sharing, deleting with selection of a neighbour, and that thumbnail loading
 * reuses a small pool of threads.
 */
package de.drasalio.meineschwangerschaft.birthcards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Set;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.BirthAnnouncementHomeActivity;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.MyCardsActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.BirthCard;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import framework.androidapp.cache.CacheManager;

import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.follow;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.jpeg;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.rows;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.stripItem;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.stripSize;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.tap;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCardsTest {

	@Test
	public void showsSharesAndDeletesTheSavedCards() throws Exception {
		Activity home = Robolectric.buildActivity(BirthAnnouncementHomeActivity.class).setup().get();
		tapText(home, R.string.birth_my_cards);
		Activity empty = follow(home);
		// With no rows, the no-card text shows, share is disabled and delete is hidden.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.text_view_no_card).getVisibility());
		assertFalse(empty.findViewById(R.id.image_view_share).isEnabled());
		assertEquals(View.INVISIBLE, empty.findViewById(R.id.image_view_delete).getVisibility());

		// screenshots 40, 50 and 60 pixels wide, saved in this order, the second one newest
		saveCard(1, "announce_birth", "1000", 40, false);
		saveCard(2, "announce_pregnancy", "3000", 50, true);
		saveCard(3, "share_daily_pregnancy", "2000", 60, false);
		tapText(home, R.string.birth_my_cards);
		Activity cards = follow(home);
		assertEquals(View.GONE, cards.findViewById(R.id.text_view_no_card).getVisibility());
		assertEquals(3, stripSize(cards, R.id.scroll_view));
		// Card 2 has the highest timestamp, 3000, so it comes first and is selected, showing its
		// 50-pixel screenshot; the strip order is cards 2, 3, 1.
		assertEquals(50, shownWidth(cards));
		waitForThumbnails(cards);
		// Item 0 is card 2, saved as two cards, so its double thumbnail shows; item 1 is card 3, a
		// single card.
		assertEquals(View.VISIBLE, stripItem(cards, R.id.scroll_view, 0).findViewById(R.id.card_image_view_double).getVisibility());
		assertEquals(View.VISIBLE, stripItem(cards, R.id.scroll_view, 1).findViewById(R.id.card_image_view_single).getVisibility());

		// Selecting item 1 shows card 3's 60-pixel screenshot, so share offers card 3's cached
		// file under key 3.
		stripItem(cards, R.id.scroll_view, 1).performClick();
		assertEquals(60, shownWidth(cards));
		tap(cards, R.id.image_view_share);
		Intent chooser = shadowOf(cards).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// Card 3 is of type share_daily_pregnancy, which yields the pregnancy-picture subject and
		// text.
		assertEquals(cards.getString(R.string.card_email_object_pregnancy_picture), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
				.startsWith(cards.getString(R.string.share_card_pregnancy_picture)));
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(CacheManager.getDefaultImageCache(cards).getFile(key(3)), shared);
		assertTrue(shared.isFile());

		tap(cards, R.id.image_view_delete);
		// No keeps all three rows. Yes removes the row, the cached screenshot file and its
		// thumbnail.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
		assertEquals(3, rows(cards).size());
		tap(cards, R.id.image_view_delete);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_yes).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(2, rows(cards).size());
		assertFalse(shared.exists());
		assertEquals(2, stripSize(cards, R.id.scroll_view));
	}

	/**
	 * Deleting the last card selects the one before it; deleting another lets the next one take its
	 * place; deleting the only card leaves the no-card text.
	 */
	@Test
	public void deletingSelectsTheNeighbourCard() throws Exception {
		for (int i = 1; i <= 4; i++) {
			// Timestamps 1001 to 1004 and widths 40 to 70 make card 4 the newest.
			saveCard(i, "announce_birth", "100" + i, 30 + 10 * i, false);
		}
		// newest first: 70, 60, 50, 40 pixels wide
		Activity cards = Robolectric.buildActivity(MyCardsActivity.class).setup().get();

		// Trace: deleting the last item (40) leaves 70, 60, 50 with 50 selected at index 2.
		// Deleting index 1 (60) leaves 70, 50, and 50 moves up into index 1. Deleting index 0 (70)
		// leaves 50 alone at index 0.
		stripItem(cards, R.id.scroll_view, 3).performClick();
		delete(cards);
		assertSelected(cards, 2, 50);

		stripItem(cards, R.id.scroll_view, 1).performClick();
		delete(cards);
		assertSelected(cards, 1, 50);

		stripItem(cards, R.id.scroll_view, 0).performClick();
		delete(cards);
		assertSelected(cards, 0, 50);

		// No tap first: the one remaining card is already selected.
		delete(cards);
		assertEquals(0, rows(cards).size());
		assertEquals(View.VISIBLE, cards.findViewById(R.id.text_view_no_card).getVisibility());
		assertEquals(View.INVISIBLE, cards.findViewById(R.id.image_view_picture).getVisibility());
	}

	/** Thumbnails load on a few shared threads: the screen opened again starts no new ones for its views. */
	@Test
	public void screensOpenedAgainLoadOnTheSameFewThreads() throws Exception {
		for (int i = 1; i <= 3; i++) {
			saveCard(i, "announce_birth", "100" + i, 40, false);
		}
		// Threads alive before the test are excluded. Three openings with three thumbnails each
		// make nine loads, and at most five new AsyncTask pool threads may appear.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		for (int round = 0; round < 3; round++) {
			waitForThumbnails(Robolectric.buildActivity(MyCardsActivity.class).setup().get());
		}
		long started = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().startsWith("AsyncTask #")).count();
		assertTrue(started + " loader threads", started <= 5);
	}

	private static void delete(Activity cards) {
		tap(cards, R.id.image_view_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
	}

	private static void assertSelected(Activity cards, int position, int width) {
		// The strip is expected to hold position + 1 items, which fits each call here because the
		// selected card is always last. Only the selected item has a background.
		assertEquals(position + 1, stripSize(cards, R.id.scroll_view));
		assertEquals(width, shownWidth(cards));
		for (int i = 0; i < stripSize(cards, R.id.scroll_view); i++) {
			assertEquals(i == position, stripItem(cards, R.id.scroll_view, i).getBackground() != null);
		}
	}

	private static String key(int index) {
		return "meine_schwangerschaft_meine_neuigkeiten_" + index + ".jpg";
	}

	/** A card as the creation screen saves it: its screenshot in the image cache, its row. */
	private static void saveCard(int index, String type, String timestamp, int width, boolean twoCards) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The screenshot is 30 pixels high with the given width, written to the file the cache
		// uses for its key, so the screen finds it by key.
		jpeg(CacheManager.getDefaultImageCache(context).getFile(key(index)), width, 30);
		DataBaseHelper db = new DataBaseHelper(context);
		DataBaseUtils.initDataBase(db, true);
		db.save(new BirthCard("id" + index, twoCards, null, "Links", "Rechts", "birth_goodies_1", null, key(index),
				timestamp, type, index));
		db.close();
	}

	private static int shownWidth(Activity cards) {
		ImageView picture = (ImageView) cards.findViewById(R.id.image_view_picture);
		assertEquals(View.VISIBLE, picture.getVisibility());
		return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
	}

	/** The thumbnails load on their own threads; each ends in a fade to the cached screenshot. */
	private static void waitForThumbnails(Activity cards) throws InterruptedException {
		for (int i = 0; i < stripSize(cards, R.id.scroll_view); i++) {
			View item = stripItem(cards, R.id.scroll_view, i);
			ImageView thumb = (ImageView) item.findViewById(R.id.card_image_view_single);
			// Each item shows either its single or its double thumbnail; the visible one is
			// checked.
			if (thumb.getVisibility() != View.VISIBLE) {
				thumb = (ImageView) item.findViewById(R.id.card_image_view_double);
			}
			// The loop waits up to 250 tries of 20 ms, about five seconds, for a
			// TransitionDrawable. If none arrives, the cast below fails. Layer 1 is the bitmap
			// faded in.
			for (int tries = 0; tries < 250 && !(thumb.getDrawable() instanceof TransitionDrawable); tries++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			TransitionDrawable shown = (TransitionDrawable) thumb.getDrawable();
			assertNotNull(((BitmapDrawable) shown.getDrawable(1)).getBitmap());
		}
	}
}
