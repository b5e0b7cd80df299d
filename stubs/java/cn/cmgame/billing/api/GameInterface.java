// Stand-in for China Mobile's billing SDK (not rebuilt): doBilling answers unpaid (code 2) unless a
// test sets resultCode; exit asks in a confirm dialog; the other calls are written to the Android log.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class GameInterface {

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** 1 paid, 2 failed, any other cancelled. */
	public static int resultCode = 2;

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp");
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(resultCode, billingIndex, null);
	}

	public static void exit(Context context, GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("Exit the game?")
				.setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirmExit())
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancelExit()).show();
	}

	public static void viewMoreGames(Context context) {
		Log.i("GameInterface", "viewMoreGames");
	}
}
