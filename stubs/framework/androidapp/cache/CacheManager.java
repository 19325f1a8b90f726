package framework.androidapp.cache;

import android.content.Context;

import java.io.File;

/**
 * Stands in for the in-house helper library's cache registry. There is one image store, the
 * folder "image_cache" in the app's (external if present) files folder; the default image cache
 * and every named cache are that store.
 */
public class CacheManager {

    private static volatile File sFolder;

    /**
     * Also records the folder for getCache; the Application calls it once at start.
     */
    public static ImageCache getDefaultImageCache(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        sFolder = new File(root, "image_cache");
        return new ImageCache(sFolder);
    }

    /**
     * The same store as getDefaultImageCache; needs that to have run once in this process.
     */
    public static ImageCache getCache(String name) {
        if (sFolder == null) {
            throw new IllegalStateException("CacheManager.getDefaultImageCache(Context) has not run yet");
        }
        return new ImageCache(sFolder);
    }
}
