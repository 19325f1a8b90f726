// Stand-in for the old JavaCV OpenCV core bindings (com.googlecode.javacv.cpp.opencv_core): OpenCV is
// not used; an IplImage only holds the decoded picture as an org.bytedeco.javacv Frame.
package com.googlecode.javacv.cpp;

import org.bytedeco.javacv.Frame;

public class opencv_core {

	public static class IplImage {

		private Frame mFrame;

		IplImage(Frame frame) {
			mFrame = frame;
		}

		/** The picture as a 3-channel BGR frame, null once released. */
		public Frame getFrame() {
			return mFrame;
		}
	}

	/**
	 * Only drops the frame reference, where OpenCV frees the image memory.
	 */
	public static void cvReleaseImage(IplImage image) {
		if (image != null) {
			image.mFrame = null;
		}
	}
}
