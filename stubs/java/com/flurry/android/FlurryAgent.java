/*
 * Stand-in for the Flurry analytics agent, which cannot be had. Written from its callers in the
 * spelling game, with only the members they call. It keeps what it is given in memory, so tests
 * can see it, and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlurryAgent {

	/** Events logged, in order. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/** API key of the last session started. */
	public static String apiKey;
	/** Sessions started and not yet ended. */
	public static int openSessions;
	/** Page views counted. */
	public static int pageViews;

	public static void onEvent(String eventId) {
		events.add(eventId);
	}

	public static synchronized void onStartSession(Context context, String key) {
		apiKey = key;
		openSessions++;
	}

	public static synchronized void onEndSession(Context context) {
		openSessions--;
	}

	public static synchronized void onPageView() {
		pageViews++;
	}
}
