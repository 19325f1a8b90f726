// Stand-in for the old JavaCV FFmpegFrameGrabber (com.googlecode.javacv.FFmpegFrameGrabber): hands
// the work on to org.bytedeco.javacv.FFmpegFrameGrabber; grabFrame gives the audio frames of a sound
// file, then null at its end.
package com.googlecode.javacv;

import org.bytedeco.javacv.FrameGrabber;

import java.io.File;

public class FFmpegFrameGrabber {

	private final org.bytedeco.javacv.FFmpegFrameGrabber mGrabber;

	public FFmpegFrameGrabber(File file) {
		mGrabber = new org.bytedeco.javacv.FFmpegFrameGrabber(file);
	}

	public void start() throws FrameGrabber.Exception {
		mGrabber.start();
	}

	public void stop() throws FrameGrabber.Exception {
		mGrabber.stop();
	}

	public Frame grabFrame() throws FrameGrabber.Exception {
		org.bytedeco.javacv.Frame frame = mGrabber.grabSamples();
		return frame == null ? null : new Frame(frame);
	}

	public int getAudioChannels() {
		return mGrabber.getAudioChannels();
	}

	public int getSampleRate() {
		return mGrabber.getSampleRate();
	}
}
