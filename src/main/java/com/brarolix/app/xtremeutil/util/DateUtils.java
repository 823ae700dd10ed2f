package com.brarolix.app.xtremeutil.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers for the log.
 */
public class DateUtils {

	/**
	 * Formats a time in milliseconds as local date and time, e.g. "2012-03-04 05:06:07.089".
	 */
	public static String formatTimeStamp(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(millis));
	}
}
