/*
 * Ties the camera's life to the preview surface. The surface callbacks open the camera once the
 * surface exists, start or restart the preview when its size is set, and stop and release the
 * camera when the surface goes away. A tap starts autofocus; the focus callback takes the JPEG,
 * and the JPEG callback stores the bytes and finishes. The two flags stop the preview from being
 * stopped twice and keep a second shot from starting while one is pending.
 */
package de.drasalio.meineschwangerschaft.activities.stopMotion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractActivity;
import de.drasalio.meineschwangerschaft.helpers.DataManager;

import framework.androidapp.cache.CacheManager;

import java.io.IOException;

/**
 * Takes the daily belly photo with the back camera. The latest photo, when given in extra
 * LATEST_PIC, shows faintly over the preview so the new one can be lined up with it. The JPEG
 * bytes go to DataManager (too big for an Intent extra); the result only says RESULT_OK.
 */
public class StopMotionPictureActivity extends AbstractActivity implements SurfaceHolder.Callback {

	private SurfaceHolder mSurfaceHolder;

	private Camera mCamera;
	/**
	 * True from a successful startPreview until the next stop. A tap takes a picture only while it
	 * is true.
	 */
	private boolean mPreviewing;
	/**
	 * Set by the first accepted tap and never cleared, because the activity finishes as soon as
	 * the JPEG callback runs.
	 */
	private boolean mTakingPicture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stop_motion_picture);

		String latestPic = getIntent().getStringExtra(StopMotionActivity.LATEST_PIC);
		if (latestPic != null) {
			Bitmap latest = CacheManager.getDefaultImageCache(this).extract(latestPic);
			if (latest != null) {
				((ImageView) findViewById(R.id.image_view_latest_pic)).setImageBitmap(latest);
			}
		}

		mSurfaceHolder = ((SurfaceView) findViewById(R.id.surface_view)).getHolder();
		// Push buffers are required for a camera preview surface on older Android versions and
		// ignored on newer ones.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The first back-facing camera; null when the device has none.
		mCamera = Camera.open();

		// Without a camera the activity ends at once with RESULT_CANCELED. The later surface
		// callbacks then find mCamera null and do nothing.
		if (mCamera == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		// The sensor is landscape: the preview is turned to show upright in portrait, while the
		// JPEG stays in sensor orientation (the receiver rotates it by 90 degrees).
		mCamera.setDisplayOrientation(90);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera == null) {
			return;
		}
		// A size change restarts the preview: it is stopped before the display is set again.
		if (mPreviewing) {
			mCamera.stopPreview();
			mPreviewing = false;
		}
		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();
			mPreviewing = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
		}
		mCamera = null;
		mPreviewing = false;
	}

	public void onClickTakePicture(View v) {
		// One shot at a time; the picture is taken once autofocus reports back.
		if (mCamera != null && mPreviewing && !mTakingPicture) {
			mTakingPicture = true;
			mCamera.autoFocus(mAutoFocusCallback);
		}
	}

	private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Runs whether focusing succeeded or not, so a failed focus still takes the picture.
			camera.takePicture(null, null, mJpegCallback);
		}
	};

	private Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// The bytes are stored in the singleton before finish, so they are in place by the
			// time the result reaches the caller.
			DataManager.getInstance().setStopMotionBitmapArray(data);
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
	};
}
