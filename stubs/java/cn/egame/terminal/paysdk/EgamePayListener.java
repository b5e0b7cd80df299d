// Stand-in for China Telecom's billing SDK (not rebuilt): the answer to EgamePay.pay.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> payInfo);

	void payFailed(Map<String, String> payInfo, int error);

	void payCancel(Map<String, String> payInfo);
}
