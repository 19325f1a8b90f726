package framework.androidapp.Utils;

import framework.androidapp.Log.JLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for the in-house helper library's file helpers.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Copies src over dst, replacing it. Errors are logged, not thrown. Copying a file onto
     * itself leaves it as it is.
     */
    public static void copy(File src, File dst) {
        try {
            if (src.getCanonicalPath().equals(dst.getCanonicalPath())) {
                return;
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            JLogger.w(TAG, e);
        }
    }
}
