package framework.androidapp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import framework.androidapp.Log.JLogger;
import framework.androidapp.cache.CacheManager;
import framework.androidapp.cache.ImageCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the in-house helper library's remote image view: shows a placeholder, then the
 * image from the image cache, or downloaded and stored there on a miss. Only the latest load of
 * a view is shown.
 */
public class AsyncImageView extends ImageView {

    private static final String TAG = "AsyncImageView";
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private String mUrl;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void load(final String url, int placeholderResId) {
        mUrl = url;
        setImageResource(placeholderResId);
        if (url == null) {
            return;
        }
        final ImageCache cache = CacheManager.getDefaultImageCache(getContext());
        final Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            Bitmap bitmap = cache.extract(url);
            if (bitmap == null) {
                bitmap = download(url);
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                if (result != null && url.equals(mUrl)) {
                    setImageBitmap(result);
                }
            });
        });
    }

    private static Bitmap download(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            JLogger.w(TAG, e);
            return null;
        }
    }
}
