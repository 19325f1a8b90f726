// Stand-in for the old JavaCV FFmpegFrameRecorder (com.googlecode.javacv.FFmpegFrameRecorder):
// hands the work on to org.bytedeco.javacv.FFmpegFrameRecorder, which encodes images and audio
// frames into a video file.
package com.googlecode.javacv;

import com.googlecode.javacv.cpp.opencv_core.IplImage;

import org.bytedeco.javacv.FrameRecorder;

public class FFmpegFrameRecorder {

	private final org.bytedeco.javacv.FFmpegFrameRecorder mRecorder;

	public FFmpegFrameRecorder(String filename, int imageWidth, int imageHeight, int audioChannels) {
		mRecorder = new org.bytedeco.javacv.FFmpegFrameRecorder(filename, imageWidth, imageHeight, audioChannels);
	}

	public void setFormat(String format) {
		mRecorder.setFormat(format);
	}

	public void setFrameRate(double frameRate) {
		mRecorder.setFrameRate(frameRate);
	}

	public void setSampleRate(int sampleRate) {
		mRecorder.setSampleRate(sampleRate);
	}

	public void setPixelFormat(int pixelFormat) {
		mRecorder.setPixelFormat(pixelFormat);
	}

	public void setAudioChannels(int audioChannels) {
		mRecorder.setAudioChannels(audioChannels);
	}

	public void start() throws FrameRecorder.Exception {
		mRecorder.start();
	}

	public void stop() throws FrameRecorder.Exception {
		mRecorder.stop();
	}

	/**
	 * Records the image as the next video frame, scaled to the recorder's size. A null image adds
	 * nothing: the old library's flush of its undelayed encoder left the video open, while a
	 * flush here would end it, so the final flush is left to stop().
	 */
	public void record(IplImage image) throws FrameRecorder.Exception {
		if (image != null) {
			mRecorder.record(image.getFrame());
		}
	}

	/** Records the frame's audio samples (or image); a null frame (end of a sound) adds nothing. */
	public void record(Frame frame) throws FrameRecorder.Exception {
		if (frame != null) {
			mRecorder.record(frame.mFrame);
		}
	}
}
