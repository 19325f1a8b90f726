package framework.androidapp.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import framework.androidapp.Log.JLogger;
import framework.androidapp.Utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stands in for the in-house helper library's image cache: one image file per key in a folder.
 * Keys may be file names or URLs; a key ending in ".png" is stored as PNG, any other as JPEG.
 */
public class ImageCache {

    private static final String TAG = "ImageCache";

    private final File mFolder;

    ImageCache(File folder) {
        mFolder = folder;
    }

    /**
     * The key's file, whether it exists or not; its folder exists afterwards.
     */
    public File getFile(String key) {
        mFolder.mkdirs();
        try {
            return new File(mFolder, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored bitmap at full size, or null. */
    public Bitmap extract(String key) {
        return extract(key, 0, 0);
    }

    /**
     * The stored bitmap subsampled to about height x width (0 = no limit), or null.
     */
    public Bitmap extract(String key, int height, int width) {
        File file = getFile(key);
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = BitmapUtils.sampleSize(options.outHeight, options.outWidth, height, width);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public void put(String key, Bitmap bitmap) {
        put(key, bitmap, true);
    }

    /**
     * Writes the file before returning. With overwrite false an existing file is kept.
     */
    public void put(String key, Bitmap bitmap, boolean overwrite) {
        File file = getFile(key);
        if (!overwrite && file.exists()) {
            return;
        }
        boolean png = key.toLowerCase().endsWith(".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            JLogger.w(TAG, e);
        }
    }

    public void delete(String key) {
        getFile(key).delete();
    }
}
