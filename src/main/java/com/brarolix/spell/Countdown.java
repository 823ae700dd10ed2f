/*
 * Shows a five-step countdown and then opens GamePlay. onCreate starts analytics, sets the layout
 * and schedules a timer task that sets the count view's font and then shows 5 down to 1 at
 * half-second intervals on the UI thread. The task then cancels the timer and switches screens
 * only if flag is still true. onDestroy clears flag, so leaving early keeps the countdown from
 * launching the game, and a configuration change finishes the screen.
 */
package com.brarolix.spell;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.solvalor.R;

import java.util.Timer;
import java.util.TimerTask;

public class Countdown extends Activity {

	TextView count;
	Timer requestIntervalTimer;
	GoogleAnalyticsTracker tracker;
	boolean flag;
	
	public Countdown(){
		flag =  true;
	}
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tracker = GoogleAnalyticsTracker.getInstance();
		// Start tracker: replace with your GA web property key, defined in
		// values.xml
		tracker.start(this.getResources().getString(R.string.GOOGLE_ANALYTICS_KEY), 10,
				this);
		// Track a page view:
		tracker.trackPageView("countdownview");

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.countdown);
		Utility.LockScreenRotation(this);
		requestIntervalTimer = new Timer();
		requestIntervalTimer.schedule(new TimerTask() {
			public void run() {
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							// count is assigned on the UI thread, and the updates below are posted
							// after this one, so they run with it set.
							count = (TextView) findViewById(R.id.count_textview);
							count.setTypeface(Utility.getSketchRockwellFont(Countdown.this));
						}
					});
					for (int i=5;i>0;i--) {	
						// The anonymous Runnable cannot capture the changing loop variable, so a
						// final copy is taken.
						final int c = i;
						runOnUiThread(new Runnable() {
							public void run() {
								count.setText(""+ c);
							}
						});
						Thread.sleep(500);
					}
					// The task was scheduled to repeat every 500 ms, but its loop already takes
					// about 2.5 s; cancelling here keeps a second run from starting.
					requestIntervalTimer.cancel();
					// flag is set true in the constructor and cleared when the screen is destroyed.
					if(flag){
						Utility.switchScreen(Countdown.this, Countdown.this, GamePlay.class);
						finish();
					}
				} catch (Exception e) {
					requestIntervalTimer.cancel();
				}
			}
		}, 0, 500);
		Utility.getTab(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Do analytics tracking here (e.g. starting a new session)
		try {
		FlurryAgent.onStartSession(this, this.getResources().getString(R.string.FLURRY_KEY));
		FlurryAgent.onPageView();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();

	try {
			FlurryAgent.onEndSession(this);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	protected void onDestroy() {
		requestIntervalTimer.cancel();
		flag = false;
		tracker.stop();
		super.onDestroy();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		finish();
		super.onConfigurationChanged(newConfig);
	}

	
}
