package de.drasalio.meineschwangerschaft.compatibility;

import android.annotation.TargetApi;
import android.hardware.Camera;

import de.drasalio.meineschwangerschaft.helpers.DataManager;

/**
 * Camera setup for API level 9 and above
 * 
 * @see Compatibility
 */
@TargetApi(9)
public class API9 {

	@SuppressWarnings("unused")
	private static final String TAG = "API9";

	private API9() {
	}

	/**
	 * Opens the front facing camera if there is one, otherwise the first
	 * camera, and sets it up in portrait orientation
	 * */
	public static Camera getSetupFrontCamera() {
		Camera c = null;
		int cameraID = -1;
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Stops at the first front-facing camera, and cameraID stays -1 when there is none.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraID = i;
				break;
			}
		}
		if (cameraID >= 0) {
			c = Camera.open(cameraID);
			c.setDisplayOrientation(90);
			// Only this branch sets the front camera flag, and the fallback leaves it unchanged.
			DataManager.getInstance().setIsFrontCamera(true);
		} else {
			// no front facing camera, fall back to the first one
			try {
				c = Camera.open(0);
				Camera.getCameraInfo(0, info);
				c.setDisplayOrientation(90);
			} catch (Exception e) {
				// ignored, the camera may stay unavailable
			}
		}
		// Null when the fallback could not be opened, because that failure is swallowed. A failure
		// to open the front camera propagates instead.
		return c;
	}
}
