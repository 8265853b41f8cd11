/*
 * Draws text with an outline by painting it twice each frame: first as a stroke in strokeColor
 * into a cached offscreen bitmap, then as the normal fill over it. A stroke width of zero or less,
 * or one that is not a number, draws plain text.
 */
package com.dormevio.zhiyue.android.qncamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.qiniu.pili.droid.shortvideo.PLTextView;

public class StrokedTextView extends PLTextView {
	
	public int strokeColor = 0x00;
	public float strokeWidth;
	public Bitmap strokeBitmap;
	public Canvas strokeCanvas;
	// suppresses invalidate() while the text colour is swapped during drawing
	public boolean drawing;

	public StrokedTextView(Context context) {
		this(context, null);
	}

	public StrokedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void invalidate() {
		// setTextColor during onDraw asks for a redraw, and ignoring that while drawing keeps each
		// frame from queuing another.
		if (drawing) {
			return;
		}
		super.invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (!(strokeWidth > 0.0f)) {
			super.onDraw(canvas);
		} else {
			drawing = true;
			if (strokeBitmap == null) {
				strokeBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
				strokeCanvas = new Canvas(strokeBitmap);
			} else if (strokeCanvas.getWidth() != canvas.getWidth() || strokeCanvas.getHeight() != canvas.getHeight()) {
				strokeBitmap.recycle();
				strokeBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
				strokeCanvas.setBitmap(strokeBitmap);
			}
			
			// The stroke pass goes to the offscreen bitmap and is drawn first. The normal fill
			// pass draws over it.
			int textColor = getCurrentTextColor();
			// Clears the previous frame's stroke so outlines do not pile up in the reused bitmap.
			strokeBitmap.eraseColor(0x00);
			
			Paint paint = getPaint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			
			setTextColor(strokeColor);
			super.onDraw(strokeCanvas);
			
			canvas.drawBitmap(strokeBitmap, 0.0f, 0.0f, null);

			setTextColor(textColor);
			// The paint belongs to the view, so its style goes back to FILL here or the fill pass
			// would draw outlined text too.
			paint.setStyle(Paint.Style.FILL);
			super.onDraw(canvas);
			
			drawing = false;
		}
	}

	/**
	 * These setters only store the value and ask for no redraw, so the change shows on the next
	 * draw.
	 */
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
	
}
