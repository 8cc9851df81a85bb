/*
 * Main game activity: it loads the native game library, initialises the native and network
 * helpers, starts PushServer and keeps the screen awake while the activity is in the foreground.
 * The wake lock is created in onCreate, taken in onResume and released in onPause, and the static
 * isForeground flag tracks the same state. instance is set in onCreate for static callers. saveLog
 * writes a text log to external storage and reports the outcome to a Lua callback.
 */
package org.cocos2dx.herosgame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;

import com.calratra.game.proxy.LJCocos2dxActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

public class Herosgame extends LJCocos2dxActivity{
	public static Herosgame instance;
	private PowerManager.WakeLock mWakeLock;

	public static boolean isForeground = false;

	static {
		// Runs when the class is initialised, so the native library is loaded before onCreate.
		System.loadLibrary("game");
	}
	public static void onNativeCrashed() {
		new RuntimeException("crashed here(native trace should follow after the Java trace)");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PSNative.init(this);
		PSNetwork.init(this);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and CPU on while it is held; the lock is
		// reference-counted by default, so each acquire in onResume is matched by the release in
		// onPause.
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Herosgame");
		Herosgame.instance = this;
		startService(new Intent(this, PushServer.class));
		
		regToWX();
	}
	
	public static void setAliasAndTags(String serverId, String userId){
	}
	@Override
	public void onResume() {
		Herosgame.isForeground = true;
		super.onResume();
		mWakeLock.acquire();
	}

	@Override
	public void onPause() {
		Herosgame.isForeground = false;
		super.onPause();
		mWakeLock.release();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the whole process when the activity is destroyed, so static state such as instance
		// does not outlive it.
		System.exit(0);
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Herosgame should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;

	}
	private void regToWX(){
	}
	static public void sendMsgToFriend(final String title,final String description, final float icon, final int luaCallbackFunction_){
	}
	
	static public void sendMsgToTimeLine(final String title, final String description, final float icon, final int luaCallbackFunction_){
	}
	
	/**
	 * Replaces herosgame.log in the external storage root with logs, then calls the Lua function
	 * with "success" or with the exception message; each failure path returns right after its own
	 * callback, so the callback runs once.
	 */
	static public void saveLog(String logs,  int luaCallbackFunction_){
			File sdCardDir = Environment.getExternalStorageDirectory();//获取SDCard目录 
			String fileName = sdCardDir.getPath() +"/herosgame.log";
			File saveFile = new File(fileName);
			if (saveFile.exists()) 
				saveFile.delete();
			try {
				saveFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction_,e.getMessage());
				return;
			}
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(saveFile);
				outStream.write(logs.getBytes());
				outStream.flush();
				outStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();  
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction_,e.getMessage());
				return;
			} catch (IOException e) {
				e.printStackTrace();
				try {
					if (outStream != null)
						outStream.close();
				} catch (IOException ce) {
					ce.printStackTrace();
				}
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction_,e.getMessage());
				return;
			}  
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction_,"success");
	}
}
