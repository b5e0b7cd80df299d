// Stand-in for China Unicom's billing SDK (not rebuilt): pay answers unpaid (flag 2) unless a test
// sets flag and error; the other calls are written to the Android log.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int lefttime, String error);
	}

	/** 1 paid, 2 failed with error, 3 cancelled. */
	public static int flag = 2;
	public static String error = "unpaid";
	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		listener.PayResult(paycode, flag, 0, error);
	}

	public void MoreGame(Context context) {
		Log.i("Utils", "MoreGame");
	}

	public void onResume(Context context) {
		Log.i("Utils", "onResume");
	}

	public void onPause(Context context) {
		Log.i("Utils", "onPause");
	}
}
