// Stand-in for the TalkingData analytics SDK (not rebuilt): each call is written to the Android log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {

	public static int sPlatformType;

	public static void init(Context context, String appId, String channel) {
		Log.i("TalkingDataGA", "init " + appId + " " + channel + " " + sPlatformType);
	}

	public static void onResume(Context context) {
		Log.i("TalkingDataGA", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("TalkingDataGA", "onPause");
	}
}
