/*
 * Tests FoodActivity's category ring by feeding it synthetic touch gestures under Robolectric. It
 * then reads which category sheet the pop-up opens and how far the ring image has turned. It also
 * follows the summary, the info dialog and the links out of a category sheet. The intents the
 * activity starts are taken with getNextStartedActivity. The target activities are built from
 * those intents to check their content. Gestures are slow drags built by drag, and the shown turn
 * is read back from the image matrix by rotation.
 */
package de.drasalio.meineschwangerschaft.lists;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.expert.ExpertActivity;
import de.drasalio.meineschwangerschaft.activities.food.FoodActivity;
import de.drasalio.meineschwangerschaft.activities.food.FoodAvoidSumUp;
import de.drasalio.meineschwangerschaft.activities.food.FoodFicheAliment;
import de.drasalio.meineschwangerschaft.activities.recipies.RecipiesActivity;
import de.drasalio.meineschwangerschaft.activities.weightTracker.HomeWeightTrackerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoodTest {

	private FoodActivity mActivity;

	@Before
	public void open() {
		mActivity = Robolectric.buildActivity(FoodActivity.class).setup().get();
		// Screen.idle runs once more after setup, before any gesture reaches the ring.
		Screen.idle();
	}

	@Test
	public void turnTheRingToACategoryAndOpenItsSheet() {
		View ring = mActivity.findViewById(R.id.ring_graphic);
		// a quarter turn anticlockwise over the ring's upper half: meat (0) becomes drinks (7)
		drag(ring, 45, 135);
		Intent sheet = openedByPopUp();
		assertEquals(7, sheet.getIntExtra("type", -1));
		// The sheet activity is built from the intent the pop-up started, so its title reflects
		// the type extra it was given.
		FoodFicheAliment drinks = Robolectric.buildActivity(FoodFicheAliment.class, sheet).setup().get();
		assertEquals("Getränke", ((TextView) drinks.findViewById(R.id.textView1)).getText().toString());
		assertFalse(drinks.findViewById(R.id.textView5).isShown());

		// another quarter turn anticlockwise, on the lower half: nutrients (5)
		drag(ring, 225, 315);
		// The second drag starts from where the first one left the ring, so the category depends
		// on both turns.
		assertEquals(5, openedByPopUp().getIntExtra("type", -1));
	}

	@Test
	public void aQuickDragAfterASlowPressStillSnapsToACategory() throws Exception {
		View ring = mActivity.findViewById(R.id.ring_graphic);
		// a press on the ring that neither moves nor ends quickly
		float x = ring.getWidth() / 2f + 90;
		float y = ring.getHeight() / 2f;
		long start = SystemClock.uptimeMillis();
		ring.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
		// The two events are 400 ms apart in event time, and the thread also sleeps 400 ms, so the
		// press is slow by both measures.
		Thread.sleep(400);
		ring.dispatchTouchEvent(MotionEvent.obtain(start, start + 400, MotionEvent.ACTION_UP, x, y, 0));
		Screen.idle();
		// then a quick drag of 30 degrees: the ring goes on to rest on the next category, 40 degrees on
		drag(ring, 45, 75);
		// The drag is anticlockwise on screen, and the matrix angle reads it as negative because
		// screen y grows downward. The tolerance is 0.01 degree.
		assertEquals(-40, rotation(ring), 0.01);
	}

	@Test
	public void summaryInfoDialogAndLinks() {
		mActivity.findViewById(R.id.imageViewRecap).performClick();
		Intent summary = shadowOf(mActivity).getNextStartedActivity();
		Activity avoid = Robolectric.buildActivity(FoodAvoidSumUp.class, summary).setup().get();
		// The summary activity is built from the intent the recap button started.
		assertTrue(Screen.texts(avoid).contains(avoid.getString(R.string.food_avoid_title)));
		avoid.findViewById(R.id.imageView3).performClick();
		assertEquals(ExpertActivity.class.getName(), next(avoid).getComponent().getClassName());

		mActivity.findViewById(R.id.imageViewBtnInfos).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		// The close icon dismisses the dialog. The nutrients link below also dismisses it, and it
		// starts the sheet with type 5.
		info.findViewById(R.id.imageViewPopUpClose).performClick();
		assertFalse(info.isShowing());
		mActivity.findViewById(R.id.imageViewBtnInfos).performClick();
		info = ShadowDialog.getLatestDialog();
		info.findViewById(R.id.imageViewNutriments).performClick();
		assertFalse(info.isShowing());
		Intent sheet = next(mActivity);
		assertEquals(5, sheet.getIntExtra("type", -1));

		FoodFicheAliment nutrients = Robolectric.buildActivity(FoodFicheAliment.class, sheet).setup().get();
		assertEquals("Wichtige Nährstoffe", ((TextView) nutrients.findViewById(R.id.textView1)).getText().toString());
		// textView11 is compared with a string resource rather than literal text.
		assertEquals(nutrients.getString(R.string.food_fiche_nutrients_desc6), ((TextView) nutrients.findViewById(R.id.textView11)).getText().toString());
		nutrients.findViewById(R.id.imageViewFoodRecipe).performClick();
		assertEquals(RecipiesActivity.class.getName(), next(nutrients).getComponent().getClassName());
		nutrients.findViewById(R.id.imageViewFoodWheight).performClick();
		assertEquals(HomeWeightTrackerActivity.class.getName(), next(nutrients).getComponent().getClassName());
	}

	/** A slow drag along the ring, 90 px from its centre, from one angle to another (degrees, counter-clockwise from 3 o'clock). */
	private static void drag(View ring, double from, double to) {
		float cx = ring.getWidth() / 2f;
		float cy = ring.getHeight() / 2f;
		long start = SystemClock.uptimeMillis();
		float x = 0;
		float y = 0;
		// Eleven points, i from 0 to 10, split the arc evenly. The first point sends ACTION_DOWN
		// and the others ACTION_MOVE, 100 ms apart.
		for (int i = 0; i <= 10; i++) {
			double angle = Math.toRadians(from + (to - from) * i / 10);
			x = (float) (cx + 90 * Math.cos(angle));
			// y subtracts the sine because screen y grows downward, so growing angles run
			// anticlockwise.
			y = (float) (cy - 90 * Math.sin(angle));
			ring.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 100, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// ACTION_UP comes at 1500 ms, 500 ms after the last move and at the same point, so the
		// gesture ends without speed.
		ring.dispatchTouchEvent(MotionEvent.obtain(start, start + 1500, MotionEvent.ACTION_UP, x, y, 0));
		Screen.idle();
	}

	/** The ring's turn as shown, in degrees. */
	private static double rotation(View ring) {
		float[] m = new float[9];
		((ImageView) ring).getImageMatrix().getValues(m);
		// For a rotation with uniform scale, MSKEW_Y is s·sinθ and MSCALE_X is s·cosθ, so atan2
		// gives θ whatever the scale.
		return Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
	}

	private Intent openedByPopUp() {
		// The pop-up opens the sheet for the current category. The started intent must name
		// FoodFicheAliment.
		mActivity.findViewById(R.id.imageViewPopUp).performClick();
		Intent sheet = next(mActivity);
		assertEquals(FoodFicheAliment.class.getName(), sheet.getComponent().getClassName());
		return sheet;
	}

	private static Intent next(Activity activity) {
		// Takes the next intent that the given activity has started.
		return shadowOf(activity).getNextStartedActivity();
	}
}
