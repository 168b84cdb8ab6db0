package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK (its service is not rebuilt): it logs each session's start and end.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "online config updated");
	}

	/**
	 * Logs only; the real MobclickAgent records the session for analytics.
	 */
	public static void onResume(Context context) {
		Log.d(TAG, "session start " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "session end " + context.getClass().getName());
	}
}
