/*
 * Shows a bitmap through a matrix built from two parts. baseMatrix rotates the bitmap and fits it
 * centered in the view. suppMatrix holds the user's zoom and drag. apply joins them, applying base
 * first and then supp. Pinching and double taps change the zoom, clamped between fitted size and 4
 * times that, and dragging moves the image. Resetting suppMatrix returns the image to its fitted
 * view.
 */
package com.fennetia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose bitmap is fitted to the view, zoomed by pinching or a double tap and moved by
 * dragging.
 */
public class ImageViewTouch extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private Bitmap bitmap;
	private int rotation;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without MATRIX scale type, setImageMatrix would have no effect on the drawing.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Moves by the negative distance, so the image follows the finger.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				apply();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A zoomed image returns to its fitted size; a fitted one zooms to 2 times around
				// the tapped point.
				if (getScale() > 1f) {
					suppMatrix.reset();
					apply();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	/**
	 * Shows the bitmap turned by rotation degrees; reset drops any zoom and fits it again.
	 */
	public void setImageBitmapReset(Bitmap bitmap, int rotation, boolean reset) {
		this.bitmap = bitmap;
		this.rotation = rotation;
		super.setImageBitmap(bitmap);
		if (reset) {
			suppMatrix.reset();
		}
		fit();
	}

	/** The zoom over the fitted size: 1 when fitted. */
	public float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// This equals the zoom only because suppMatrix receives nothing but equal x and y scales
		// and translations.
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float x, float y) {
		float scale = getScale() * factor;
		// Keeps the result within 1 to MAX_ZOOM. For example, at scale 3 a factor of 2 would give
		// 6, so the factor becomes 4/3 and the result is exactly 4.
		if (scale < 1f) {
			factor = 1f / getScale();
		} else if (scale > MAX_ZOOM) {
			factor = MAX_ZOOM / getScale();
		}
		suppMatrix.postScale(factor, factor, x, y);
		apply();
	}

	private void fit() {
		baseMatrix.reset();
		// Before the first layout the view is 0 wide and baseMatrix stays identity; onLayout calls
		// fit again once the size is known.
		if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
			float w = bitmap.getWidth();
			float h = bitmap.getHeight();
			baseMatrix.postRotate(rotation, w / 2, h / 2);
			// For example, an 800×400 bitmap in a 400×400 view gets scale min(0.5, 1) = 0.5, which
			// makes it 400×200, and it is shifted down by (400 - 200) / 2 = 100.
			float scale = Math.min(getWidth() / w, getHeight() / h);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
		}
		apply();
	}

	private void apply() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		setImageMatrix(displayMatrix);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Refits only when the size changed, and keeps any zoom, since suppMatrix is applied on
		// top of the new base.
		if (changed) {
			fit();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Drags and double taps are ignored while a pinch is in progress, so one gesture never
		// both zooms and pans.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Always claims the event, so the view keeps receiving the rest of every gesture.
		return true;
	}
}
