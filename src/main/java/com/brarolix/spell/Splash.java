package com.brarolix.spell;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.solvalor.R;

/**
 * Launch screen shown for one second before Home opens.
 */
public class Splash extends Activity {

	GoogleAnalyticsTracker tracker;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Initializing GOOGLE Analytics
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(
				getResources().getString(R.string.GOOGLE_ANALYTICS_KEY), 10,
				this);

		tracker.trackPageView("splash");
		// Setting up flurry
		FlurryAgent.onEvent("application_launch");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FlurryAgent.onEvent("application_forground");
		setContentView(R.layout.splash);

		// Time gap between splash screen and home screen and moving to the home
		// screen
		Handler handler = new Handler();
		// After 1000 ms Home is opened and this screen is finished, so Back from Home does not
		// return here.
		handler.postDelayed(new Runnable() {

			public void run() {

				Utility.switchScreen(Splash.this, Splash.this, Home.class);

				finish();
			}
		}, 1000);

	}

	/*
	 * Restart this screen on configuration change
	 */
	public void onConfigurationChanged(Configuration newConfig) {

		// A configuration change opens a fresh Splash. This method is only called for changes the
		// manifest declares as handled.
		Utility.switchScreen(Splash.this, Splash.this,
				Splash.this.getClass());
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {

			tracker.trackEvent("application_launch", // Category
					"application_launch", // Action
					"application_launch", // Label
					77);

			// Start Flurry session
			FlurryAgent.onStartSession(Splash.this, getResources().getString(
					R.string.FLURRY_KEY));
			FlurryAgent.onPageView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {

			// Runs on every stop, including the one after the handoff to Home, so this event is
			// logged each time the splash leaves the screen.
			tracker.trackEvent("application_terminated", // Category
					"application_terminated", // Action
					"application_terminated", // Label
					77);

			// End Flurry session
			FlurryAgent.onEndSession(Splash.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		tracker.stop();
		// Log the termination event
		FlurryAgent.onEvent("application_terminated");

		super.onDestroy();

	}
}
