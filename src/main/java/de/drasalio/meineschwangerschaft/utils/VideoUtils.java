/*
 * Resolves and creates the cache folders for videos and gallery items. When external storage is
 * mounted, both sit under the external files dir (cache/video, cache/gallery); otherwise they sit
 * under the internal cache dir. Each call creates the folder if it is missing before returning it.
 */
package de.drasalio.meineschwangerschaft.utils;

import android.content.Context;
import android.os.Environment;

import framework.androidapp.Log.JLogger;

import java.io.File;

public class VideoUtils {

	private static final String TAG = "VideoUtils";
	
	/**
	 * With mounted external storage this returns <external files dir>/cache/video. Otherwise it
	 * returns the internal cache dir itself; getCacheVideoGalleryDirectory then uses its "gallery"
	 * subfolder.
	 */
	public static File getCacheVideoDirectory(Context context) {
		File appDir = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File rootCacheDirectory = null;
			// getExternalFilesDir exists from API level 8 (FROYO); older devices fall back to the
			// external storage root.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO){
				rootCacheDirectory = context.getExternalFilesDir(null);
			}
			else{
				rootCacheDirectory = Environment.getExternalStorageDirectory();
			}
			// A null root only logs a warning; new File(null, child) then yields the relative path
			// cache/video.
			if(rootCacheDirectory == null){
				JLogger.w(TAG, "Be careful, root cache directory is null. Maybe you forgot to set the WRITE_EXTERNAL_STORAGE permission ?");
			}
			appDir = new File(rootCacheDirectory, "cache"+File.separator+"video");
		} else {
			appDir = context.getCacheDir();
		}
		// mkdirs also creates any missing parent folders, such as cache under the root.
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		return appDir;
	}
	
	/**
	 * Same storage choice as getCacheVideoDirectory, ending in a gallery folder in both branches.
	 */
	public static File getCacheVideoGalleryDirectory(Context context) {
		File appDir = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File rootCacheDirectory = null;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO){
				rootCacheDirectory = context.getExternalFilesDir(null);
			}
			else{
				rootCacheDirectory = Environment.getExternalStorageDirectory();
			}
			if(rootCacheDirectory == null){
				JLogger.w(TAG, "Be careful, root cache directory is null. Maybe you forgot to set the WRITE_EXTERNAL_STORAGE permission ?");
			}
			appDir = new File(rootCacheDirectory, "cache"+File.separator+"gallery");
		} else {
			appDir = new File(context.getCacheDir(), "gallery");
		}
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		return appDir;
	}
}
