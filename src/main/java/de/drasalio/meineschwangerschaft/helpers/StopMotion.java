/*
 * Renders a stop-motion MP4 on a background thread: a branded intro image over a piano jingle,
 * then each input image paired with frames of a kick-start sound track. The result is then copied
 * into the cache video folder under the given name. create starts the worker and returns a
 * TaskReference whose flag the worker polls between images. Progress, success, failure and
 * cancellation reach the TaskListener through a Handler made on the calling thread, so every
 * callback runs there. Only the success path ends with onTaskFinished.
 */
package de.drasalio.meineschwangerschaft.helpers;

import android.content.Context;
import android.os.Handler;

import com.googlecode.javacv.FFmpegFrameGrabber;
import com.googlecode.javacv.FFmpegFrameRecorder;
import com.googlecode.javacv.Frame;
import com.googlecode.javacv.cpp.opencv_core;
import com.googlecode.javacv.cpp.opencv_highgui;

import de.drasalio.meineschwangerschaft.utils.StopMotionUtils;
import de.drasalio.meineschwangerschaft.utils.VideoUtils;

import framework.androidapp.Utils.FileUtils;

import java.io.File;

public class StopMotion {

	/**
	 * Cancellation token shared by the caller and the worker; volatile so a cancel set on another
	 * thread is seen by the worker, which checks it only at the top of each image iteration, never
	 * during the intro.
	 */
	public static final class TaskReference {

		private volatile boolean mCanceled;

		public void cancel() {
			mCanceled = true;
		}
	}

	public interface TaskListener {
		void onProgress(float progress, int current);

		void onTaskSucceeded();

		void onTaskFailed(Exception e);

		void onTaskCancelled();

		void onTaskFinished();
	

	}

	/**
	 * Returns at once after starting the worker thread. The Handler is built on the calling
	 * thread, so that thread needs a Looper. time is the duration of one frame: 0.5 gives a frame
	 * rate of 2.
	 */
	public static TaskReference create(final String[] input, final String output, final double time, final TaskListener listener, final Context context, final String videoName) {

		final TaskReference ref = new TaskReference();

		final Handler handler = new Handler();

		new Thread(new Runnable() {

			@Override
			public void run() {

				progress(handler, listener, 0, -1);

				try {

					FFmpegFrameGrabber grabberKickStart;
					FFmpegFrameGrabber grabberJingle;
					FFmpegFrameRecorder recorder;
					File cacheFolder = context.getExternalFilesDir(null);
					grabberKickStart = new FFmpegFrameGrabber(new File(cacheFolder, "cache/sound/kick_start.mp3"));
					grabberJingle = new FFmpegFrameGrabber(new File(cacheFolder, "cache/sound/jingle_piano.mp3"));
					// Creating output video
					grabberKickStart.start();
					grabberJingle.start();
					// Output frames are 480 by 640 pixels, and the audio starts with the jingle's
					// channel count and sample rate.
					recorder = new FFmpegFrameRecorder(output, 480, 640, grabberJingle.getAudioChannels());
					recorder.setFormat("mp4");
					recorder.setFrameRate(1.0 / time);
					recorder.setSampleRate(grabberJingle.getSampleRate());
					recorder.setPixelFormat(0);
					recorder.start();

					// Adding intro
					Frame frame = new Frame();
					int countToAddForJingle = StopMotionUtils.computeIntroCycleCount();

					opencv_core.IplImage picture = opencv_highgui.cvLoadImage(new File(cacheFolder, "cache/images/" + "screen_brande.png").getAbsolutePath());

					// Runs count + 9 times, each recording one jingle frame; in the first nine
					// passes the brand image is recorded ahead of it, e.g. a count of 20 gives 29
					// passes with the image in the first 9.
					for (int k = 0; k < countToAddForJingle + 9; k++) {
						frame = grabberJingle.grabFrame();
						if (k < 9)
							recorder.record(picture);
						recorder.record(frame);
					}
					opencv_core.cvReleaseImage(picture);

					// From here the audio comes from the kick-start track, so the channel count is
					// switched to match it.
					recorder.setAudioChannels(grabberKickStart.getAudioChannels());

					int countToAdd = StopMotionUtils.computeVideoCycleCount(input.length);
					
					// Each pass records one kick-start frame, preceded by the next image while any
					// remain; with 4 images and countToAdd 2, passes 4 and 5 add audio only and
					// report progress 1.0 and 1.25. With no images and a positive countToAdd, 0
					// divided by 0f makes the first progress NaN.
					for (int i = 0; i < input.length + countToAdd; i++) {

						// Stops the recorder and both grabbers before cancel() deletes the partial
						// output; returning here skips the copy and onTaskFinished.
						if (ref.mCanceled) {
							recorder.stop();
							grabberKickStart.stop();
							grabberJingle.stop();
							cancel(handler, listener, context, videoName, output);
							return;
						}

						progress(handler, listener, i / (float) input.length, i);

						frame = grabberKickStart.grabFrame();

						// Adding the next picture while there are any left
						if (i < input.length) {

							opencv_core.IplImage img = opencv_highgui.cvLoadImage(input[i]);
							recorder.record(img);

							// Released right after recording, so only one loaded input image is
							// held at a time.
							opencv_core.cvReleaseImage(img);
						}
						recorder.record(frame);
					}

					recorder.stop();
					grabberKickStart.stop();
					grabberJingle.stop();

					File videoFolder = VideoUtils.getCacheVideoDirectory(context);
					File f = new File(videoFolder, videoName + ".mp4");
		

					// Moved by copy then delete, ending at cacheVideoDir/videoName.mp4.
					File video = new File(output);
					FileUtils.copy(video, f);
					video.delete();

					// deleting the latest video
					StopMotionUtils.deleteLatestVideo(context, videoName);

					progress(handler, listener, 1, -1);
					succeed(handler, listener);

				}  catch (Exception e) {
					
					// Any exception from grabbing, recording or copying lands here; onTaskFailed
					// is posted and the return skips onTaskFinished.
					e.printStackTrace();
					fail(handler, listener, e);
					return;
				}

				finish(handler, listener);
			}
		}).start();

		return ref;
	}

	/**
	 * Like the other helpers below, posts only when a listener is set, and the Runnable runs on
	 * the Handler's thread.
	 */
	private static void succeed(Handler handler, final TaskListener listener) {

		if (null != listener) {

			handler.post(new Runnable() {

				@Override
				public void run() {

					listener.onTaskSucceeded();
				}
			});
		}
	}

	private static void cancel(Handler handler, final TaskListener listener, final Context context, final String videoName, final String output) {

		// The output file is removed even when no listener is set.
		File item = new File(output);

		if (item.exists()) {
			item.delete();
		}

		if (null != listener) {

			handler.post(new Runnable() {

				@Override
				public void run() {

					listener.onTaskCancelled();
				}
			});
		}
	}

	private static void fail(Handler handler, final TaskListener listener, final Exception e) {

		if (null != listener) {

			handler.post(new Runnable() {

				@Override
				public void run() {

					listener.onTaskFailed(e);
				}
			});
		}
	}

	/**
	 * progress is images done over input length and current the image index; -1 marks the start
	 * and end calls, which have no index.
	 */
	private static void progress(Handler handler, final TaskListener listener, final float progress, final int current) {

		if (null != listener) {

			handler.post(new Runnable() {

				@Override
				public void run() {

					listener.onProgress(progress, current);
				}
			});
		}
	}

	private static void finish(Handler handler, final TaskListener listener) {

		if (null != listener) {

			handler.post(new Runnable() {

				@Override
				public void run() {

					listener.onTaskFinished();
				}
			});
		}
	}
}
