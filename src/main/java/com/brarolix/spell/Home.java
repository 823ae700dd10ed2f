/*
 * Shows the start screen and starts analytics. It greets the stored player name, or shows the
 * button to create one when none is saved, and opens Countdown when start is tapped. The create
 * button sets Utility.comingFromHome, opens Username and finishes this screen. Flurry sessions
 * follow onStart and onStop, and the tracker is stopped in onDestroy.
 */
package com.brarolix.spell;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.solvalor.R;

public class Home extends Activity {
	GoogleAnalyticsTracker tracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		tracker = GoogleAnalyticsTracker.getInstance();
		// Start tracker: replace with your GA web property key, defined in
		// values.xml
		tracker.start(this.getResources().getString(R.string.GOOGLE_ANALYTICS_KEY), 10,
				this);
		// Track a page view:
		tracker.trackPageView("homeview");

		setContentView(R.layout.main);
		
		final ImageView createUsername  = (ImageView)findViewById(R.id.createuser);
		
		TextView welcome = (TextView)findViewById(R.id.welcome_textview);
		welcome.setTypeface(Utility.getSketchRockwellFont(Home.this));
		createUsername.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utility.comingFromHome  = true;
				Intent i = new Intent();
				i.setClass(Home.this, Username.class);
				startActivity(i);
				finish();
			}
		});

		SharedPreferences settings = getSharedPreferences(getString(R.string.PREFS_NAME), MODE_PRIVATE);
		// An empty default means no name is saved; any non-empty name hides the create button and
		// is appended to the welcome text after a space, followed by "!".
		String name  = settings.getString("Selected_Name", "");
		if(!name.equalsIgnoreCase("")) {
			createUsername.setVisibility(View.INVISIBLE);
			welcome.setText(welcome.getText().toString() + " " + name + "!");
		}
		else {
			welcome.setVisibility(View.INVISIBLE);
		}
		
		ImageView start = (ImageView) findViewById(R.id.start);
		
		start.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
					// Google Analytics and Flurry each record the start event around the switch to
					// Countdown.
					tracker.trackEvent("startgame", "startgame", "startgame", 77);
					Utility.switchScreen(Home.this, Home.this, Countdown.class);
					FlurryAgent.onEvent("start game");
			}
		});
		Utility.getTab(this);
		Utility.SLIDING_DRAWER.open();
		
	
	}
	protected void onResume() {
		// Requests a new ad each time the screen returns to the foreground.
		Utility.requestNewAd(this);
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Do analytics tracking here (e.g. starting a new session)
		try {
		FlurryAgent.onStartSession(Home.this, this.getResources().getString(R.string.FLURRY_KEY));
		FlurryAgent.onPageView();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();

	try {
			FlurryAgent.onEndSession(Home.this);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	protected void onDestroy() {
		tracker.stop();
		super.onDestroy();
	}
}
