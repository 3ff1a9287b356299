/*
 * An ImageView whose recycle method removes the shown drawable and then frees the memory of its
 * bitmap, when that drawable is a BitmapDrawable.
 */
package com.fennetia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView that can free the bitmap it shows.
 */
public class LanbeliaImageView extends ImageView {

	public LanbeliaImageView(Context context) {
		super(context);
	}

	public void recycle() {
		Drawable drawable = getDrawable();
		// The drawable is detached first, so the view never draws a recycled bitmap.
		setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
