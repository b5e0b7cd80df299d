// Stand-in for China Telecom's analytics SDK (not rebuilt): each call is written to the Android log.
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

public class EgameAgent {

	public static void onResume(Context context) {
		Log.i("EgameAgent", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("EgameAgent", "onPause");
	}
}
