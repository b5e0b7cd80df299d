// Stand-in for the KTPlay community SDK (not rebuilt): each call is written to the Android log.
package com.ktplay.open;

import android.content.Context;
import android.util.Log;

public class KTPlay {

	public static void startWithAppKey(Context context, String appKey, String appSecret) {
		Log.i("KTPlay", "startWithAppKey " + appKey);
	}

	public static void onResume(Context context) {
		Log.i("KTPlay", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("KTPlay", "onPause");
	}
}
