package framework.androidapp.Log;

import android.util.Log;

/**
 * Stands in for the in-house helper library's logger: writes to android.util.Log and accepts
 * null messages.
 */
public class JLogger {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void w(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }
}
