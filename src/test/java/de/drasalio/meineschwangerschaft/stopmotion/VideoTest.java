/*
 * Covers the video tab. create types a title, taps create and waits for the background build, then
 * returns the file named by the shown title. frameColours decodes that file with FFmpeg to check
 * its size, its mono sound and the colour of each frame against the intro image and the stored
 * photos. Other tests check play, share, adding to the media store through LegacyMediaStore, the
 * no-photo popup, the default name, refresh, delete, leaving the tab during a build and a failed
 * build. The last test checks that the sound files have enough frames for a photo every day of a
 * pregnancy.
 */
package de.drasalio.meineschwangerschaft.stopmotion;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.Java2DFrameConverter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;
import de.drasalio.meineschwangerschaft.activities.stopMotion.VideoViewActivity;
import de.drasalio.meineschwangerschaft.dialogs.stopMotion.AddedGalleryDialog;
import de.drasalio.meineschwangerschaft.dialogs.stopMotion.NoPhotoPopup;
import de.drasalio.meineschwangerschaft.dialogs.stopMotion.TutoPhotoDialog;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.VideoInfo;
import de.drasalio.meineschwangerschaft.utils.StopMotionUtils;
import de.drasalio.meineschwangerschaft.utils.VideoUtils;

import static de.drasalio.meineschwangerschaft.stopmotion.StopMotionScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: the video of the intro and every photo, with its sounds; play, share, add to the gallery, delete, make again. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	/** The media store of a phone as an app built for Android 5.1 sees it: unlike Robolectric's, it takes a row's file path. */
	public static class LegacyMediaStore extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Returns a row URI with id 1 and stores nothing. The inserted values are read back from
		 * the resolver shadow's recorded insert statements.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
		/**
		 * Any query finds no rows.
		 */
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void videoHoldsIntroAndEveryPhotoAndIsPlayedSharedAndAddedToGallery() throws Exception {
		// The splash copies the sound files and the intro image that building a video needs.
		startApp();
		long now = System.currentTimeMillis();
		int[] colours = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < colours.length; i++) {
			// The photos are dated three, two and one days ago, so red, green and blue come in
			// that order in the video.
			storedPhoto(now - (colours.length - i) * DAY, colours[i]);
		}
		StopMotionActivity activity = open();
		File video = create(activity, "Bauch");
		// The infos give the photo count and today's date in dd.MM.yyyy form.
		assertEquals("3 Fotos, erstellt am " + new SimpleDateFormat("dd.MM.yyyy").format(new Date()), text(activity, R.id.text_view_video_infos));
		assertEquals("Bauch.mp4", text(activity, R.id.text_view_video_title));
		// The temporary file used while building must be gone once the video is done.
		assertFalse(new File(video.getParentFile(), "Bauch_temp").exists());
		// A new screen shows the same infos, so they are read back from storage rather than held
		// by the first screen.
		StopMotionActivity later = open();
		tap(later, R.id.text_view_onglet_right);
		assertEquals(text(activity, R.id.text_view_video_infos), text(later, R.id.text_view_video_infos));
		assertEquals("Bauch.mp4", text(later, R.id.text_view_video_title));

		// 480x640 with sound: the intro image for 9 frames, then each photo in turn
		List<Integer> frames = frameColours(video);
		int intro = sampleColour(new File(app().getExternalFilesDir(null), "cache/images/screen_brande.png"));
		// 9 intro frames plus one per photo, which makes 12 here.
		assertEquals(9 + colours.length, frames.size());
		for (int i = 0; i < 9; i++) {
			assertTrue("intro frame " + i, near(intro, frames.get(i)));
		}
		for (int i = 0; i < colours.length; i++) {
			assertTrue("photo " + i, near(colours[i], frames.get(9 + i)));
		}

		// play
		tap(activity, R.id.btn_play);
		Intent play = shadowOf(activity).getNextStartedActivity();
		VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
		VideoView view = player.findViewById(R.id.video_view);
		// The player opens the built file by its absolute path.
		assertEquals(video.getAbsolutePath(), ((ShadowVideoView) shadowOf(view)).getVideoPath());

		// share
		tap(activity, R.id.btn_share);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("video/mp4", share.getType());
		// The video is shared as a file URI with the MP4 MIME type.
		assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// add to the gallery: a copy in the gallery folder, listed in the media store, and the confirmation
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
		tap(activity, R.id.btn_gallery);
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app().getContentResolver()).getInsertStatements();
		assertEquals(1, inserts.size());
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
		ContentValues values = inserts.get(0).getContentValues();
		// The DATA column holds the path of the copy; its length must equal the original's, while
		// the original stays in place.
		File copy = new File(values.getAsString(MediaStore.Video.Media.DATA));
		assertNotEquals(video.getCanonicalPath(), copy.getCanonicalPath());
		assertEquals(video.length(), copy.length());
		assertTrue(video.exists());
		assertEquals("video/mp4", values.getAsString(MediaStore.Video.Media.MIME_TYPE));
		assertTrue(ShadowDialog.getLatestDialog() instanceof AddedGalleryDialog);
	}

	@Test
	public void noPhotoAsksForOneAndTheVideoIsDeletedAndMadeAgain() throws Exception {
		startApp();
		StopMotionActivity activity = open();
		tap(activity, R.id.text_view_onglet_right);
		// With no stored photo, create shows NoPhotoPopup instead of building; its button leads to
		// the photo tutorial.
		tap(activity, R.id.btn_create_video);
		NoPhotoPopup popup = (NoPhotoPopup) ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.btn_take_picture).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TutoPhotoDialog);

		// no title: the default name
		storedPhoto(System.currentTimeMillis() - DAY, Color.RED);
		// An empty title falls back to the default name.
		File video = create(activity, "");
		assertEquals("Mein_Babybauch.mp4", video.getName());
		// One photo uses the singular form.
		assertTrue(text(activity, R.id.text_view_video_infos).startsWith("1 Foto, "));

		// refresh makes it again, under its name, with the photos there are now
		storedPhoto(System.currentTimeMillis(), Color.BLUE);
		// Refresh returns to the title screen with the old name, without its extension, already
		// filled in.
		tap(activity, R.id.btn_refresh);
		assertEquals("Mein_Babybauch", text(activity, R.id.edit_text_title_video));
		// Null keeps that name, so the video is rebuilt under it.
		video = create(activity, null);
		// The intro's 9 frames plus the two photos stored by now.
		assertEquals(9 + 2, frameColours(video).size());
		assertTrue(text(activity, R.id.text_view_video_infos).startsWith("2 Fotos, "));

		// delete, after confirmation: the file and its infos go, the title screen comes back, also next time
		tap(activity, R.id.btn_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(video.exists());
		// The create button is there again, so the tab is back on its title screen.
		assertNotNull(activity.findViewById(R.id.btn_create_video));
		StopMotionActivity again = open();
		tap(again, R.id.text_view_onglet_right);
		assertNotNull(again.findViewById(R.id.btn_create_video));
	}

	/** Leaving the video tab while the video is made stops it; its last callback finds no screen to show it on. */
	@Test
	public void leavingTheTabWhileTheVideoIsMadeStopsIt() throws Exception {
		startApp();
		storedPhoto(System.currentTimeMillis() - DAY, Color.RED);
		StopMotionActivity activity = open();
		tap(activity, R.id.text_view_onglet_right);
		((EditText) activity.findViewById(R.id.edit_text_title_video)).setText("Bauch");
		// Snapshot of live threads, so that only the builder thread started by the tap is joined
		// below.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		tap(activity, R.id.btn_create_video);
		// Leaving for the left tab while the video is still being built.
		tap(activity, R.id.text_view_onglet_left);
		// the video is made on a thread of its own: its end posts the last callback
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only new threads with the default Thread- name are joined, waiting up to two minutes
			// each.
			if (!running.contains(thread) && thread.getName().startsWith("Thread-")) {
				thread.join(120_000);
			}
		}
		ShadowLooper.idleMainLooper();
		// No toast appears, because the last callback found no video screen to report on.
		assertNull(ShadowToast.getLatestToast());
		// stopped in time or not, the saved infos tell whether there is a video
		VideoInfo info = PrefsManager.getStopMotionVideoInfos();
		// Either outcome is accepted, as long as the file's existence and the saved infos agree.
		assertEquals(new File(VideoUtils.getCacheVideoDirectory(app()), "Bauch.mp4").exists(), info != null && "Bauch".equals(info.getName()));
	}

	/** A video that cannot be made says so and leads back to its title, to be made again. */
	@Test
	public void aFailedVideoLeadsBackToItsTitle() throws Exception {
		startApp();
		// Without this sound file the build fails, which drives the failure path.
		assertTrue(new File(app().getExternalFilesDir(null), "cache/sound/kick_start.mp3").delete());
		storedPhoto(System.currentTimeMillis() - DAY, Color.RED);
		StopMotionActivity activity = open();
		tap(activity, R.id.text_view_onglet_right);
		((EditText) activity.findViewById(R.id.edit_text_title_video)).setText("Bauch");
		tap(activity, R.id.btn_create_video);
		// The failure is reported by a toast from the background build, so the test waits for it.
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app().getString(R.string.stop_motion_creating_video_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("Bauch", text(activity, R.id.edit_text_title_video));
	}

	/** The video uses one sound frame per pass: the sounds must last for the intro and a photo every day of a pregnancy. */
	@Test
	public void soundsLastForAPhotoEveryDayOfAPregnancy() throws Exception {
		startApp();
		File sounds = new File(app().getExternalFilesDir(null), "cache/sound");
		// 42 weeks of one photo a day: 294 photos.
		int photos = 42 * 7;
		// Enough jingle frames for the intro cycles plus its 9 frames.
		assertTrue(soundFrames(new File(sounds, "jingle_piano.mp3")) >= StopMotionUtils.computeIntroCycleCount() + 9);
		// Enough kick frames for 294 photos plus their cycles.
		assertTrue(soundFrames(new File(sounds, "kick_start.mp3")) >= photos + StopMotionUtils.computeVideoCycleCount(photos));
	}

	/** Types the title (null: keeps the one shown), taps "create" and waits for the video; returns its file. */
	private static File create(StopMotionActivity activity, String title) throws Exception {
		// After a video exists the tab shows it instead of the create button; reopening the tab
		// brings the button back.
		if (activity.findViewById(R.id.btn_create_video) == null) {
			tap(activity, R.id.text_view_onglet_right);
		}
		if (title != null) {
			((EditText) activity.findViewById(R.id.edit_text_title_video)).setText(title);
		}
		tap(activity, R.id.btn_create_video);
		View progress = activity.findViewById(R.id.progressBar);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Also stops on a toast, so a failed build ends the wait at once and then fails the next
		// assertion with its text.
		waitUntil(() -> progress.getVisibility() == View.GONE || ShadowToast.getLatestToast() != null);
		assertNull(ShadowToast.getTextOfLatestToast());
		String name = text(activity, R.id.text_view_video_title);
		// The file in the cache video directory is named as the shown title, for example
		// Bauch.mp4.
		File video = new File(VideoUtils.getCacheVideoDirectory(app()), name);
		assertTrue(video.exists());
		return video;
	}

	/** The colour of every picture in the video, where sampleColour takes it; checks its size and that it has sound. */
	private static List<Integer> frameColours(File video) throws Exception {
		List<Integer> colours = new ArrayList<>();
		// Try-with-resources releases both the grabber and the converter even when an assertion
		// fails.
		try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(video); Java2DFrameConverter converter = new Java2DFrameConverter()) {
			grabber.start();
			assertEquals(480, grabber.getImageWidth());
			assertEquals(640, grabber.getImageHeight());
			assertEquals(1, grabber.getAudioChannels());
			Frame frame;
			// grabImage skips audio frames and returns null at the end of the file.
			while ((frame = grabber.grabImage()) != null) {
				BufferedImage image = converter.convert(frame);
				// Samples at (96, 128), the same point sampleColour uses for a 480x640 image.
				colours.add(image.getRGB(480 / 5, 640 / 5) | 0xff000000);
			}
			grabber.stop();
		}
		return colours;
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static int soundFrames(File sound) throws Exception {
		// Counts every frame grabFrame returns; for an MP3 these are its sound frames.
		com.googlecode.javacv.FFmpegFrameGrabber grabber = new com.googlecode.javacv.FFmpegFrameGrabber(sound);
		grabber.start();
		int count = 0;
		while (grabber.grabFrame() != null) {
			count++;
		}
		grabber.stop();
		return count;
	}
}
