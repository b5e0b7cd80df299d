// Stand-in for China Telecom's game service SDK (not rebuilt): the answer to CheckTool.exit.
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
