/*
 * Prepares media files for a stop-motion video. Three methods copy a bundled sound asset or
 * drawable into the app's external files directory under cache/sound or cache/images, but only
 * when the target file is missing, so repeated calls reuse the first copy. deleteLatestVideo
 * removes the previously stored video from the cache directory that VideoUtils gives, and two
 * methods turn the timing constants below into cycle counts.
 */
package de.drasalio.meineschwangerschaft.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.VideoInfo;

import framework.androidapp.Log.JLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StopMotionUtils {
	
	private static final String TAG = "StopMotionUtils";
	public static final float TOTAL_GRABS_KICK_STARTER = 0.026012335f;
	public static final int UNKNOWN = 9;
	public static final float INTRO_DURATION = 2.5f;
	
	/**
	 * Copies the kick_start.mp3 asset to cache/sound in 8-byte chunks; an IOException is printed
	 * and the method returns without rethrowing.
	 */
	public static void createKickStartIfNeeded(Context context) {
		try {
			File file = new File(context.getExternalFilesDir(null),"cache"+File.separator+"sound"+File.separator+"kick_start.mp3");
			if (!file.exists()){
				File folder = new File(context.getExternalFilesDir(null),"cache"+File.separator+"sound"+File.separator);
				// The folder has to exist before FileOutputStream can create the file inside it.
				folder.mkdirs();
				file = new File(context.getExternalFilesDir(null),"cache"+File.separator+"sound"+File.separator+"kick_start.mp3");
				InputStream in = context.getAssets().open("kick_start.mp3");
				FileOutputStream out= new FileOutputStream(file);
				byte[] buff = new byte[8];
				int read = 0;
				while((read = in.read(buff)) >= 0){
					out.write(buff, 0, read);
				}
				in.close();
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same copy as createKickStartIfNeeded, for the jingle_piano.mp3 asset.
	 */
	public static void createJingleIfNeeded(Context context) {
		try {
			File file = new File(context.getExternalFilesDir(null),"cache"+File.separator+"sound"+File.separator+"jingle_piano.mp3");
			if (!file.exists()){
				File folder = new File(context.getExternalFilesDir(null),"cache"+File.separator+"sound"+File.separator);
				folder.mkdirs();
				file = new File(context.getExternalFilesDir(null),"cache"+File.separator+"sound"+File.separator+"jingle_piano.mp3");
				InputStream in = context.getAssets().open("jingle_piano.mp3");
				FileOutputStream out= new FileOutputStream(file);
				byte[] buff = new byte[8];
				int read = 0;
				while((read = in.read(buff)) >= 0){
					out.write(buff, 0, read);
				}
				in.close();
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void createBrandScreenIfNeeded(Context context) {
		try {
			File file = new File(context.getExternalFilesDir(null),"cache"+File.separator+"images"+File.separator+"screen_brande.png");
			if (!file.exists()){
				File folder = new File(context.getExternalFilesDir(null),"cache"+File.separator+"images"+File.separator);
				folder.mkdirs();
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.screen_brande);
				FileOutputStream fileOutputStream = new FileOutputStream(file) ;
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
				fileOutputStream.close();
			}
		} catch (IOException e) {
			JLogger.d(TAG, e.getMessage());
		}
	}

	/**
	 * Deletes <stored name>.mp4 only when a VideoInfo is stored and its name differs from
	 * newVideoName, so a video of the same name is kept. The stored VideoInfo itself is not
	 * changed here.
	 */
	public static void deleteLatestVideo(Context context, String newVideoName) {
		VideoInfo oldVideo = PrefsManager.getStopMotionVideoInfos();
		if((oldVideo != null) && !oldVideo.getName().equals(newVideoName)){
			File videoDirectory = VideoUtils.getCacheVideoDirectory(context);
			File file = new File(videoDirectory, new StringBuilder(oldVideo.getName()).append(".mp4").toString());
			if(file.exists())file.delete();
		}
	}
	
	/**
	 * Worked example: 2.5 / 0.026012335 is about 96.11, so (2.5 - 9 * 0.026012335) / 0.026012335
	 * is about 87.11, which truncates to 87; adding 9 back returns 96.
	 */
	public static int computeIntroCycleCount(){
		float dureeVideoJ = StopMotionUtils.INTRO_DURATION;
		double dureeBaseJ = StopMotionUtils.UNKNOWN * StopMotionUtils.TOTAL_GRABS_KICK_STARTER;
		int countToAddForJingle = (int)((dureeVideoJ - dureeBaseJ) / StopMotionUtils.TOTAL_GRABS_KICK_STARTER);
		return countToAddForJingle + UNKNOWN;
	}
	
	/**
	 * Returns length * (0.3 - TOTAL_GRABS_KICK_STARTER) / TOTAL_GRABS_KICK_STARTER, truncated
	 * toward zero. Length 10 gives 2.7399 / 0.0260, about 105.3, so 105; length 0 gives 0.
	 */
	public static int computeVideoCycleCount(int length){
		float dureeVideo = length * 0.3f;
		double dureeBase = length * StopMotionUtils.TOTAL_GRABS_KICK_STARTER;
		return (int)((dureeVideo - dureeBase) / StopMotionUtils.TOTAL_GRABS_KICK_STARTER);
	}
}
