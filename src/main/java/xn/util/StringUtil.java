package xn.util;

public class StringUtil {
	/**
	 * True when the string is not null and holds more than blanks.
	 */
	static public boolean hasValue(String s) {
		return s != null && s.trim().length() > 0;
	}
}
