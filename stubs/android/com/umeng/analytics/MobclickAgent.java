package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's agent: the members this app calls, recording nothing
 * remote. Events only go to the log.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String eventId) {
		android.util.Log.d(TAG, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		android.util.Log.d(TAG, eventId + " " + label);
	}

	public static void onEventDuration(Context context, String eventId, long duration) {
		android.util.Log.d(TAG, eventId + " " + duration + "ms");
	}

	public static void onEventDuration(Context context, String eventId, String label, long duration) {
		android.util.Log.d(TAG, eventId + " " + label + " " + duration + "ms");
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
