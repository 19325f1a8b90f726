package de.drasalio.meineschwangerschaft.compatibility;

import android.hardware.Camera;
import android.os.Build;

/**
 * This class is here to provide support to various APIs versions by using
 * different step for group or only one step for all APIs
 * 
 * @see API1 , API9 ....
 */
public class Compatibility {

	@SuppressWarnings("unused")
	private static final String TAG = "Compatibility";

	private Compatibility() {
	}

	/**
	 * Opens and sets up a camera using the implementation matching the
	 * current API level
	 * */
	public static Camera getSetupFrontCamera() {
		// Null when API9 could not open its fallback camera, so callers must check. API9 uses
		// getNumberOfCameras and open(int), which exist only from level 9.
		Camera c = null;
		// Check if the current API level was minimum 9 (Build.VERSION_CODES.Gingerbread)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			c = API9.getSetupFrontCamera();
		} else {
			c = API1.getSetupFrontCamera();
		}
		return c;
	}
}
