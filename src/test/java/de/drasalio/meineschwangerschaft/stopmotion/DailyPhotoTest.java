/*
 * Drives the daily-photo tab of StopMotionActivity under Robolectric, with DeviceCamera answering
 * for the device camera. The test stores yesterday's photo and taps the take-picture button. On
 * first use it confirms the tutorial dialog. It then hands the intent started for a result to
 * shoot, which runs StopMotionPictureActivity, clicks its capture button and feeds the result back
 * to the stop-motion screen. DeviceCamera reads the picture size from static fields that shoot
 * sets before each capture, so every capture must go through shoot. A second capture on the same
 * day must overwrite today's row and file and leave yesterday's photo as it was.
 */
package de.drasalio.meineschwangerschaft.stopmotion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionPictureActivity;
import de.drasalio.meineschwangerschaft.dialogs.stopMotion.TutoPhotoDialog;
import de.drasalio.meineschwangerschaft.model.Picture;

import static de.drasalio.meineschwangerschaft.stopmotion.StopMotionScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the daily belly photo, taken with the camera, shown with its date; one photo a day. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DailyPhotoTest.DeviceCamera.class)
public class DailyPhotoTest {

	/** The phone's camera: focuses at once and takes a landscape JPEG of the size set. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {

		/**
		 * Size of the JPEG that the next takePicture returns. These are static because Robolectric
		 * creates the shadow itself, so shoot writes them just before each click. A zero width or
		 * height would make the BufferedImage constructor throw.
		 */
		static int sWidth;
		static int sHeight;

		/**
		 * Robolectric injects the real Camera this shadow belongs to; it is passed back to the
		 * callbacks as their camera argument.
		 */
		@RealObject
		private Camera mCamera;

		@Implementation
		protected void autoFocus(final Camera.AutoFocusCallback callback) {
			// Posts focus success to the main looper instead of calling back at once. The callback
			// therefore runs only when the looper is idled, as shoot does after the click.
			new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, mCamera));
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			try {
				// A blank image of the configured size. For example, 640x480 gives a landscape
				// picture, which the test then expects to be shown and stored as 480 wide and 640
				// high.
				BufferedImage image = new BufferedImage(sWidth, sHeight, BufferedImage.TYPE_3BYTE_BGR);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "jpg", out);
				jpeg.onPictureTaken(out.toByteArray(), mCamera);
			} catch (java.io.IOException e) {
				// The overridden signature declares no checked exception, so the IOException from
				// ImageIO is wrapped.
				throw new IllegalStateException(e);
			}
		}
	}

	@Test
	public void aPhotoADayIsTakenShownAndKept() throws Exception {
		// Yesterday's photo is grey; the last assertion samples it to prove that today's captures
		// never touched it.
		long yesterday = System.currentTimeMillis() - DAY;
		Picture old = storedPhoto(yesterday, Color.GRAY);
		StopMotionActivity activity = open();
		openDailyPhotoTab(activity);
		// The tab shows the date of the newest stored photo in dd.MM.yyyy form, matching the day
		// helper.
		assertEquals("vom " + day(yesterday), text(activity, R.id.text_view_top_two));

		// first time: the tutorial, whose OK opens the camera
		tap(activity, R.id.btn_take_picture);
		// The first tap starts no camera yet; the tutorial dialog has to be confirmed first.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		TutoPhotoDialog tutorial = (TutoPhotoDialog) ShadowDialog.getLatestDialog();
		tutorial.findViewById(R.id.button_ok).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shoot(activity, request, 640, 480);

		// shown upright, dated today, kept as a second photo
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_view_picture)).getDrawable()).getBitmap();
		// Width and height are swapped relative to the 640x480 capture, so the screen shows the
		// photo turned upright.
		assertEquals(480, shown.getWidth());
		assertEquals(640, shown.getHeight());
		assertEquals("vom " + day(System.currentTimeMillis()), text(activity, R.id.text_view_top_two));
		List<Picture> photos = storedPhotos();
		// Yesterday's row plus the new one, with the new one read back second.
		assertEquals(2, photos.size());
		Picture today = photos.get(1);
		assertEquals(480, ImageIO.read(photoFile(today)).getWidth());

		// the same day: no tutorial, the camera shows the latest photo, and the new photo replaces today's
		tap(activity, R.id.btn_take_picture);
		request = shadowOf(activity).getNextStartedActivityForResult();
		// On a later tap the camera intent carries the URL of the newest photo, so the camera
		// screen can show it.
		assertEquals(today.getUrl(), request.intent.getStringExtra(StopMotionActivity.LATEST_PIC));
		shoot(activity, request, 800, 600);
		photos = storedPhotos();
		assertEquals(2, photos.size());
		assertEquals(today.getUrl(), photos.get(1).getUrl());
		// The 800x600 capture is stored upright, 600 wide, under the same URL as before, so it
		// replaced today's photo rather than adding a third.
		assertEquals(600, ImageIO.read(photoFile(today)).getWidth());
		// Each channel must lie within 15 of grey, which allows for compression drift.
		assertTrue(near(Color.GRAY, sampleColour(photoFile(old))));
	}

	/** The camera screen as a user works it: the surface comes up, she taps the button, the result goes back. */
	private static void shoot(StopMotionActivity activity, ShadowActivity.IntentForResult request, int width, int height) throws Exception {
		// Guards against the button having started some other screen before that screen is built
		// from the request's intent.
		assertEquals(StopMotionPictureActivity.class.getName(), request.intent.getComponent().getClassName());
		StopMotionPictureActivity camera = Robolectric.buildActivity(StopMotionPictureActivity.class, request.intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf((SurfaceView) camera.findViewById(R.id.surface_view))).getFakeSurfaceHolder();
		// Iterates over a copy, so a callback that adds or removes callbacks during surfaceCreated
		// cannot disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		// A portrait 480x800 surface, as a phone held upright would report it.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
		DeviceCamera.sWidth = width;
		DeviceCamera.sHeight = height;
		ArrayList<View> button = new ArrayList<>();
		// The capture button is found by its visible text, so it has to match that label exactly.
		camera.getWindow().getDecorView().findViewsWithText(button, "Foto aufnehmen", View.FIND_VIEWS_WITH_TEXT);
		button.get(0).performClick();
		// Runs the posted autofocus callback, which leads to takePicture and the JPEG callback
		// that finishes the camera screen.
		ShadowLooper.idleMainLooper();
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		// Delivers the camera's result code and intent to the stop-motion screen, as the framework
		// would on return.
		shadowOf(activity).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		View progress = activity.findViewById(R.id.progressBar);
		// Saving happens off the main thread; the screen hides its progress bar when it is done,
		// so the test waits for that.
		waitUntil(() -> progress.getVisibility() == View.GONE);
	}

	private static String day(long time) {
		// Same pattern as the date shown on the tab, in the default locale and time zone.
		return new SimpleDateFormat("dd.MM.yyyy").format(new Date(time));
	}
}
