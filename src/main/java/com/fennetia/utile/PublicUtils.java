package com.fennetia.utile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class PublicUtils {

	/**
	 * True for null, "" and the text "null" that the server sends for missing values.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	public static void hideSoftMethod(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * The versionName of this package, or "" when it can't be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Decodes a drawable resource; null when the id is unknown or can't be decoded.
	 */
	public static Bitmap obtainPictureBitmap(Context context, int resId) {
		if (resId == -1) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
	}

	/**
	 * Cuts the fractional seconds the server appends to its times ("2014-03-01 09:30:00.0"); other
	 * texts come back as they are.
	 */
	public static String subString(String str) {
		if (str == null || str.indexOf('.') < 0) {
			return str;
		}
		return str.substring(0, str.lastIndexOf('.'));
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
