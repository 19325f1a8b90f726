/*
 * Robolectric tests of the mood screen. It is a pager of eight moods followed by a new-photo
 * entry, and it shares through an ACTION_SEND intent. The tests also take, store and delete photos
 * through TakePictureActivity. Each test starts from a database rebuilt in setUp. The photo test
 * drives the camera activity by hand: it feeds the surface callbacks and the autofocus result,
 * then hands the result intent back to the mood activity. It then rebuilds that activity from the
 * intent the mood activity started next. Pages are reached through the fragments the pager's
 * adapter registered under its switcher tags.
 */
package de.drasalio.meineschwangerschaft.mood;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.moodSharing.MoodSharingActivity;
import de.drasalio.meineschwangerschaft.activities.moodSharing.TakePictureActivity;
import de.drasalio.meineschwangerschaft.dialogs.MoodInfoDialog;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.Picture;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import framework.androidapp.Utils.TimeUtils;

import static de.drasalio.meineschwangerschaft.weight.WeightTrackerTest.click;
import static de.drasalio.meineschwangerschaft.weight.WeightTrackerTest.next;
import static de.drasalio.meineschwangerschaft.weight.WeightTrackerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoodSharingTest {

	/**
	 * Opened on the application context; the tests read stored picture rows through it.
	 */
	private DataBaseHelper mDb;

	@Before
	public void setUp() {
		mDb = new DataBaseHelper(RuntimeEnvironment.getApplication());
		// Runs before every test, so picture rows from one test are not seen by the next.
		DataBaseUtils.initDataBase(mDb, true);
	}

	@Test
	public void chooseAndShareAMood() {
		MoodSharingActivity mood = Robolectric.buildActivity(MoodSharingActivity.class).setup().get();
		// Runs posted work so that the info dialog shown after setup exists before it is read.
		ShadowLooper.idleMainLooper();
		// the info, the first time only
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info instanceof MoodInfoDialog);
		info.dismiss();
		assertEquals("Glücklich", text(mood, R.id.text_view_name));
		assertEquals(mood.getString(R.string.mood1_mess), text(mood, R.id.edit_text_mood));
		// The counter is the message length followed by " Zeichen".
		assertEquals(mood.getString(R.string.mood1_mess).length() + " Zeichen", text(mood, R.id.text_view_number_charac));

		click(mood, R.string.mood_right);
		assertEquals("Müde", text(mood, R.id.text_view_name));
		assertEquals(mood.getString(R.string.mood2_mess), text(mood, R.id.edit_text_mood));
		((TextView) mood.findViewById(R.id.edit_text_mood)).setText("Gute Nacht");
		// "Gute Nacht" has ten characters, so the counter follows edits made directly to the text
		// field.
		assertEquals("10 Zeichen", text(mood, R.id.text_view_number_charac));

		click(mood, R.string.mood_share);
		Intent send = shadowOf(mood).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The text is the subject, a period, a space and the edited message. The subject is "Heute
		// bin ich: " plus the mood name.
		assertEquals("Heute bin ich: Müde. Gute Nacht", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Heute bin ich: Müde", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The stream extra is a file URI. Only the file's name and that it is not empty are
		// checked.
		File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("stimmung_muede.png", image.getName());
		assertTrue(image.length() > 0);

		// A second launch shows no new dialog, so the latest dialog is still the one dismissed
		// above.
		Robolectric.buildActivity(MoodSharingActivity.class).setup();
		assertTrue(ShadowDialog.getLatestDialog() == info);
	}

	@Test
	public void takeShareAndDeleteAPhoto() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Registers camera 0 as front-facing so the camera screen finds and opens it.
		ShadowCamera.addCameraInfo(0, front);
		// the shadow camera delivers empty JPEG data: let it decode as a 640 x 480 picture
		ShadowBitmapFactory.provideWidthAndHeightHints(Uri.EMPTY, 640, 480);

		MoodSharingActivity mood = Robolectric.buildActivity(MoodSharingActivity.class).setup().get();
		// Closes the dialog shown on opening so that the pager can be used.
		ShadowDialog.getLatestDialog().dismiss();
		ViewPager pager = (ViewPager) mood.findViewById(R.id.viewPager);
		// the entry after the eight moods takes a photo
		pager.setCurrentItem(8);
		ShadowLooper.idleMainLooper();
		assertEquals("Neues Foto", text(mood, R.id.text_view_name));
		pageView(mood, pager, 8).findViewById(R.id.picture).performClick();
		// The same intent is passed to receiveResult later, so the result matches this request.
		Intent take = shadowOf(mood).getNextStartedActivityForResult().intent;
		assertEquals(TakePictureActivity.class.getName(), take.getComponent().getClassName());

		// the camera screen: preview on its surface, autofocus, then the shot
		TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class, take).setup().get();
		SurfaceView surface = (SurfaceView) camera.findViewById(R.id.surface_view);
		SurfaceHolder holder = surface.getHolder();
		// The fake surface never calls its callbacks itself. The test plays creation and a 480 by
		// 640 change, which starts the preview.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, 0, 480, 640);
		}
		// the device the screen opened: its front camera
		Camera device = ReflectionHelpers.getField(camera, "mCamera");
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(device).isPreviewing());
		click(camera, R.string.mood_take_picture);
		assertTrue(shadowOf(device).hasRequestedAutoFocus());
		// A successful focus makes the screen take the shot, set RESULT_OK with the bytes under
		// "picture", and finish.
		shadowOf(device).invokeAutoFocusCallback(true, device);
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		Intent result = shadowOf(camera).getResultIntent();
		assertTrue(result.getByteArrayExtra("picture").length > 0);

		// back on the moods: the photo is stored and shown after the moods
		shadowOf(mood).receiveResult(take, Activity.RESULT_OK, result);
		List<Picture> pictures = mDb.queryPictures();
		assertEquals(1, pictures.size());
		MoodSharingActivity withPhoto = Robolectric.buildActivity(MoodSharingActivity.class,
				next(mood, MoodSharingActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		pager = (ViewPager) withPhoto.findViewById(R.id.viewPager);
		assertEquals(9, pager.getCurrentItem());
		// A photo page is titled with its stored date in milliseconds, formatted by
		// TimeUtils.getDate.
		assertEquals(TimeUtils.getDate(Long.parseLong(pictures.get(0).getDate())), text(withPhoto, R.id.text_view_name));

		((TextView) withPhoto.findViewById(R.id.edit_text_mood)).setText("Hallo");
		click(withPhoto, R.string.mood_share);
		Intent send = shadowOf(withPhoto).getNextStartedActivity();
		assertEquals("Mein Foto von heute. Hallo", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		// delete: "no" keeps it, "yes" removes the row and the file
		View delete = pageView(withPhoto, pager, 9).findViewById(R.id.delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// The negative button only closes the dialog, so the row stays.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, mDb.queryPictures().size());
		delete.performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(withPhoto.getString(R.string.sure_delete_photo), shadowOf(sure).getMessage().toString());
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the deletion's posted work before the row and the cached file are checked.
		ShadowLooper.idleMainLooper();
		assertEquals(0, mDb.queryPictures().size());
		assertFalse(framework.androidapp.cache.CacheManager.getCache("").getFile(pictures.get(0).getUrl()).exists());
		// After the delete the screen restarts with 8 in its int extra, the entry after the moods,
		// because the photo page is gone.
		assertEquals(8, next(withPhoto, MoodSharingActivity.class).getIntExtra("com.nestle.devenirmaman.id_regeneration_coverflow", -1));
	}

	//--------------------------------------------------------------------------------

	private static View pageView(Activity a, ViewPager pager, int position) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". Only pages
		// the adapter has already created are found, and a missing one fails with its position.
		android.support.v4.app.Fragment f = ((MoodSharingActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
		assertNotNull("page " + position, f);
		return f.getView();
	}
}
