// Stand-in for the old JavaCV OpenCV highgui bindings (com.googlecode.javacv.cpp.opencv_highgui):
// cvLoadImage decodes a JPEG or PNG file with javax.imageio into a 3-channel BGR picture.
package com.googlecode.javacv.cpp;

import com.googlecode.javacv.cpp.opencv_core.IplImage;

import org.bytedeco.javacv.Java2DFrameConverter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class opencv_highgui {

	/** Null when the file cannot be read or decoded, as in OpenCV. */
	public static IplImage cvLoadImage(String filename) {
		BufferedImage read;
		try {
			read = ImageIO.read(new File(filename));
		} catch (IOException e) {
			return null;
		}
		if (read == null) {
			return null;
		}
		// Transparent pixels come out black here, blended over the zeroed picture, while OpenCV
		// drops alpha and keeps their stored colors.
		BufferedImage bgr = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D graphics = bgr.createGraphics();
		graphics.drawImage(read, 0, 0, null);
		graphics.dispose();
		return new IplImage(new Java2DFrameConverter().convert(bgr));
	}
}
