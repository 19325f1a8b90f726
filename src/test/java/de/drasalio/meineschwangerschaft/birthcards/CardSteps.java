/*
 * Static steps for the card tests. Each tap, by id or by shown text, is followed by running the
 * main looper for one second of virtual time, so posted work and animations settle before the next
 * check. follow builds the screen a given one started last, without keeping a back stack.
 * stripItem and stripSize read the single container inside a horizontal scroll view. jpeg writes
 * an image of a chosen size, and rows reads the card table straight from the app's database file.
 */
package de.drasalio.meineschwangerschaft.birthcards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the card tests do as a user: tap, follow the screens, and read what the app stored. */
final class CardSteps {

	private CardSteps() {
	}

	/** Lets posted work and running animations finish. */
	static void idle() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	static void tap(Activity activity, int id) {
		// performClick returns false when the view has no click listener, so this assertion
		// catches a tap that did nothing.
		assertTrue(activity.findViewById(id).performClick());
		idle();
	}

	static void tapText(Activity activity, int text) {
		View view = findText(activity.getWindow().getDecorView(), activity.getString(text));
		assertNotNull(activity.getString(text), view);
		assertTrue(view.performClick());
		idle();
	}

	/** The item at position in a horizontal strip of thumbnails. */
	static View stripItem(Activity activity, int stripId, int position) {
		// A HorizontalScrollView holds one child, so the thumbnails are the children of that
		// child.
		ViewGroup strip = (ViewGroup) ((HorizontalScrollView) activity.findViewById(stripId)).getChildAt(0);
		return strip.getChildAt(position);
	}

	static int stripSize(Activity activity, int stripId) {
		return ((ViewGroup) ((HorizontalScrollView) activity.findViewById(stripId)).getChildAt(0)).getChildCount();
	}

	/** Builds the screen the given one started last. */
	static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		Activity activity = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		idle();
		return activity;
	}

	static File jpeg(File file, int width, int height) throws Exception {
		// Only the size of the image matters to the tests, which tell cards apart by bitmap width.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** The birthCard rows, oldest first, as column name to text. */
	static List<Map<String, String>> rows(Context context) {
		List<Map<String, String>> rows = new ArrayList<>();
		// The database is opened read-only, so reading back the rows cannot change what the app
		// stored.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("Nestle.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// index is quoted because INDEX is an SQL keyword; sorting by it gives the order of
		// saving. Every column is read with getString, so numbers come back as text, for example
		// "1".
		Cursor cursor = db.rawQuery("SELECT * FROM birthCard ORDER BY \"index\"", null);
		while (cursor.moveToNext()) {
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			rows.add(row);
		}
		cursor.close();
		db.close();
		return rows;
	}

	private static View findText(View view, String text) {
		// Any text view with equal text matches here, clickable or not; tapText then asserts that
		// the click was handled.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
