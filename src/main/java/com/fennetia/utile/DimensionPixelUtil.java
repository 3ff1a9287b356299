/*
 * Converts a size given in pixels, density-independent pixels or scaled pixels into physical
 * pixels, using the metrics of the default display reached through the window manager service.
 */
package com.fennetia.utile;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class DimensionPixelUtil {
	/**
	 * The three unit codes equal the framework's TypedValue complex-unit codes for px, dip and sp,
	 * so the code can be passed straight to applyDimension.
	 */
	public final static int PX = 0;// 物理像素
	public final static int DIP = 1;// 只与密度有关，宽高（像素）=密度（像素/inch）*大小（inch）
	public final static int SP = 2;// 只与字体尺寸和密度有关

	/**
	 * 用于与尺寸、像素、密度有关的工具
	 */
	public static float getDimensionPixelSize(int unit, float size, Context c) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowMgr = (WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE);

		Display d = windowMgr.getDefaultDisplay();

		d.getMetrics(metrics);

		switch (unit) {
		case PX:
			break;
		case DIP:
		case SP:
			// For example, 10 DIP on a screen of density 2.0 gives 20 pixels; SP also scales by
			// the user's font size setting.
			size = TypedValue.applyDimension(unit, size, metrics);
			break;

		// Any code other than the three constants is rejected instead of being passed through
		// unconverted.
		default:
			throw new IllegalArgumentException("unknow unix");
		}

		return size;
	}
}
