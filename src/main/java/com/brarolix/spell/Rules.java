/*
 * Shows the rules layout under the tab bar and reports the visit: a Google Analytics page view
 * from onCreate, a Flurry session from onStart to onStop, and a new ad on each resume. The tracker
 * started in onCreate is stopped in onDestroy.
 */
package com.brarolix.spell;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.solvalor.R;

/**
 * Shows the rules of the game, with the tab bar.
 */
public class Rules extends Activity {

	GoogleAnalyticsTracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Initializing GOOGLE Analytics
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(
				getResources().getString(R.string.GOOGLE_ANALYTICS_KEY), 10,
				this);
		tracker.trackPageView("rulesview");

		// Must run before setContentView, because Android throws if a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.rules);

		Utility.getTab(this);
	}

	@Override
	protected void onResume() {
		Utility.requestNewAd(this);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(this, getResources().getString(R.string.FLURRY_KEY));
			FlurryAgent.onPageView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		tracker.stop();
		super.onDestroy();
	}
}
