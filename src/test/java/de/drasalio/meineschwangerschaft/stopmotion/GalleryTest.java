/*
 * Checks the gallery tab of StopMotionActivity. The first test stores three photos a day apart and
 * waits until the thumbnails, loaded in the background, are in their grid cells. It then switches
 * to edit mode, refuses and confirms deleting the middle photo, and checks the stored rows, the
 * files and the adapter count. It ends by tapping the trailing tile, which must open the photo
 * tutorial. The second test opens the gallery three times and counts the AsyncTask threads started
 * along the way, so that loading stays on a small shared pool.
 */
package de.drasalio.meineschwangerschaft.stopmotion;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Set;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;
import de.drasalio.meineschwangerschaft.dialogs.stopMotion.DeletePhotoPopup;
import de.drasalio.meineschwangerschaft.dialogs.stopMotion.TutoPhotoDialog;
import de.drasalio.meineschwangerschaft.model.Picture;

import static de.drasalio.meineschwangerschaft.stopmotion.StopMotionScreens.*;
import static org.junit.Assert.*;

/** Job 3: the gallery shows every photo as a thumbnail; edit mode deletes one after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Test
	public void everyPhotoShowsAndEditModeDeletesOneAfterConfirmation() throws Exception {
		long now = System.currentTimeMillis();
		// Oldest to newest, each with its own colour, so the order of the rows after deletion can
		// be checked by URL.
		Picture first = storedPhoto(now - 2 * DAY, Color.RED);
		Picture second = storedPhoto(now - DAY, Color.GREEN);
		Picture third = storedPhoto(now, Color.BLUE);
		StopMotionActivity activity = open();
		tap(activity, R.id.text_view_onglet_middle);
		GridView grid = activity.findViewById(R.id.grid_view_pictures);
		// The adapter holds the three photos plus one trailing tile for taking a new photo.
		assertEquals(4, grid.getAdapter().getCount());
		// Thumbnails arrive asynchronously; thumbnail returns null until a cell's loaded bitmap is
		// in place.
		waitUntil(() -> thumbnail(grid, 0) != null && thumbnail(grid, 1) != null && thumbnail(grid, 2) != null);
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.image_view_delete_picture).getVisibility());

		tap(activity, R.id.image_view_edit);
		for (int i = 0; i < 3; i++) {
			assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.image_view_delete_picture).getVisibility());
		}
		// In edit mode only the photo tiles get a delete badge; the trailing tile keeps it hidden.
		assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.image_view_delete_picture).getVisibility());

		// "no" keeps it, "yes" deletes it
		grid.getChildAt(1).findViewById(R.id.image_view_delete_picture).performClick();
		// Refusing the confirmation must leave all three rows in place.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
		assertEquals(3, storedPhotos().size());
		grid.getChildAt(1).findViewById(R.id.image_view_delete_picture).performClick();
		DeletePhotoPopup confirm = (DeletePhotoPopup) ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_yes).performClick();
		// Lets the confirmed deletion and the dialog dismissal posted to the main looper run.
		ShadowLooper.idleMainLooper();
		assertFalse(confirm.isShowing());
		List<Picture> left = storedPhotos();
		assertEquals(2, left.size());
		assertEquals(first.getUrl(), left.get(0).getUrl());
		assertEquals(third.getUrl(), left.get(1).getUrl());
		assertFalse(photoFile(second).exists());
		assertTrue(photoFile(first).exists());
		// Two photos plus the trailing tile, which now sits at position 2.
		assertEquals(3, grid.getAdapter().getCount());

		// the last tile takes a photo
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TutoPhotoDialog);
	}

	/** Thumbnails load on a few shared threads: a gallery opened again starts no new ones for its views. */
	@Test
	public void galleriesOpenedAgainLoadOnTheSameFewThreads() throws Exception {
		long now = System.currentTimeMillis();
		for (int i = 0; i < 3; i++) {
			storedPhoto(now - i * DAY, Color.RED);
		}
		// Snapshot of live threads, so only threads started by the gallery are counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		for (int round = 0; round < 3; round++) {
			StopMotionActivity activity = open();
			tap(activity, R.id.text_view_onglet_middle);
			GridView grid = activity.findViewById(R.id.grid_view_pictures);
			waitUntil(() -> thumbnail(grid, 0) != null && thumbnail(grid, 1) != null && thumbnail(grid, 2) != null);
		}
		long started = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().startsWith("AsyncTask #")).count();
		assertTrue(started + " loader threads", started <= 5);
	}

	private static BitmapDrawable thumbnail(GridView grid, int position) {
		// Cells that are not yet laid out count as not loaded.
		if (grid.getChildCount() <= position) {
			return null;
		}
		Drawable drawable = ((ImageView) grid.getChildAt(position).findViewById(R.id.image_view_picture)).getDrawable();
		// A loaded thumbnail is the second layer of a TransitionDrawable. Any other drawable, such
		// as a plain placeholder, counts as not loaded.
		return drawable instanceof TransitionDrawable ? (BitmapDrawable) ((TransitionDrawable) drawable).getDrawable(1) : null;
	}
}
