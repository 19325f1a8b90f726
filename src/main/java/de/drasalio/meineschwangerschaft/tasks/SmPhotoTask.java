/*
 * Decodes a camera byte array into a bitmap on a background thread, rotates it by 90 degrees and
 * delivers the result to a weakly held listener on the UI thread.
 */
package de.drasalio.meineschwangerschaft.tasks;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import framework.androidapp.Utils.BitmapUtils;

import java.lang.ref.WeakReference;

public class SmPhotoTask extends AsyncTask<Void, Void, Bitmap> {

	private final static String TAG = "SmPhotoTask";
	
	private byte[] mBytesArray;
	
	private WeakReference<OnProcessedPhotoListener> mWeakRefOnProcessedPhotoListener;
	
	public interface OnProcessedPhotoListener {
		
		public void onProcessedPhoto(Bitmap b);
	}
	
	public SmPhotoTask(byte[] bytes, OnProcessedPhotoListener listener) {
		
		mBytesArray = bytes;
		mWeakRefOnProcessedPhotoListener = new WeakReference<SmPhotoTask.OnProcessedPhotoListener>(listener);
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		
		Bitmap bitmap = BitmapUtils.decodeByteArray(mBytesArray, 640, 480);
        
        Matrix mat = new Matrix(); 
        // A positive angle rotates clockwise on Android's screen axes, so the result's width and
        // height are swapped.
        mat.postRotate(90);
        
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        // The decoded bitmap is recycled once the rotated copy exists, so only one full-size
        // bitmap is kept.
        bitmap.recycle();
        
        return rotatedBitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		
		if (mWeakRefOnProcessedPhotoListener != null) {
			
			OnProcessedPhotoListener listener = mWeakRefOnProcessedPhotoListener.get();
			
			if (listener != null) {
				
				listener.onProcessedPhoto(result);
			}
		}
	}
	
}
