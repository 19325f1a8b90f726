// Stand-in for the old JavaCV Frame (com.googlecode.javacv.Frame): holds an org.bytedeco.javacv
// Frame, which does the real work.
package com.googlecode.javacv;

public class Frame {

	final org.bytedeco.javacv.Frame mFrame;

	public Frame() {
		this(new org.bytedeco.javacv.Frame());
	}

	Frame(org.bytedeco.javacv.Frame frame) {
		mFrame = frame;
	}
}
