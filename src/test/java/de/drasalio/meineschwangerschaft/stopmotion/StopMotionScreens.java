/*
 * Helpers shared by the stop-motion tests: starting the app, opening and driving
 * StopMotionActivity, storing photos directly, and reading the stored rows and image files back.
 * open and tap idle the main looper after acting, so their posted work is done before assertions
 * run. waitUntil covers work done on other threads, polling the looper until a condition holds.
 * storedPhoto writes the image cache and the database row that storedPhotos and photoFile read
 * back, keyed by the picture's URL.
 */
package de.drasalio.meineschwangerschaft.stopmotion;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.SplashScreenActivity;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.Picture;
import de.drasalio.meineschwangerschaft.utils.BitmapUtils;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;
import framework.androidapp.cache.CacheManager;

import static org.junit.Assert.assertTrue;

/** What the stop-motion tests share: the screen, a photo kept as the daily-photo tab keeps it, the stored rows. */
final class StopMotionScreens {

	/**
	 * Milliseconds in a day, 86,400,000, used to date photos one day apart.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;

	private StopMotionScreens() {
	}

	/** The app's start: the splash copies the sounds and the intro image for the video (at once here). */
	static void startApp() {
		// Runs AsyncTasks inline, so the splash's copying is finished when setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// Undoes the override so that only the splash's tasks run inline; later screens load on
		// their own threads.
		ShadowPausedAsyncTask.overrideExecutor(null);
	}

	/**
	 * The screen, on a phone whose clock shows the time the app reads: Robolectric's clock, which the framework's
	 * "today" (DateUtils.isToday) reads, otherwise starts in 1970.
	 */
	static StopMotionActivity open() {
		// Has to happen before the activity is built, since it reads the date while setting up.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		StopMotionActivity activity = Robolectric.buildActivity(StopMotionActivity.class).setup().get();
		// Runs whatever setup posted, such as loading the stored photos into the screen.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	static String text(StopMotionActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void tap(StopMotionActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs the work the click posted, so callers can assert right after.
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds (work on other threads posts its results there). */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Two minutes at most; the assertion fails the test instead of looping for ever.
		long end = System.currentTimeMillis() + 120_000;
		ShadowLooper.idleMainLooper();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Gives the background threads time to finish before the looper is drained again.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** A photo taken at the given time, stored as MyDailyPhotoFragment stores a new one (image cache + row). */
	static Picture storedPhoto(long time, int color) {
		// Portrait 480x640, the size the camera screen stores after turning a landscape capture
		// upright.
		Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// The file name comes from the timestamp, so two photos with the same time would share one
		// cache entry.
		String name = time + ".png";
		CacheManager.getDefaultImageCache(RuntimeEnvironment.getApplication()).put(name, bitmap, false);
		// The picture's URL is the cache name, and its second value is the timestamp as text.
		Picture picture = new Picture(name, Long.toString(time));
		BitmapUtils.savePicInDB(picture, RuntimeEnvironment.getApplication(), false);
		return picture;
	}

	static List<Picture> storedPhotos() {
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		// Initializes the database before querying, so this works even before any screen has
		// opened it.
		DataBaseUtils.initDataBase(helper, false);
		List<Picture> pictures = helper.queryStopMotionPictures();
		// Closes the helper, because each call opens a new one.
		helper.close();
		return pictures;
	}

	static File photoFile(Picture picture) {
		return CacheManager.getDefaultImageCache(RuntimeEnvironment.getApplication()).getFile(picture.getUrl());
	}

	/** The colour of a stored image file at a fifth of its width and height (off the intro image's text). */
	static int sampleColour(File file) throws Exception {
		java.awt.image.BufferedImage image = ImageIO.read(file);
		// OR-ing in the alpha byte makes every sample opaque, so comparisons ignore alpha. A
		// 480x640 image is sampled at (96, 128).
		return image.getRGB(image.getWidth() / 5, image.getHeight() / 5) | 0xff000000;
	}

	static boolean near(int expected, int actual) {
		// Each channel may differ by up to 15, which tolerates colour drift from JPEG and video
		// encoding.
		return Math.abs(Color.red(expected) - Color.red(actual)) < 16 && Math.abs(Color.green(expected) - Color.green(actual)) < 16
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
	}

	static void openDailyPhotoTab(StopMotionActivity activity) {
		// The turn image switches the screen to the daily-photo tab.
		tap(activity, R.id.image_view_turn);
	}
}
