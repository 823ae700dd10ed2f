package com.solvalor.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the activities of the app in the order they were opened, so that the exit dialog can
 * finish all of them.
 */
public class ActivityManager {
	private static ActivityManager instance = null;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManager() {
	}

	public static ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void popActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	public void popAllActivity() {
		while (!activityStack.isEmpty()) {
			popActivity(activityStack.lastElement());
		}
	}
}
