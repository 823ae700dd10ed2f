package com.brarolix.app.xtremeutil.util;

/**
 * The escaping helpers of commons-lang under the app's own name.
 */
public class StringEscapeUtils extends org.apache.commons.lang.StringEscapeUtils {
}
