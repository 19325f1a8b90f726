/*
 * Loads a bitmap for a URL into this ImageView in the background, looking in a cache first and
 * downloading over HTTP on a miss, then storing the download in the default image cache. load
 * cancels an earlier task on this view if it targets another URL, tags the view with a weak
 * reference to the new task, shows a white placeholder and starts the task on a pool shared by
 * every instance. On the UI thread the result is applied only if the view's tag still points at
 * the same task: it fades in over the old drawable, then the listener is told and any requested
 * scale type is set.
 */
package de.drasalio.meineschwangerschaft.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import framework.androidapp.Log.JLogger;
import framework.androidapp.cache.CacheManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncImageViewNoHashCode extends ImageView {

	private static final String TAG =  "AsyncImageView";
	/**
	 * Length of the cross-fade in onPostExecute, in milliseconds as
	 * TransitionDrawable.startTransition expects.
	 */
	private static final int TRANSITION_DURATION        = 300;
    
	private static final int CORE_POOL_SIZE             = 5;
    private static final int MAXIMUM_POOL_SIZE          = 128;
    private static final int KEEP_ALIVE                 = 1;
    
    /**
     * Holds at most 10 waiting tasks, and ThreadPoolExecutor adds threads beyond the 5 core ones
     * only once this queue is full. With 5 busy threads, loads 6 to 15 wait here and the 16th
     * starts a 6th thread. With 128 threads running and 10 queued, the next submit throws
     * RejectedExecutionException, which load catches.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);
    /**
     * Numbers pool threads from 1 upward; the AtomicInteger keeps the numbers distinct when
     * threads are created concurrently.
     */
    private static final ThreadFactory sThreadFactory 		    = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };
    
    /**
     * Read when load creates a task, so changing the listener afterwards does not affect a task
     * already started.
     */
    private OnFinishLoadingListener mOnFinishLoadingListener;
    
    private static ThreadPoolExecutor sPoolExecutor;
    
	public AsyncImageViewNoHashCode(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AsyncImageViewNoHashCode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageViewNoHashCode(Context context) {
		super(context);
	}
	
	public OnFinishLoadingListener getOnFinishLoadingListener() {
		return mOnFinishLoadingListener;
	}
	
	/***
	 * Set the Listener which will receive notification when the image is loaded 
	 * @param onFinishLoadingListener
	 */
	public void setOnFinishLoadingListener(OnFinishLoadingListener onFinishLoadingListener) {
		this.mOnFinishLoadingListener = onFinishLoadingListener;
	}
	
	public void load(String url) {
		load(url, false, null);
	}
	
	public void load(String url, boolean forceLoadFromUrl, ScaleType scaleType) {
		
		// False only when this view's tagged task is already loading the same URL; that task is
		// left to finish and nothing new starts.
		if( cancelPotentialDownload(url, this) ) {
			
			ImageDowloader imageDownloader = new ImageDowloader(this, scaleType, mOnFinishLoadingListener);
			
            // Later loads and the finished task compare against this tag to tell whether a task is
            // still the current one for this view.
            setTag(new Referencer(imageDownloader));
            
			// Sets a temporary white placeholder
			setImageDrawable(new ColorDrawable(Color.WHITE));
			
			try {
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					imageDownloader.executeOnExecutor(getThreadPoolExecutor(), url);
                } else {
                	imageDownloader.execute(url);
                }
			} catch (RejectedExecutionException e) {
				// After a rejection the view keeps the placeholder and a tag for a task that never
				// runs. Its mUrl stays null, so a later load of the same URL cancels it and starts
				// over.
				JLogger.d(TAG,"Download rejected. Reached the maximum pool size.");
			}
		}
	}
	
	/**
	 * This is created on first load and shared by every instance, like the static queue and thread
	 * factory.
	 */
	public ThreadPoolExecutor getThreadPoolExecutor() {
		return sPoolExecutor!=null ? sPoolExecutor : ( sPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory) );
	}

    /**
     * Returns true when a new task should start: there is no tag, the task was collected, or it
     * targets another URL, in which case it is cancelled with interruption. mUrl is set only when
     * doInBackground begins, so a task still waiting in the queue has a null URL and is replaced
     * even when it targets the same URL.
     */
    private static boolean cancelPotentialDownload(String url, ImageView imageView) {
    	
    	boolean cancel = true;
    
        ImageDowloader bitmapDownloaderTask = getImageDownloaderTask(imageView);
        
        if (bitmapDownloaderTask != null) {
        	
            String bitmapUrl = bitmapDownloaderTask.mUrl;
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                bitmapDownloaderTask.cancel(true);
            } else {
                // The same URL is already being downloaded.
            	cancel = false;
            }
        }
        return cancel;
    }
	
	/**
	 * Expects any tag on this view to be a Referencer, since the cast throws ClassCastException
	 * for any other object. Returns null for a null view, no tag or a collected task.
	 */
	private static ImageDowloader getImageDownloaderTask(ImageView imageView) {
       
		if (imageView != null) {
       
			Referencer referencer =  (Referencer) imageView.getTag();
			
			if( referencer!=null ) {
				return referencer.getImageDownloaderTask();
			}
        }
		return null;
	}
	
	/***
	 * A listener when the image has been loaded     
	 */
	public interface OnFinishLoadingListener {
		void onFinishLoading(final String url);
	}
	
	public class ImageDowloader extends AsyncTask<String, Bitmap, Bitmap> {

		/**
		 * Set only by download, so store caches only bitmaps that came from the network, never
		 * ones just read from the cache.
		 */
		private boolean mIsDownloaded=false;
		
		private WeakReference<ImageView> mWeakRefOnImageView;
		private OnFinishLoadingListener mOnFinishLoadingListener;
		private ScaleType mScaleType;
		private String mUrl;
		
		public ImageDowloader(ImageView imageView, ScaleType scaleType, OnFinishLoadingListener onFinishLoadingListener) {
			mWeakRefOnImageView = new WeakReference<ImageView>(imageView);
			mScaleType = scaleType;
			mOnFinishLoadingListener = onFinishLoadingListener;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Also read on the UI thread by cancelPotentialDownload to decide whether a new load
			// duplicates this one.
			mUrl = params[0];
	
			// Check if the image is in cache
			Bitmap result = checkIfIsInCache();
			
			if( result != null ) {
				JLogger.d(TAG, "Tooken from cache");
			} 
			
			// The image is not in cache, then download it
			else {
				JLogger.d(TAG, "downloaded");
				result = download();
				store(result);
			}
			
			return result;
		}

		private Bitmap checkIfIsInCache() {
			
			ImageView image = mWeakRefOnImageView.get();
			
			String filename = mUrl;
			
			Bitmap bitmap = null;
			
			// A zero height or width means the view has not been laid out yet, so the cache is
			// asked without a size; otherwise the view's size is passed along.
			int h = image.getHeight(), w = image.getWidth();
    		JLogger.d(TAG, "height: "+h+", width: "+w);
    		
    		if(h==0||w==0) {
    			bitmap = CacheManager.getCache("com.nestle.devenirmaman.mood_sharing_cache").extract(filename);
    		} 
    		else {
    			bitmap = CacheManager.getCache("com.nestle.devenirmaman.mood_sharing_cache").extract(filename, h, w);
    		}
    		
			return bitmap;
		}
		
		private Bitmap download() {
		
			Bitmap bitmap = null;
			
			// Mark the image as downloaded
			mIsDownloaded = true;
			
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(mUrl);
			
			HttpEntity entity = null;
			// Protocol and I/O failures are only logged and leave entity null, so download returns
			// null, store skips it and the placeholder stays.
			try {
				HttpResponse response = client.execute(httpGet);
				entity = response.getEntity();
			} catch (ClientProtocolException e) {
				JLogger.w(TAG, e.toString());
			} catch (IOException e) {				
				JLogger.w(TAG, e.toString());
			} 
						
			if( entity!=null ) {
				InputStream inputStream =  null;
				try {
					inputStream = entity.getContent();
				
				} catch (IllegalStateException e) {
					JLogger.w(TAG, e.toString());
				} catch (IOException e) {
					JLogger.w(TAG, e.toString());
				} 
				
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
			// Closes the connection and the response stream with it.
			client.getConnectionManager().shutdown();
			
			return bitmap;
		}
		
		public void store(Bitmap b) {
			
			// Skips null results and cache hits; the URL is the key, as in checkIfIsInCache.
			if( b != null && mIsDownloaded ) {
				
				String filename = mUrl;
				
				CacheManager.getDefaultImageCache(getContext()).put(filename, b);
			}
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			
			ImageView image = mWeakRefOnImageView.get();
			
			// A collected view gives null here, and a view retagged by a later load gives another
			// task; either way equals fails and the result is dropped.
			ImageDowloader imageDownloader = getImageDownloaderTask(image);
			
			if (this.equals(imageDownloader)&&result!=null) {
				
				Drawable previousDrawable = AsyncImageViewNoHashCode.this.getDrawable();
				Drawable drawableNew = new BitmapDrawable(image.getContext().getResources(), result);
				// TransitionDrawable fades from the first layer, usually the white placeholder, to
				// the second.
				Drawable[] layers = { previousDrawable, drawableNew };
				TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
				
				image.setImageDrawable(transitionDrawable);
				transitionDrawable.startTransition(TRANSITION_DURATION);
				
				if(mOnFinishLoadingListener != null) {
					mOnFinishLoadingListener.onFinishLoading(mUrl);
				}
				
				if(mScaleType!=null) {
					image.setScaleType(mScaleType);
				}
			}
		}
	}
	
	/**
	 * Holds the task weakly so the view's tag does not keep it alive; once it is collected,
	 * getImageDownloaderTask returns null and the next load starts afresh.
	 */
	static class Referencer {
        private WeakReference<ImageDowloader> bitmapDownloaderTaskReference;
        public Referencer(ImageDowloader imageDownloader) {
            bitmapDownloaderTaskReference = new WeakReference<ImageDowloader>(imageDownloader);
        }
        public ImageDowloader getImageDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }
}
