/*
 * load runs in the background on AsyncTask's serial executor, so loads from every view run one at
 * a time in submission order. It first cancels this view's tagged task if that task is for another
 * section, then tags the view with a weak reference to a new task and shows a white placeholder.
 * The task asks the database for the section's drawable names, picks one by shuffling, and maps
 * the name to a resource id through reflection on R.drawable. onPostExecute sets the drawable only
 * if the view's tag still points at that task.
 */
package de.drasalio.meineschwangerschaft.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;

import framework.androidapp.Log.JLogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.RejectedExecutionException;

/***
 * Image view that shows a randomly chosen drawable of a section,
 * looked up in the database without blocking the UI.
 */
public class DBImageView extends ImageView {

	private static final String TAG =  "AsyncImageView";

	public DBImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DBImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DBImageView(Context context) {
		super(context);
	}
	
	public void load(final int sectionId, final DataBaseHelper dataBaseHelper) {
		
		// False only when this view's tagged task is already resolving the same section; that task
		// is left to finish.
		if( cancelPotentialDownload(sectionId, this) ) {
			
			ImageDowloader imageDownloader = new ImageDowloader(this, dataBaseHelper, getContext());
			
            setTag(new Referencer(imageDownloader));
            
			// Sets a temporary white placeholder
			setImageDrawable(new ColorDrawable(Color.WHITE));
			
			try {
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					imageDownloader.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, sectionId);
                } 
				else {
                	imageDownloader.execute(sectionId);
                }
			} 
			catch (RejectedExecutionException e) {
				JLogger.d(TAG,"Download rejected. Reached the maximum pool size.");
			}
		}
	}
	
    /**
     * mSectionId is 0 until doInBackground runs, so a task still waiting behind others on the
     * serial executor is always treated as different and cancelled. For example, load(3) twice
     * while another view's load is running replaces the first task. A section id of 0 is handled
     * the same way.
     */
    private static boolean cancelPotentialDownload(int sectionId, ImageView imageView) {
    	
    	boolean cancel = true;
    
        ImageDowloader bitmapDownloaderTask = getImageDownloaderTask(imageView);
        
        if (bitmapDownloaderTask != null) {
        	
            int bitmapSectionId= bitmapDownloaderTask.mSectionId;
            
            if ( (bitmapSectionId == 0) || (bitmapSectionId != sectionId) ) {
                bitmapDownloaderTask.cancel(true);
            } else {
                // The same section is already being loaded.
            	cancel = false;
            }
        }
        return cancel;
    }
	
	private static ImageDowloader getImageDownloaderTask(ImageView imageView) {
       
		if (imageView != null) {
       
			Referencer referencer =  (Referencer) imageView.getTag();
			
			if( referencer!=null ) {
				return referencer.getImageDownloaderTask();
			}
        }
		return null;
	}
	
	public class ImageDowloader extends AsyncTask<Integer, Drawable, Drawable> {

		private WeakReference<ImageView> mWeakRefOnImageView;
		private DataBaseHelper mDataBaseHelper;
		private Context mContext;
		
		private int mSectionId;
		
		public ImageDowloader(ImageView imageView, DataBaseHelper dataBaseHelper, Context context) {
			mWeakRefOnImageView = new WeakReference<ImageView>(imageView);
			mDataBaseHelper=dataBaseHelper;
			mContext=context;
		}

		@Override
		protected Drawable doInBackground(Integer... params) {
			mSectionId = params[0];
			
			return download();
		}

		/**
		 * Shuffling and taking the first name gives each listed name an equal chance. The query
		 * must return at least one name, because get(0) on an empty list throws
		 * IndexOutOfBoundsException.
		 */
		private Drawable download() {
		
			Drawable drawable = null;
			
			// Query the drawables associated with this section
			ArrayList<String> pregnancyDrawables = mDataBaseHelper.queryPregnancyDrawablesBySection(mSectionId);
			
			// Shuffle the list
			Collections.shuffle(pregnancyDrawables);
			
			// Take the first element
			String drawableName = pregnancyDrawables.get(0);
			drawable = mContext.getResources().getDrawable(getNormalizedImage(drawableName));
			
			return drawable;
		}
		
		/**
		 * Reads the public static int field named value on R.drawable to get its resource id. Any
		 * exception, such as an unknown or null name, is swallowed and the fixed fallback id is
		 * returned instead.
		 */
		public int getNormalizedImage(String value) {
			
			int imageResource = R.drawable.tab_checklist_favoris_complete;
			
			try {
				
				// Obtains the respective id of the resource
				Field field = R.drawable.class.getField(value);
				imageResource = field.getInt(null);
			} catch (Exception e) {}			
			
			return imageResource;
		}
		
		@Override
		protected void onPostExecute(Drawable result) {
			
			ImageView image = mWeakRefOnImageView.get();
			
			ImageDowloader imageDownloader = getImageDownloaderTask(image);
			
			// A collected view or a view retagged by a later load makes equals fail, so the
			// drawable is dropped.
			if (this.equals(imageDownloader)&&result!=null) {
				
				image.setImageDrawable(result);
			}
		}
	}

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
