/*
 * Loads a bitmap for a URL into this ImageView from a named cache only, in the background, with no
 * network fetch. When the cache misses, the result is null and the white placeholder stays. load
 * cancels an earlier task on this view if it targets another URL, tags the view with a weak
 * reference to the new task and starts the task on a pool shared by every instance. On the UI
 * thread a hit fades in only if the view's tag still points at the same task; the listener is then
 * told and any requested scale type is set.
 */
package de.drasalio.meineschwangerschaft.views;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SMAsyncImageView extends ImageView {

	private static final String TAG =  "AsyncImageView";
	/**
	 * Length of the cross-fade in onPostExecute, in milliseconds.
	 */
	private static final int TRANSITION_DURATION        = 300;
    
	private static final int CORE_POOL_SIZE             = 5;
    private static final int MAXIMUM_POOL_SIZE          = 128;
    private static final int KEEP_ALIVE                 = 1;
    
    /**
     * Holds at most 10 waiting tasks; the pool grows past 5 threads only once this queue is full,
     * and once 128 threads are running and 10 tasks are queued, the next submit is rejected and
     * load catches it.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);
    private static final ThreadFactory sThreadFactory 		    = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };
    
    /**
     * Captured when load creates a task, so a later change does not reach tasks already started.
     */
    private OnFinishLoadingListener mOnFinishLoadingListener;
    
    private static ThreadPoolExecutor sPoolExecutor;
    
	public SMAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SMAsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SMAsyncImageView(Context context) {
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
		
		// False only when the tagged task is already loading the same URL; that task is left to
		// finish.
		if( cancelPotentialDownload(url, this) ) {
			
			ImageDowloader imageDownloader = new ImageDowloader(this, scaleType, mOnFinishLoadingListener);
			
            // The tag lets later loads and the finished task tell whether a task is still current
            // for this view.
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
				// The placeholder and the tag for the never-run task remain; its mUrl stays null,
				// so the next load of any URL replaces it.
				JLogger.d(TAG,"Download rejected. Reached the maximum pool size.");
			}
		}
	}
	
	/**
	 * This is created on first load and shared by every instance, like the static queue and thread
	 * factory.
	 */
	public ThreadPoolExecutor getThreadPoolExecutor() {
		// Built from the pool constants on the first call and reused by every later call from any
		// instance.
		return sPoolExecutor!=null ? sPoolExecutor : ( sPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory) );
	}

    /**
     * Returns true when a new task should start: there is no tag, the task was collected, or it
     * targets another URL, which is cancelled with interruption. A task still queued has a null
     * mUrl and is replaced even for the same URL.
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
	 * The cast expects any tag on this view to be a Referencer, and throws ClassCastException
	 * otherwise.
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
			// Also read on the UI thread by cancelPotentialDownload.
			mUrl = params[0];
	
			// Check if the image is in cache
			Bitmap result = checkIfIsInCache();
			
			JLogger.d(TAG, "Tooken from cache");
			
			return result;
		}

		private Bitmap checkIfIsInCache() {
			
			ImageView image = mWeakRefOnImageView.get();
			
			String filename = mUrl;
			
			Bitmap bitmap = null;
			
			int h = image.getHeight(), w = image.getWidth();
    		JLogger.d(TAG, "height: "+h+", width: "+w);
    		
    		// A zero size means the view is not laid out yet, so the cache is asked without
    		// dimensions; otherwise the view's height and width are passed.
    		if(h==0||w==0) {
    			bitmap = CacheManager.getCache("com.nestle.devenirmaman.mood_sharing_cache").extract(filename);
    		} 
    		else {
    			bitmap = CacheManager.getCache("com.nestle.devenirmaman.mood_sharing_cache").extract(filename, h, w);
    		}
    		
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			
			ImageView image = mWeakRefOnImageView.get();
			
			ImageDowloader imageDownloader = getImageDownloaderTask(image);
			
			// A collected view or a view retagged by a later load makes equals fail, so the result
			// is dropped.
			if (this.equals(imageDownloader)&&result!=null) {
				
				Drawable previousDrawable = SMAsyncImageView.this.getDrawable();
				Drawable drawableNew = new BitmapDrawable(image.getContext().getResources(), result);
				// The fade runs from the first layer, usually the white placeholder, to the loaded
				// bitmap.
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
	 * Holds the task weakly so the view's tag does not keep it alive; once it is collected, the
	 * next load starts afresh.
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
