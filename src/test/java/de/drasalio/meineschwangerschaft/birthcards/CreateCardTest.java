/*
 * Robolectric tests that walk through the birth card editor the way a user does, then check the
 * row it saved. The first test starts at the home screen, passes the card-type chooser and its
 * info popup, then builds a double card: background, frame, camera photo moved by a drag, texts, a
 * goodie and a preview, before saving it. The second saves one single card of each type from a
 * gallery photo and checks that the rows count up. The third checks the order in which back
 * unwinds the editor. PhoneMediaStore is installed under the media authority, so camera and
 * gallery URIs resolve to files the test wrote.
 */
package de.drasalio.meineschwangerschaft.birthcards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.BirthAnnouncementHomeActivity;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.ChooseCardTypeActivity;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.CreationCardActivity;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.MyCardsActivity;
import de.drasalio.meineschwangerschaft.dialogs.birthAnnouncement.BirthInfoPopup;
import de.drasalio.meineschwangerschaft.dialogs.birthAnnouncement.BirthReturnPopup;

import framework.androidapp.cache.CacheManager;

import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.follow;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.idle;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.jpeg;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.rows;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.stripItem;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.stripSize;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.tap;
import static de.drasalio.meineschwangerschaft.birthcards.CardSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateCardTest {

	@Test
	public void createsADoubleCardWithACameraPhotoFromTheHomeScreen() throws Exception {
		// The provider must be in place before the editor opens, so the URI the card gives the
		// camera can be mapped to a file.
		PhoneMediaStore media = PhoneMediaStore.install();
		Activity home = Robolectric.buildActivity(BirthAnnouncementHomeActivity.class).setup().get();
		tapText(home, R.string.birth_create_card);
		Activity chooser = follow(home);
		tapText(chooser, R.string.info_button);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info instanceof BirthInfoPopup);
		info.findViewById(R.id.ok_button).performClick();
		assertFalse(info.isShowing());
		tapText(chooser, R.string.birth_type_announce_birth);
		// Picking a type finishes the chooser and starts the editor, and follow builds the editor
		// from that intent.
		assertTrue(chooser.isFinishing());
		CreationCardActivity card = (CreationCardActivity) follow(chooser);

		// The tutorial dialog is already showing when the editor opens for the first card.
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial.isShowing());
		tutorial.findViewById(R.id.ok_button).performClick();
		assertFalse(tutorial.isShowing());

		tap(card, R.id.image_view_card_double);
		tap(card, R.id.btn_ok);
		assertEquals(View.VISIBLE, card.findViewById(R.id.container_double_card).getVisibility());

		ImageView masked = (ImageView) card.findViewById(R.id.container_total);
		Object before = masked.getDrawable();
		tap(card, R.id.btn_change_background);
		// The background strip lists 20 entries. Choosing the fifth one (index 4) must replace the
		// masked image's drawable, which is compared by identity.
		assertEquals(20, stripSize(card, R.id.scroll_view_goodies));
		stripItem(card, R.id.scroll_view_goodies, 4).performClick();
		assertNotSame(before, masked.getDrawable());
		tap(card, R.id.btn_ok);

		before = masked.getDrawable();
		tap(card, R.id.btn_change_picture_container);
		// The frame strip lists 5 entries; choosing index 1 must again swap the drawable object.
		assertEquals(5, stripSize(card, R.id.scroll_view_goodies));
		stripItem(card, R.id.scroll_view_goodies, 1).performClick();
		assertNotSame(before, masked.getDrawable());
		tap(card, R.id.btn_ok);

		// the camera writes into the file the card named
		tap(card, R.id.btn_change_picture);
		tap(card, R.id.button_take_picture);
		ShadowActivity.IntentForResult camera = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera step is simulated: the test writes a 300 by 400 JPEG into the file behind the
		// EXTRA_OUTPUT URI, then returns RESULT_OK with no data intent, as a camera does when it
		// wrote to the given URI.
		jpeg(media.file((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 300, 400);
		shadowOf(card).receiveResult(camera.intent, Activity.RESULT_OK, null);
		idle();
		ImageView picture = (ImageView) card.findViewById(R.id.container_picture_main);
		assertNotNull(picture.getDrawable());
		assertNotNull(card.findViewById(R.id.image_view_change_picture));
		// Dragging from (100, 100) to (130, 90) moves the photo 30 right and 10 up, which shows in
		// the image matrix as a translation of x 30 and y −10.
		drag(picture, 100, 100, 130, 90);
		float[] matrix = new float[9];
		picture.getImageMatrix().getValues(matrix);
		assertEquals(30f, matrix[Matrix.MTRANS_X], 0.01f);
		assertEquals(-10f, matrix[Matrix.MTRANS_Y], 0.01f);
		tap(card, R.id.btn_ok);

		((EditText) card.findViewById(R.id.edit_text_main)).setText("Hallo Mia");
		((EditText) card.findViewById(R.id.edit_text_central)).setText("Mia ist da");

		tap(card, R.id.btn_pus_goodies);
		// The goodies strip lists 25 entries. The fifth entry's own drawable object must end up on
		// the card, and the row later names it birth_goodies_5, so stored goodie names count from
		// 1.
		assertEquals(25, stripSize(card, R.id.scroll_view_goodies));
		View fifth = stripItem(card, R.id.scroll_view_goodies, 4);
		fifth.performClick();
		assertSame(((ImageView) fifth.findViewById(R.id.goodies_image_view)).getDrawable(),
				((ImageView) card.findViewById(R.id.image_view_goodies)).getDrawable());
		tap(card, R.id.btn_ok);

		tap(card, R.id.btn_sketch);
		// Preview hides save and the picture button; back leaves the preview and brings save back.
		assertEquals(View.GONE, card.findViewById(R.id.btn_save).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.btn_change_picture).getVisibility());
		card.onBackPressed();
		assertEquals(View.VISIBLE, card.findViewById(R.id.btn_save).getVisibility());

		tap(card, R.id.btn_save);
		// The save dialog's own btn_save stores the card without sharing; idling lets the write
		// finish before the database is read.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
		idle();

		Map<String, String> row = rows(card).get(0);
		assertEquals("1", row.get("isTwoCards"));
		assertEquals("Hallo Mia", row.get("centralTextLeft"));
		assertEquals("Mia ist da", row.get("centralTextRight"));
		assertEquals("birth_goodies_5", row.get("goodies"));
		// The first card saved gets index 1 and the screenshot key numbered 1, and that screenshot
		// must be in the default image cache under the key.
		assertEquals("meine_schwangerschaft_meine_neuigkeiten_1.jpg", row.get("screenshotKey"));
		assertEquals("1", row.get("index"));
		assertNotNull(CacheManager.getDefaultImageCache(card).extract(row.get("screenshotKey")));
		// Saving without sharing sends the user back to the type chooser and finishes the editor.
		assertEquals(ChooseCardTypeActivity.class.getName(),
				shadowOf(card).getNextStartedActivity().getComponent().getClassName());
		assertTrue(card.isFinishing());
	}

	/**
	 * Each type, as a single page with a gallery photo, saved and shared: the row holds its type
	 * and texts, the index counts up, and My cards opens. The tutorial shows on the first card only.
	 */
	@Test
	public void storesTheRowOfEachCardType() throws Exception {
		PhoneMediaStore media = PhoneMediaStore.install();
		int[] types = { R.string.birth_type_pregnancy_picture, R.string.birth_type_announce_pregnancy,
				R.string.birth_type_announce_birth };
		for (int i = 0; i < types.length; i++) {
			Activity chooser = Robolectric.buildActivity(ChooseCardTypeActivity.class).setup().get();
			Dialog before = ShadowDialog.getLatestDialog();
			tapText(chooser, types[i]);
			CreationCardActivity card = (CreationCardActivity) follow(chooser);
			// The tutorial is detected by whether the latest dialog changed while the editor
			// opened. Only in round 0 does a new dialog appear.
			assertEquals(i == 0, ShadowDialog.getLatestDialog() != before);

			tap(card, R.id.image_view_card_single);
			tap(card, R.id.btn_ok);
			assertEquals(View.VISIBLE, card.findViewById(R.id.btn_logo).getVisibility());

			tap(card, R.id.btn_change_picture);
			tap(card, R.id.button_from_gallery);
			ShadowActivity.IntentForResult gallery = shadowOf(card).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
			// Each round files a new 400 by 300 JPEG under a fresh content URI. The gallery result
			// carries that URI as its data, and the card resolves it through the provider's query.
			Uri picked = media.add(jpeg(new File(card.getCacheDir(), "photo" + i + ".jpg"), 400, 300));
			shadowOf(card).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
			idle();
			assertNotNull(((ImageView) card.findViewById(R.id.container_picture_main)).getDrawable());
			tap(card, R.id.btn_ok);

			((EditText) card.findViewById(R.id.edit_text_main)).setText("Text " + i);
			tap(card, R.id.btn_save);
			// Save and share leads to My cards instead of the chooser.
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_and_share).performClick();
			idle();
			assertEquals(MyCardsActivity.class.getName(),
					shadowOf(card).getNextStartedActivity().getComponent().getClassName());
		}

		// The rows come back in index order: round i saved index i + 1 with key i + 1, and the
		// three chooser strings map in order to the stored type names listed below.
		List<Map<String, String>> rows = rows(media.getContext());
		String[] stored = { "SHARE_DAILY_PREGNANCY", "ANNOUNCE_PREGNANCY", "ANNOUNCE_BIRTH" };
		assertEquals(3, rows.size());
		for (int i = 0; i < 3; i++) {
			Map<String, String> row = rows.get(i);
			assertEquals(stored[i], row.get("type"));
			assertEquals("0", row.get("isTwoCards"));
			assertEquals("Text " + i, row.get("centralTextLeft"));
			assertEquals(String.valueOf(i + 1), row.get("index"));
			assertEquals("meine_schwangerschaft_meine_neuigkeiten_" + (i + 1) + ".jpg", row.get("screenshotKey"));
		}
	}

	/** Back leaves the preview, then closes the open panel, then asks whether to save. */
	@Test
	public void backLeavesPreviewThenPanelThenAsksToSave() throws Exception {
		Activity chooser = Robolectric.buildActivity(ChooseCardTypeActivity.class).setup().get();
		tapText(chooser, R.string.birth_type_announce_pregnancy);
		CreationCardActivity card = (CreationCardActivity) follow(chooser);
		Dialog tutorial = ShadowDialog.getLatestDialog();
		tutorial.findViewById(R.id.ok_button).performClick();

		// The first back leaves the preview with no new dialog, since the latest dialog is still
		// the tutorial. The second back also opens none. Only the third back asks, with
		// BirthReturnPopup.
		tap(card, R.id.btn_sketch);
		card.onBackPressed();
		idle();
		assertEquals(View.VISIBLE, card.findViewById(R.id.btn_sketch).getVisibility());
		assertSame(tutorial, ShadowDialog.getLatestDialog());
		card.onBackPressed();
		idle();
		assertSame(tutorial, ShadowDialog.getLatestDialog());
		card.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof BirthReturnPopup);

		// Answering yes saves the card before finishing, so a row with the chosen type exists
		// afterwards.
		ask.findViewById(R.id.btn_yes).performClick();
		idle();
		assertTrue(card.isFinishing());
		assertEquals("ANNOUNCE_PREGNANCY", rows(card).get(0).get("type"));
	}

	private static void drag(View view, float x0, float y0, float x1, float y1) {
		// Down, move and up are sent 10 ms apart straight to the view, so its touch handling sees
		// one move from the first point to the second.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}
