package com.brarolix.app.xtremeutil.util;

/**
 * Listens for events from class `Task`.
 * When an exception is thrown within `Task.execute` 
 * i.e. a fatal error occurs the method `onFatalError` is called
 */
public interface TaskEventListener {
	/**
	 * Called on the UI thread with whatever execute threw.
	 */
	void onFatalError(Throwable error);
}
