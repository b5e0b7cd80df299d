// Stand-in for China Telecom's billing SDK (not rebuilt): pay answers payFailed (unpaid) with the
// params it was given unless a test sets answer; the calls are written to the Android log.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgamePay {

	public static final int PAID = 0;
	public static final int CANCELLED = 1;
	/** PAID, CANCELLED, or else the error code that payFailed gives. */
	public static int answer = -1;

	public static void init(Activity activity) {
		Log.i("EgamePay", "init");
	}

	public static void pay(Context context, Map<String, String> payParams, EgamePayListener listener) {
		Log.i("EgamePay", "pay " + payParams);
		if (answer == PAID)
			listener.paySuccess(payParams);
		else if (answer == CANCELLED)
			listener.payCancel(payParams);
		else
			listener.payFailed(payParams, answer);
	}
}
