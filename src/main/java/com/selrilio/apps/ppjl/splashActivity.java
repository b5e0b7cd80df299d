package com.selrilio.apps.ppjl;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class splashActivity  extends Activity {
	    
	private MediaPlayer mediaPlayer;
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	        //打开背景显示欢迎页面logo
	    getWindow().setBackgroundDrawableResource(R.raw.egame_logo);
	    //启动闪屏bgm
	    mediaPlayer = MediaPlayer.create(this,R.raw.opening_sound);
	    mediaPlayer.setLooping(false);
	    mediaPlayer.start();
	    // After 3000 ms the handler opens the main activity and closes the splash, unless the
	    // user has left it before then (onDestroy removes the message).
	    mMainHandler.sendEmptyMessageDelayed(0,3000);

	}
	private Handler mMainHandler = new Handler() {
	     public void handleMessage(Message msg) {
	          Intent it = new Intent(splashActivity.this, paopaolong.class);  
	          splashActivity.this.startActivity(it);  
	          splashActivity.this.finish(); 
	    }
	};
		
	public void onDestroy(){
		super.onDestroy();
		// Stops and releases the opening sound when the splash closes early or hands over.
		mediaPlayer.stop();
		mediaPlayer.release();
		mMainHandler.removeMessages(0);
	}

}
