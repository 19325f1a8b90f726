/*
 * Shows a camera preview on a SurfaceView and returns a square crop of one shot to the caller as
 * PNG bytes in the picture extra. The surface callbacks own the camera. surfaceCreated opens it
 * through Compatibility, or finishes with no_camera when none is returned. surfaceChanged restarts
 * the preview on the current surface, and surfaceDestroyed releases the camera. A tap chains
 * autofocus, takePicture and the JPEG callback into processBitmap, which rotates, crops, encodes
 * and finishes with RESULT_OK.
 */
package de.drasalio.meineschwangerschaft.activities.moodSharing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractActivity;
import de.drasalio.meineschwangerschaft.compatibility.Compatibility;
import de.drasalio.meineschwangerschaft.helpers.DataManager;

import framework.androidapp.Utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TakePictureActivity extends AbstractActivity implements SurfaceHolder.Callback {
	private final static String TAG = "TakePictureActivity";

	/**
	 * Side of the crop square in dp. processBitmap scales it by screen density and falls back to
	 * this many raw pixels.
	 */
	private static final int EDGE_SIZE = 360;
	private static final float CENTER_X = 0.5f;
	private static final float CENTER_Y = 0.5f;

	private SurfaceView mSurfaceView;

	private SurfaceHolder mSurfaceHolder;

	private Camera mCamera;
	/**
	 * True after startPreview succeeds, so surfaceChanged stops a running preview before attaching
	 * the surface again.
	 */
	private boolean mPreviewing;
	/** Set from the take-picture tap until the camera is released; further taps are ignored. */
	private boolean mTakingPicture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_picture);

		mSurfaceView = (SurfaceView)findViewById(R.id.surface_view);
		mSurfaceHolder = mSurfaceView.getHolder();

		// Older Android versions need the push-buffer type for a camera preview surface; newer
		// versions set it automatically.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mPreviewing) {
			mCamera.stopPreview();
			mPreviewing = false;
		}

		if (mCamera != null) {
			try {
				mCamera.setPreviewDisplay(mSurfaceHolder);
				mCamera.startPreview();
				mPreviewing = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mCamera = Compatibility.getSetupFrontCamera();

		if (mCamera == null) {
			Intent i = new Intent();
			i.putExtra("no_camera", true);
			setResult(Activity.RESULT_CANCELED, i);
			finish();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
		}
		// Clearing the guard lets taps work again once a new surface has opened a camera.
		mCamera = null;
		mTakingPicture = false;
	}

	public void onClickTakePicture(View v) {
		if (mTakingPicture) {
			return;
		}
		mTakingPicture = true;
		// The shot waits for the autofocus callback, which calls takePicture whether or not focus
		// succeeded.
		mCamera.autoFocus(mAutoFocusCallback);
	}

	/**
	 * The raw and shutter callbacks are required arguments of takePicture but do nothing; only
	 * mJpegCallback processes the image.
	 */
	private Camera.PictureCallback mRawCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};

	private Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Bitmap bitmapPicture = BitmapUtils.decodeByteArray(data);
			processBitmap(bitmapPicture);

			mCamera.startPreview();
		}
	};

	private Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {
		}
	};

	private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			mCamera.takePicture(mShutterCallback, mRawCallback, mJpegCallback);
		}
	};

	public void processBitmap(Bitmap bitmapPicture) {

		Matrix mrx = new Matrix();

		// postScale is applied after postRotate, so on the front camera the mirror acts on the
		// image after its 270-degree turn. Back-camera frames are only turned 90 degrees.
		if (DataManager.getInstance().isIsFrontCamera()) {
			mrx.postRotate(270); // rotating bitmap
			mrx.postScale(-1.0f, 1.0f); // mirror the image
		} else {
			mrx.postRotate(90); // rotating bitmap
		}

		Bitmap picture = Bitmap.createBitmap(bitmapPicture , 0, 0, bitmapPicture .getWidth(), bitmapPicture .getHeight(),
				mrx, true);

		// rectangle shape center
		int dispWidth = picture.getWidth();
		int dispHeight = picture.getHeight();

		// Centers a square of EDGE_SIZE dp. At density 2 the side is 720 px, so for a 1080x1920
		// picture x = 540 - 360 = 180 and y = 960 - 360 = 600.
		int xCoord = (int)(CENTER_X * dispWidth - toPx(EDGE_SIZE) / 2);
		int yCoord = (int)(CENTER_Y * dispHeight - toPx(EDGE_SIZE) / 2);
		int widthCoord = (int)toPx(EDGE_SIZE);
		int heightCoord = (int)toPx(EDGE_SIZE);

		// fall back to an unscaled square when the scaled one does not fit
		if (xCoord < 0) {
			xCoord = (int)(CENTER_X * dispWidth - EDGE_SIZE / 2f);
			yCoord = (int)(CENTER_Y * dispHeight - EDGE_SIZE / 2f);
			widthCoord = EDGE_SIZE;
			heightCoord = EDGE_SIZE;
		}
		if (yCoord < 0) {
			xCoord = (int)(CENTER_X * dispWidth - EDGE_SIZE / 2f);
			yCoord = (int)(CENTER_Y * dispHeight - EDGE_SIZE / 2f);
			widthCoord = EDGE_SIZE;
			heightCoord = EDGE_SIZE;
		}


		// crop the centered square
		Bitmap bg = Bitmap.createBitmap(picture, xCoord, yCoord, widthCoord, heightCoord);
		// The rotated copy is recycled once the crop exists, and the crop after compression,
		// leaving only the byte array.
		picture.recycle();

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument.
		bg.compress(Bitmap.CompressFormat.PNG, 100, stream);

		byte[] byteArray = stream.toByteArray();
		bg.recycle();

		Intent i = new Intent();
		i.putExtra("picture", byteArray);

		// MoodSharingActivity.onActivityResult decodes the bytes only for RESULT_OK with extras.
		setResult(Activity.RESULT_OK, i);
		finish();
	}
	
	
	/**
	 * Multiplies dp by the display density. For example, 360 dp at density 1.5 is 540 px.
	 */
	private float toPx(float dp){
		float scale = getResources().getDisplayMetrics().density;
		return dp * scale;
	}
}
