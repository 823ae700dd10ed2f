/*
 * Stand-in for the Google Analytics tracker of the Android analytics SDK, which cannot be had.
 * Written from its callers in the spelling game, with only the members they call. It keeps what
 * it is given in memory, so tests can see it, and sends nothing anywhere.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static GoogleAnalyticsTracker instance;

	/** Web property key of the running tracker; null before start and after stop. */
	public String accountId;
	/** Pages tracked, in order. */
	public final List<String> pageViews = Collections.synchronizedList(new ArrayList<String>());
	/** Events tracked, in order, each as "category/action/label/value". */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public void start(String accountId, int dispatchPeriod, Context context) {
		this.accountId = accountId;
	}

	public void trackPageView(String page) {
		pageViews.add(page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		events.add(category + "/" + action + "/" + label + "/" + value);
	}

	public void stop() {
		accountId = null;
	}
}
