package de.drasalio.meineschwangerschaft.compatibility;

import android.hardware.Camera;

/**
 * Camera setup for API levels below 9
 * 
 * @see Compatibility
 */
public class API1 {

	private static final String TAG = "API1";

	private API1() {
	}

	/**
	 * Opens the default camera (the one on the opposite side of the screen)
	 * and sets it up in portrait orientation
	 * */
	public static Camera getSetupFrontCamera() {
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		parameters.setRotation(0);
		camera.setParameters(parameters);
		// Turns the preview by 90 degrees so it shows upright in portrait.
		camera.setDisplayOrientation(90);
		return camera;
	}
}
