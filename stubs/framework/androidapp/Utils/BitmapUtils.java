package framework.androidapp.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stands in for the in-house helper library's bitmap helpers: decoding encoded image bytes.
 */
public class BitmapUtils {

    public static Bitmap decodeByteArray(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Decodes subsampled to about width x height (see sampleSize); never enlarged.
     */
    public static Bitmap decodeByteArray(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options.outHeight, options.outWidth, height, width);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * The smaller of the rounded height and width ratios; a wanted size of 0 sets no limit on
     * that side. Shared with the image cache.
     */
    public static int sampleSize(int imageHeight, int imageWidth, int height, int width) {
        int heightRatio = height > 0 ? Math.round((float) imageHeight / height) : Integer.MAX_VALUE;
        int widthRatio = width > 0 ? Math.round((float) imageWidth / width) : Integer.MAX_VALUE;
        int ratio = Math.min(heightRatio, widthRatio);
        return ratio == Integer.MAX_VALUE || ratio < 1 ? 1 : ratio;
    }
}
