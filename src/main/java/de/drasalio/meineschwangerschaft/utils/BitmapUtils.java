package de.drasalio.meineschwangerschaft.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.Picture;

/**
 * Helpers for drawing round profile pictures and storing pictures.
 */
public class BitmapUtils {

	private static final String TAG = BitmapUtils.class.getSimpleName();
	/**
	 * Value in dp; turned into pixels with toPx before it is used as a stroke width.
	 */
	private static final float CIRCLE_STROKE_WIDTH = 20;

	/**
	 * Transform a a squared image into a rounded one
	 *
	 * @param source
	 * A bitmap thath will be clipped
	 *
	 * @param context
	 * A Context object
	 *
	 * @return
	 * Return a bitmap
	 */
	public static Bitmap clipBitmap(Bitmap source, Context context) {
		//Get image width
		int width = source.getWidth();
		//Get image height
		int height = source.getHeight();
		// A config with alpha keeps the pixels outside the circle transparent.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Path clipPath = new Path();
		Paint paint = new Paint();
		Rect imgDimension = new Rect(0, 0, width, height);

		//Compute the diameter of rounded image (the smaller side)
		float radius = width > height ? height : width;

		//Set paint properties
		paint.setColor(context.getResources().getColor(R.color.picture_pink));
		paint.setStrokeWidth(toPx(CIRCLE_STROKE_WIDTH, context));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);

		//Create a cricle and clip the square image from it center
		clipPath.addCircle(width/2, height/2, 0.5f * radius, Path.Direction.CCW);
		// The clip must be in place before both draws. The stroke is centred on the circle edge,
		// so its outer half is clipped away and only half the width shows.
		canvas.clipPath(clipPath);

		// Source and destination rects are equal, so the image is copied without scaling.
		canvas.drawBitmap(source, imgDimension, imgDimension, null);

		//Add a circle stroke to image
		canvas.drawCircle( width / 2 , height / 2, radius * 0.5f, paint);
		return output;
	}

	/**
	 * Opens the database for writing, saves, then closes the helper it created.
	 */
	public static void savePicInDB(Picture picture, Context context, boolean moodSharing){
		DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
		DataBaseUtils.initDataBase(dataBaseHelper, true);
		dataBaseHelper.save(picture, moodSharing);
		dataBaseHelper.close();

	}
	/**
	 * Multiplies by screen density. Example: 20 at density 3.0 gives 60 px.
	 */
	public static float toPx(float dp, Context c) {
		float scale = c.getResources().getDisplayMetrics().density;
		return (dp * scale);
	}
}
