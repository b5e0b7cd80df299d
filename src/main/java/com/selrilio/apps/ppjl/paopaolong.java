/*
 * Hosts the game's main Cocos2d-x activity and the static bridge methods its native code can call.
 * onCreate stores the activity in ctx, checks the package name, builds a device ID, holds a screen
 * wake lock and starts the carrier billing and analytics SDKs. The lifecycle methods then pass
 * resume and pause on to those SDKs and release or retake the wake lock. Purchase, exit and
 * more-games requests each pick a carrier SDK through getOperatorsType and run on the UI thread,
 * and purchase outcomes go back through the native setPurchase methods. Every static helper reads
 * ctx, so onCreate must have run first.
 */
package com.selrilio.apps.ppjl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.selrilio.apps.ppjl.wxapi.Util;
import com.ktplay.open.KTPlay;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unicom.dcLoader.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;

public class paopaolong extends Cocos2dxActivity {
	
	/**
	 * Set to the running activity in onCreate and read by every static method below; a call made
	 * before onCreate would find it null.
	 */
	public static Activity ctx = null;
	/**
	 * Product of the latest purchase request; the carrier callbacks read it when they fire, so
	 * each result is reported for the most recently requested product.
	 */
	static String m_productID;
	public static String APP_ID ="YOUR_WECHAT_APP_ID";
	public static String APP_SECRET="YOUR_WECHAT_APP_SECRET";
	private static String m_DeviceID = null;
	/**
	 * Handed out once by getInviteID, which clears it after reading.
	 */
	public static String m_InviteID = null;
	//默认音效开
	private static int g_sound_open = 1; 
	
	/**
	 * Gate for debugPrintf; it is false as set here and nothing shown changes it, so debug output
	 * stays silent.
	 */
	private static boolean g_isDebug = false;
	/**
	 * These flags are set once the matching SDK has started. onResume and onPause check them so
	 * SDK calls happen only after init, and the init methods check them so each SDK starts at most
	 * once.
	 */
	private static boolean g_isInitedTalkingData = false;
	private static boolean g_isInitedKTPlay = false;
	
    
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		ctx = this;
		// Runs first so that a wrong package name ends the process before any SDK is started.
		initSDK();
		initDeviceID();
		enablePowerSetting();							//禁止系统进入休眠
		
		EgamePay.init(this);
		GameInterface.initializeApp(this);
		// initKTPLay posts to the UI thread, and onCreate already runs there, so
		// Activity.runOnUiThread runs the task at once and g_isInitedKTPlay is set before
		// onResume.
		initKTPLay();
		initTalkingData("YOUR_TALKINGDATA_APP_ID","360");
	}
	
	@Override
	public void onResume(){
		EgameAgent.onResume(ctx);
		Utils.getInstances().onResume(ctx);
		if(g_isInitedKTPlay)		KTPlay.onResume(ctx);
		if(g_isInitedTalkingData) 	TalkingDataGA.onResume(ctx);
		
		enablePowerSetting();										//恢复运行之后禁止系统进入休眠
		super.onResume();
	}
	
	@Override
	public void onPause(){
		EgameAgent.onPause(ctx);
		Utils.getInstances().onPause(ctx);
		if(g_isInitedKTPlay)		KTPlay.onPause(ctx);
		if(g_isInitedTalkingData) 	TalkingDataGA.onPause(ctx);
		
		disablePowerSetting();										//应用暂停之后需要解除禁止系统进入休眠的限制
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		disablePowerSetting();										//应用退出之后无条件解除禁止系统进入休眠的限制
		super.onDestroy();
	}
	
	/**
	 * Compares the runtime package name with a fixed one; on a mismatch it finishes the activity
	 * and exits the VM, so nothing after it in onCreate runs.
	 */
	public  void initSDK()
	{
		String packageName = getPackageName();
		if(!packageName.equals("com.selrilio.apps.ppjl")){
			debugPrintf("packageName is wrong");
			finish();
			System.exit(0);
		}
	}
	
	public static void addNoticfy(String title,String content,int delalt,int key,int repeatTime)
	{
	}

	public static void deleteNoticfy(int key)
	{
	}

	/*
		*@功能简述:初始化KTPlay
		*@工程函数:initKTPlay
	*/
	public static void initKTPLay(){

		debugPrintf("initKTPlay");
		if(!g_isInitedKTPlay){
			ctx.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					KTPlay.startWithAppKey(ctx,"YOUR_KTPLAY_APP_KEY","YOUR_KTPLAY_APP_SECRET");
					g_isInitedKTPlay = true;
				}
			});
		}
	}

	/*
		*@功能简述:注册talkingdata sdk数据收集
		*@工程函数:initTalkingData
	*/
	public static void initTalkingData(String app_id,String channel){
		if(!g_isInitedTalkingData){
			TalkingDataGA.sPlatformType = 1;
			TalkingDataGA.init(ctx,app_id,channel);
			g_isInitedTalkingData = true;
		}
	}

	/**
	 * Finishes the activity and then kills the process, so no later lifecycle work can be relied
	 * on after this call.
	 */
	public static void forceExitGame()
	{
		debugPrintf("forceExitGame");
		ctx.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static void onExitGame()
	{
		debugPrintf("onExitGame");
		ctx.runOnUiThread(new Runnable() {
	            @Override
	            public void run() 
	            {
	            	// Code 1 shows the mobile SDK's exit dialog and quits only on confirm; codes 0
	            	// and 2 quit at once; code 3 uses CheckTool's exit dialog. getOperatorsType
	            	// returns only 0 to 3, so every code has a branch.
	            	int l_currentOperators =  getOperatorsType();
		    		if(l_currentOperators == 1)					//中国移动
		    		{
	            		GameInterface.exit(ctx, new GameInterface.GameExitCallback() {
		    				@Override
		    				public void onConfirmExit() {
		    					forceExitGame();

		    				}

		    				@Override
		    				public void onCancelExit() {
		    				}
		    			});
		    		}
		    		else if (l_currentOperators == 2)					//中国联通
		    		{
		    			forceExitGame();
		    		}
		    		else if(l_currentOperators == 0)			//无sim卡
		    		{
		    			forceExitGame();
		    		}
		    		else if(l_currentOperators == 3)			//中国电信
		    		{
		    			CheckTool.exit(ctx, new ExitCallBack() {
	
									@Override
									public void exit()
									{
										forceExitGame();
									}
	
									@Override
									public void cancel()
									{
									}
	
								});
		    		}
	            }
		});
	}
	
	public static void onMoreGame()
	{
		debugPrintf("onExitGame");
		ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() 
            {
            	// Code 0 (no SIM or unknown carrier) matches no branch, so nothing is shown.
            	int l_currentOperators =  getOperatorsType();
            	if( l_currentOperators == 1)
            	{
            		GameInterface.viewMoreGames(ctx);
            	}
            	else if ( l_currentOperators == 2)
            	{
            		Utils.getInstances().MoreGame(ctx);
            	}
            	else if(l_currentOperators == 3)
			{
				CheckTool.more(ctx);
			}
            }
		});
	}
	public static int getMonth()
	{
		Calendar cal = Calendar.getInstance();//使用日历类
		// Calendar.MONTH counts from 0, so January gives 0 + 1 = 1 and the result runs from 1 to
		// 12.
		return  cal.get(Calendar.MONTH)+1;

	}
	public static int getOperaterVersion()
	{
		return 0;
	}
	
	/*
	 * @功能简述: 获取目前音效设置，1为开，0为关
	 * @工程函数：getSoundStatus
	 */
	public static int getSoundStatus()
	{
		debugPrintf("getSoundStatus:"+g_sound_open);

		return g_sound_open;
	}

	public static void getGivensListForProduct()
	{
		debugPrintf("getGivensListForProduct");
		ctx.runOnUiThread(new Runnable() {
	            @Override
	            public void run() 
	            {
	            }
		});
	}

	public void getGivensForProduct(String productId)
	{	
	}
	
	public static String getWeChatAppID()
	{
		return APP_ID;
	}
	public static String getWeChatAppSecret()
	{
		return APP_SECRET;
	}
	public static void initWeChat()
	{
	}
	public static int checkInstalled()
	{
		return 0;
		
	}
	public static void loginWX()
	{
		ctx.runOnUiThread(new Runnable() {
	            @Override
	            public void run() 
	            {
	            }
		});
		
	}	
	public static String checkNickyName(String name)
	{
		debugPrintf("checkNickyName:"+name);
		// The two surrogate-pair ranges cover code points U+1F000 to U+1F7FF, and the third range
		// covers U+2600 to U+27FF. Each match is one code point and becomes a single '#', e.g.
		// "Tom😀" (U+1F600) returns "Tom#".
		Pattern p = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		Matcher inputMatcher = p.matcher(name);
		StringBuffer sb = new StringBuffer();
		while (inputMatcher.find()) {
			inputMatcher.appendReplacement(sb, "#");
			debugPrintf("checkNickyName:"+sb.toString());
		}
		// Copies the text after the last match; without it the end of the name would be lost.
		inputMatcher.appendTail(sb);
		debugPrintf("checkNickyName:"+sb.toString());
		return sb.toString();
	}
	private static String m_title;
	private static String m_text;
	private static String m_URL;
	private static String m_path;
	private static int m_scene;
	public static void sendMsgToWX(String title,String text,String URL,String path,int scene)
	{
		m_title = title;
		m_text = text;
		m_URL = URL;
		m_path = path;
		m_scene = scene;
		ctx.runOnUiThread(new Runnable() {
	            @Override
	            public void run() 
	            {
	            }
		});
		
	}

	public static String getDeviceID() {
		debugPrintf("getDeviceID:"+m_DeviceID);
		return m_DeviceID;
	}

	public static String getInviteID() {
    	debugPrintf("getInviteID:"+m_InviteID);
		String l_invite_id = m_InviteID;
		// Cleared after reading, so a second call returns null until something sets the field
		// again.
		m_InviteID = null;
		return l_invite_id;
	}

	@SuppressLint("NewApi")
	private void initDeviceID(){
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, androidId;
		// String concatenation turns a null ID into the text "null", so both parts always hash.
		// The UUID takes the Android ID hash as its high 64 bits and the telephony ID hash as its
		// low bits, each an int widened to long.
		tmDevice = "" + tm.getDeviceId();
		androidId = "" + Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(),tmDevice.hashCode());
		m_DeviceID = deviceUuid.toString();
	}
	//////////////////pay/////////////////////////////////////////
	private static void purchaseProduct(String productID)
	{
		m_hasSimCard = hasSimCard();
		m_hasNet				= isNetworkConnected();
		// Stored in the static field because the UI-thread runnable and all three carrier
		// callbacks read it later.
		m_productID 	= productID;
		ctx.runOnUiThread(new Runnable() {
	            @Override
	            public void run() 
	            {
	            	debugPrintf("单机支付SDK测试");
	            	int l_currentOperators =  getOperatorsType();
	        		if(l_currentOperators == 1)					//中国移动
	        		{
	        			GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
	        				@Override
	        				public void onResult(int resultCode, String billingIndex, Object arg) {
	        					String result = "";
	        					// The mobile billing callback treats 1 as success, 2 as failure
	        					// with an empty error, and any other code as a cancel reported
	        					// with the text "cancel".
	        					switch (resultCode) {
	        					case 1:
	        						result = "购买道具：[" + billingIndex + "] 成功！";
	        						setPurchaseSucceeded(m_productID);
	        						break;
	        					case 2:
	        						result = "购买道具：[" + billingIndex + "] 失败！";
	        						setPurchaseFailed(m_productID, "");
	        						break;
	        					default:
	        						result = "购买道具：[" + billingIndex + "] 取消！";
	        						setPurchaseFailed(m_productID, "cancel");
	        						break;
	        					}
	        					debugPrintf(result);
	        				}
	        			};
	        			GameInterface.doBilling(ctx, true, true, m_productID, null, payCallback);
	        		}
	        		else if (l_currentOperators == 2)					//中国联通
	        		{
	        			// The outcome arrives later in paylistener.PayResult.
	        			Utils.getInstances().pay(ctx, m_productID,new paylistener());
	        		}
	        		else if(l_currentOperators == 3)
				{
					HashMap<String, String> payParams = new HashMap<String, String>();
					// The Egame SDK receives the product ID under the toolsAlias key.
					payParams.put("toolsAlias", m_productID);
					Pay(payParams);
				}
	            }
		});
	}

	/**
	 * Each of the three listener callbacks maps to one native report: success, failure with the
	 * numeric error as text, or failure with "cancel".
	 */
	static void Pay(HashMap<String, String> payParams){
		debugPrintf("支付SDK测试");
		EgamePay.pay(ctx, payParams, new EgamePayListener(){
			public void paySuccess(Map<String, String> payInfo){
				debugPrintf("道具"+payInfo.get("toolsDesc")+"支付成功");
				setPurchaseSucceeded(m_productID);
			}
			public void payFailed(Map<String, String> payInfo, int error){
				debugPrintf("道具"+payInfo.get("toolsDesc")+"支付失败：错误代码："+error);
				setPurchaseFailed(m_productID,String.valueOf(error));
			}
			public void payCancel(Map<String, String> payInfo){
				debugPrintf("道具"+payInfo.get("toolsDesc")+"支付已取消");
				setPurchaseFailed(m_productID,"cancel");
			}
		});
	}

	static class paylistener implements Utils.UnipayPayResultListener
	{

		@Override
		public void PayResult(String paycode, int flag, int lefttime, String error) {
			// Flag 1 is success, 2 is failure with the SDK's error text, and 3 is cancel; any
			// other flag reports nothing to native code.
			switch (flag)
			{
				case 1:
					debugPrintf("道具"+paycode+"支付成功");
					setPurchaseSucceeded(m_productID);
					break;
				case 2:
					debugPrintf("道具"+paycode+"支付失败：错误代码："+error);
					setPurchaseFailed(m_productID,error);
					break;
				case 3:
					debugPrintf("道具"+paycode+"支付已取消");
					setPurchaseFailed(m_productID,"cancel");
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Implemented in native code and called from the billing callbacks, which report a cancel as
	 * setPurchaseFailed with the error "cancel".
	 */
	public static native void setPurchaseCancel(String productId);
    public static native void setPurchaseSucceeded(String productId);
    public static native void setPurchaseFailed(String productId, String error);
	/////////////////end pay/////////////////////////////////////
	
	@SuppressLint("Wakelock")
	public void enablePowerSetting(){
		// Creates and acquires a lock only when the field is null, so the calls from onCreate and
		// onResume do not stack two acquisitions; SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and
		// bright.
		if (m_WakeLock == null) {
			m_WakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PPL");
			m_WakeLock.acquire();
		}
	}
	
	public void disablePowerSetting(){
		// Nulling the field after release lets the next enablePowerSetting create a fresh lock; a
		// null or unheld lock is left as it is.
		if (m_WakeLock != null && m_WakeLock.isHeld()) {
			m_WakeLock.release();
			m_WakeLock = null;
		}
	}
	PowerManager.WakeLock m_WakeLock = null;

	public static void debugPrintf(String text) {
		if (g_isDebug) {
			System.out.println(text);
		}
	}
	
	public static boolean isNetworkConnected() {
		boolean netWorkState = false;
		// Returns false when no activity is set or there is no active network; otherwise the
		// result is NetworkInfo.isAvailable().
		if(ctx==null) return netWorkState;
		ConnectivityManager mConnectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if(mNetworkInfo!=null)
		{
			if(mNetworkInfo.isAvailable())
				debugPrintf("isNetworkConnected:true");
		else
				debugPrintf("isNetworkConnected:false");
			netWorkState = mNetworkInfo.isAvailable();
		}
		else
			debugPrintf("isNetworkConnected:false");
		return netWorkState;
	}
	public static boolean hasSimCard(){
		boolean flag = false;
		if(ctx==null) return flag;
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(TELEPHONY_SERVICE);
		int stateCode = tm.getSimState();
		// Only SIM_STATE_READY counts; absent, locked or unknown states all give false.
		if (stateCode == TelephonyManager.SIM_STATE_READY){
			flag = true;
		}
		debugPrintf("hasSimCard:"+flag);
		return flag;
	}

	
	//裁剪图片
	public static void clippingPicture(String name,String save_name)
	{
		Bitmap l_bmp = BitmapFactory.decodeFile(name);
		// The output file is deleted before the decode result is checked, so an image that fails
		// to decode leaves nothing at save_name.
		if(l_bmp != null)
			l_bmp = Util.toRoundBitmap(l_bmp);
		File f = new File(save_name);
		if(f.exists())
			f.delete();
		if(l_bmp == null)
			return;
		try {
			FileOutputStream out = new FileOutputStream(f);
			l_bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		}
		catch (FileNotFoundException e) {e.printStackTrace();}
		catch (IOException e) {e.printStackTrace();}
	}
	
	public static String getFileData(String path)
	{
		debugPrintf("getFileData:"+path);
		InputStream inputStream = null;
    	InputStreamReader inputReader = null;
    	BufferedReader bufferReader = null;
    	StringBuffer strBuffer = new StringBuffer();

    	try {
    		inputStream = new FileInputStream(path);
    		inputReader = new InputStreamReader(inputStream);
    		bufferReader = new BufferedReader(inputReader);

    		// Read String Line By Line
    		String line = "";
    		// readLine strips line endings and the lines are joined with no separator, so a file
    		// with the lines a and b returns "ab".
    		while ((line = bufferReader.readLine()) != null) {
    			debugPrintf("getFileData:line->"+line);
    			strBuffer.append(line);
    		}
    	} catch (IOException e) {
    		// On a read error, including a missing file, the text read so far is returned; it is
    		// empty if opening failed.
    		debugPrintf("getFileData:"+e.getMessage());
    	} finally {
    		try {
    			if (inputStream != null) inputStream.close();
    			if (inputReader != null) inputReader.close();
    			if (bufferReader != null) bufferReader.close();
    		} catch (IOException e) {}
    	}
    	return strBuffer.toString();
	}

	/**
	 * 判断当前手机卡的运营商类型
	 * @return 0无sim卡或未知，1中国移动，2中国联通，3中国电信
	 */
	public static int getOperatorsType() 
	{

		int result = 0;
		// 获取手机的IMSI号，按其前缀判断运营商
		TelephonyManager telManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId gives the SIM's IMSI or null, and its first five digits pick the
		// carrier. For example, an IMSI starting 46002 gives 1, one starting 46001 gives 2, and
		// null or any other prefix gives 0.
		String imsi = telManager.getSubscriberId();

		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				// 中国移动
				result = 1;
			} else if (imsi.startsWith("46001")) {
				// 中国联通
				result = 2;
			} else if (imsi.startsWith("46003")) {
				// 中国电信
				result = 3;
			}
		}

		debugPrintf("onMTARegister:"+result);
		return result;
	}

	/**
	 * 计算字节数组的md5值
	 * @param res 传入字节数组
	 * @return 32位md5十六进制字符串加上固定后缀
	 */
	public static final String MD5(byte[] res) {
		String retValue = "";
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest msgDig = MessageDigest.getInstance("MD5");
			msgDig.update(res);
			byte[] mdRes = msgDig.digest();
			int len = mdRes.length;
			char mdRetValue[] = new char[len * 2];
			int k = 0;
			for (int i = 0; i < len; i++) {
				byte byteTemp = mdRes[i];
				// The shift works on the byte widened to int, and the mask keeps only the high
				// nibble. For example, byte 0xA7 becomes 0xFFFFFFA7, and >>> 4 then & 0xf gives
				// 0xA; the low nibble gives 0x7, so the pair is "a7".
				mdRetValue[k++] = hexDigits[byteTemp >>> 4 & 0xf];
				mdRetValue[k++] = hexDigits[byteTemp & 0xf];
			}
			// The 16-byte digest gives 32 hex characters, and a fixed suffix is appended; if MD5
			// is unavailable, the empty string is returned.
			retValue = new String(mdRetValue)+"YOUR_SIGN_SALT";
		} catch (Exception e) {
			e.printStackTrace();

		}
		return retValue;
	}
	public static String getSign() {
		String signString = "";
		byte[] signBytes = null;
		PackageManager p = ctx.getPackageManager();
		// Scans all installed packages for this app's own package name and takes its first signing
		// certificate; if no package matches, getSign returns the empty string.
		List<PackageInfo> apps = p.getInstalledPackages(PackageManager.GET_SIGNATURES);
		Iterator<PackageInfo> iter = apps.iterator();
		while (iter.hasNext()) {
			PackageInfo pi = iter.next();

			if (pi.packageName.equals("com.selrilio.apps.ppjl")) {
				signBytes = pi.signatures[0].toByteArray();
				break;
			}

		}
		if (signBytes != null) {
			signString = MD5(signBytes);

		}
		debugPrintf("getSign:"+signString);
		return signString;
	}
	private static boolean m_hasSimCard;
	private static boolean m_hasNet;
	private static int m_payWay;
}
