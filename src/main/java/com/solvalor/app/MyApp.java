/*
 * At application start, installs a CrashHandler as the process-wide default uncaught-exception
 * handler and keeps the ActivityManager returned by getScreenManager for activities to fetch. On a
 * crash, the handler broadcasts an APPBUTTON_CHENGED intent with mode "0" through the application
 * context, then hands the exception to the handler that was installed before it.
 */
package com.solvalor.app;

import android.content.Context;
import android.content.Intent;

import xn.app.MyApplication;

public class MyApp extends MyApplication {
	CrashHandler unhandler = null;
	private ActivityManager activityManager = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Uses the application context, which outlives any single activity, for sending the
		// broadcast.
		this.unhandler = CrashHandler.getInstance();
		this.unhandler.init(getAppContext());
		
		activityManager = ActivityManager.getScreenManager();
	}
	
	public ActivityManager getActivityManager() {
		return activityManager;
	}

	public void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	static class CrashHandler implements Thread.UncaughtExceptionHandler {
		public static final boolean DEBUG = true;
		private static CrashHandler INSTANCE;
		private Thread.UncaughtExceptionHandler mDefaultHandler;
		private Context ctx = null;

		private CrashHandler() {
		}

		/**
		 * Created lazily on first call; later calls return the same instance.
		 */
		public static CrashHandler getInstance() {
			if (INSTANCE == null) {
				INSTANCE = new CrashHandler();
			}
			return INSTANCE;
		}

		public void init(Context ctx) {
			this.ctx = ctx;
			// Keeps the handler that was in place before this one is set; set again, it keeps that one.
			if (Thread.getDefaultUncaughtExceptionHandler() != this)
				mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.APPBUTTON_CHENGED");
				intent.putExtra("mode", "0");
				this.ctx.sendBroadcast(intent);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
			// The saved handler then ends the process as it would without this one.
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		}

	}
}
