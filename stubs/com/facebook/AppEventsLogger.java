// Stand-in for the Facebook SDK app events logger (com.facebook.AppEventsLogger): no network; it
// only logs the activation.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
		Log.d("AppEventsLogger", "activateApp " + applicationId);
	}
}
