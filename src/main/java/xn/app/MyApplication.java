/*
 * Application subclass that exposes itself and its context through static getters, records the
 * screen size once at startup, and keeps a network-connected flag that a connectivity broadcast
 * receiver refreshes. onCreate fills all of this state, so the static getters return null and the
 * status map is null until it has run. The status map is a process-wide key/value store open to
 * any caller.
 */
package xn.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Display;

import java.util.HashMap;
import java.util.Map;

import xn.util.MobileUtil;

public class MyApplication extends Application 
{
	/**
	 * Read by AppUtil and MobileUtil through getAppContext, so it must be set before anything else
	 * in onCreate.
	 */
	static private Context context = null;
	static private MyApplication instance = null;
	
	private Map<String,Object> mAppStatus = null;

	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private boolean mHasNetwork = true;
	
	NetworkReceiver mReceiver = null;

	
	public void onCreate() {
		context = getApplicationContext();
		instance = this;
		
		mAppStatus = new HashMap<String,Object>();
		
		// MobileUtil.getDisplay reads the static context, which is why this comes after context is
		// assigned.
		Display d = MobileUtil.getDisplay();
		mScreenWidth = d.getWidth();
		mScreenHeight = d.getHeight();
		
		// Sets the first value before the receiver is registered, so hasNetwork is meaningful
		// before any broadcast arrives.
		checkNetwork();
		
		// 初始化网络状态广播监察
		mReceiver = new NetworkReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, filter);
	}
	
	public void onTerminate() {
		super.onTerminate();		
		unregisterReceiver(mReceiver);
	}

	
	static public Context getAppContext() {
		return context;
	}
	
	static public MyApplication getInstance() {
		return instance;
	}
	
	public void checkNetwork() {
		mHasNetwork = MobileUtil.hasNetwork();
	}
	
	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}
	
	public boolean hasNetwork() {
		return mHasNetwork;
	}
	
	public Map<String,Object> getAppStatus() {
		return mAppStatus;
	}
	
	public String getAppString(String key) {
		Object v = mAppStatus.get(key);
		// Returns null both for a missing key and for a key mapped to null; otherwise it returns
		// the value's toString.
		return (v != null) ? v.toString() : null;
	}
	
	public Object getAppValue(String key) {
		return mAppStatus.get(key);
	}
	
	public void setAppValue(String key,Object v) {
		mAppStatus.put(key, v);
	}
	
	public void removeAppValue(String key) {
		mAppStatus.remove(key);
	}
	
	public void clearAppValues() {
		mAppStatus.clear();
	}
	
	class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context,Intent intent) {
			// Reaches the application through the static instance, which is the same object once
			// onCreate has run.
			MyApplication app = MyApplication.getInstance();
			app.checkNetwork();
		}
	}
}
