package com.fennetia;

/**
 * Screen size in pixels, filled by BaseActivity.onCreate and read by the category slider.
 */
public class AppContext {
	public static int width;
	public static int height;
}
