package com.brarolix.spell;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.solvalor.R;

/**
 * It shows other applications and opens their page in the market.
 * 
 */

public class MoreApps extends Activity {

	/**
	 * This member is used for getting instance of the Google Analytics
	 */
	GoogleAnalyticsTracker tracker;

	/**
	 * Called when the activity is starting
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Obtain the shared Tracker instance.
		tracker = GoogleAnalyticsTracker.getInstance();

		// This is the same shared instance More starts, under the same key and 10 second dispatch
		// period. Each activity starts it in onCreate and stops it in onDestroy.
		tracker.start(getResources().getString(R.string.GOOGLE_ANALYTICS_KEY),
				10, this);

		tracker.trackPageView("moreappsview");

		setContentView(R.layout.moreapps);
		TextView more_apps = (TextView) findViewById(R.id.moreapps_textview);
		more_apps.setTypeface(Utility.getSketchRockwellFont(this));

		ImageView back = (ImageView) findViewById(R.id.moreapps_back);
		ImageView image = (ImageView) findViewById(R.id.moreapps_imageview);

		/**
		 * Open the application page in the google play
		 */
		image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The market is opened first. The Flurry and Analytics events are logged after
				// that call returns.
				Utility.openMarket(MoreApps.this);
				FlurryAgent.onEvent("dictionary_free");
				tracker.trackEvent("dictionary_free", "dictionary_free",
						"dictionary_free", 77);

			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this screen is closed; whatever is below it on the back stack is shown
				// again.
				finish();
			}
		});

		Utility.getTab(this);

	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// Paired with onEndSession in onStop. Failures are printed and do not stop the
			// activity from starting.
			FlurryAgent.onStartSession(this,
					getResources().getString(R.string.FLURRY_KEY));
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
		// Stop the tracker when it is no longer needed.
		tracker.stop();

		super.onDestroy();

	}

	@Override
	protected void onResume() {

		// Unlike More, this runs before super.onResume rather than after it.
		Utility.requestNewAd(this);
		super.onResume();
	}

}
