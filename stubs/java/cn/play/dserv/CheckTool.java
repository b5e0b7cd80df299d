// Stand-in for China Telecom's game service SDK (not rebuilt): exit asks in a confirm dialog; more is
// written to the Android log.
package cn.play.dserv;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class CheckTool {

	public static void exit(Context context, ExitCallBack callback) {
		new AlertDialog.Builder(context).setMessage("Exit the game?")
				.setPositiveButton(android.R.string.ok, (dialog, which) -> callback.exit())
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.cancel()).show();
	}

	public static void more(Context context) {
		Log.i("CheckTool", "more");
	}
}
