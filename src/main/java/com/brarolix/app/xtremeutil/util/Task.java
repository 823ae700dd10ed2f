package com.brarolix.app.xtremeutil.util;

import android.os.Handler;
import android.os.Looper;

/**
 * This is the base-class for representing a Task to be executed asyncronously.
 * The method `execute` is called when the task is run. If `execute` throws,
 * the listener set with the static-method `setEventListener` is told about
 * the fatal error; without a listener the process exits.
 */
public abstract class Task implements Runnable {
	private static TaskEventListener _listener;

	public static void setEventListener(TaskEventListener listener) {
		_listener = listener;
	}
	public static void removeEventListener() {
		_listener = null;
	}

	/**
	 * Final so subclasses put their work in execute; any Throwable, including Error, is caught
	 * here.
	 */
	public final void run() {
		try {
			execute();
		} catch (final Throwable t) {
			System.err.println(t.getMessage());
			// The listener call or the exit runs on the UI thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					alertAndExit(t);
				}
			});
		}
	}

	public abstract void execute();

	/**
	 * The listener is static and shared by every task, so the last one set wins; without one the
	 * process exits with status 1.
	 */
	private void alertAndExit(Throwable t) {
		if (_listener != null) {
			_listener.onFatalError(t);
		} else {
			System.exit(1);
		}
	}
}
