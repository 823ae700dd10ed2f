package xn.util;

import android.content.Context;

public class BitmapUtils {
	/**
	 * Converts dip to pixels for the context's screen density, rounded to the nearest pixel.
	 */
	static public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
