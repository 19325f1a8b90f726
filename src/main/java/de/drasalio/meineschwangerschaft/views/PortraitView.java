/*
 * Draws a bitmap stretched into the view's padded bounds and strokes a red circle over it, centred
 * in the view. setBitmap records a source rectangle covering the whole bitmap and can recycle the
 * bitmap it replaces. onDraw recomputes the destination rectangle and the circle from the canvas
 * size on each pass. Nothing is drawn while no bitmap is set.
 */
package de.drasalio.meineschwangerschaft.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class PortraitView extends View {
	
	private static final float PADDING=10.0f;
	private static final float CIRCLE_STROKE_WIDTH=5.0f;
	
	private static final String TAG = "PortraitView";

	// Attributes
	private Bitmap mImage;
	
	// Drawing attributes
	private Paint mCirclePaint;
	private Rect mImageSrc;
	private Rect mImageDst;
	
	public PortraitView(Context context) {
		super(context);
		commonInit();
	}

	public PortraitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonInit();
	}

	public PortraitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		commonInit();
	}
	
	private void commonInit() {
		
		this.mCirclePaint = new Paint();
		mImageSrc = new Rect();
		mImageDst = new Rect();
		
		this.mCirclePaint.setColor(Color.RED);
		// The stroke width is given in dp and converted to pixels with the screen density.
		this.mCirclePaint.setStrokeWidth(toPx(CIRCLE_STROKE_WIDTH));
		this.mCirclePaint.setStyle(Style.STROKE);
	}
	
	/**
	 * With autorecycle the replaced bitmap's pixels are freed, so callers must not use it
	 * afterwards.
	 */
	public void setBitmap(Bitmap b, boolean autorecycle) {
		// Release the previous bitmap, never the one about to be drawn
		if(autorecycle && mImage!=null && mImage!=b) {
			mImage.recycle();
		}
		mImage=b;
		
		if(mImage!=null) {
			mImageSrc.left=0; mImageSrc.top=0;
			mImageSrc.right=mImage.getWidth();
			mImageSrc.bottom=mImage.getHeight();
		}
		
		invalidate();
	}
	
	public Bitmap getBitmap() {
		return this.mImage;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if( this.mImage!=null ) {
			
			// The inset leaves room for the stroke. For example, at density 2 the padding is
			// (10+5)*2 = 30 px. On a 400x300 canvas the diameter becomes 300-60 = 240, so the
			// circle has radius 120 around (200,150), while the bitmap fills (30,30)-(370,270).
			float padding = toPx(PADDING+CIRCLE_STROKE_WIDTH);
			float width = canvas.getWidth(), height = canvas.getHeight();
			// The circle fits the shorter side, so it always touches the padded edge in that
			// direction.
			float diameter = width>height ? height : width;
			float radius;
			float cx, cy;
			
			// Get the maximum width available
			diameter-=padding*2;
			
			// Set the bitmap destination bounds
			mImageDst.left = (int) padding; mImageDst.top = (int) padding;
			mImageDst.right = (int) (width-padding); mImageDst.bottom = (int) (height-padding);
			
			// Calculate the center and the radius of the circle
			cx = width*0.5f; cy=height*0.5f; radius=diameter*0.5f;
			
			// Draw the image first
			canvas.drawBitmap(this.mImage, mImageSrc, mImageDst, null);
			
			// Draw the circle over the image
			canvas.drawCircle(cx, cy, radius, this.mCirclePaint);
		}
	}
	
	/**
	 * Multiplies dp by the display density; for example 10 dp at density 1.5 gives 15 px.
	 */
	private float toPx(final float dp) {
		
	    final float scale = getResources().getDisplayMetrics().density;
	    return dp*scale;
	}
}
