/*
 * Shows the leaderboard as a column of rows under a heading row. onCreate starts a worker thread
 * that fetches the leaderboard through GetLeaderboards and parses it with MIssSpellRss into
 * ScoreDetails, then builds the heading row itself. The worker hands the list to the UI thread,
 * which inflates one scores row per entry into scoreboard_box. The fields data1, scoreboard_box
 * and linflater are shared by onCreate, the worker and that UI runnable. The back arrow re-enables
 * a control on the Result screen and closes this one, and pausing closes it as well.
 */
package com.brarolix.spell;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.brarolix.network.GetLeaderboards;
import com.brarolix.parser.MIssSpellRss;
import com.brarolix.parser.ScoreDetails;
import com.solvalor.R;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class Scoreboard extends Activity {

	GoogleAnalyticsTracker tracker;
	/**
	 * Written by the worker thread and read by the UI runnable; it stays null when the fetch
	 * throws, which the runnable treats as nothing to show.
	 */
	List<ScoreDetails> data1;
	LinearLayout scoreboard_box;
	LayoutInflater linflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initializing GOOGLE Analytics
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(
				getResources().getString(R.string.GOOGLE_ANALYTICS_KEY), 10,
				this);
		tracker.trackPageView("scoreboardview");

		// Android requires window features to be requested before setContentView adds content, so
		// this call must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scorecard);

		// Lock the screen rotation
		Utility.LockScreenRotation(Scoreboard.this);

		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {

				try {
					// The network call and the parse both run here, off the UI thread; the two
					// caught exceptions are swallowed, leaving data1 null.
					data1 = new MIssSpellRss()
							.getArticles(new GetLeaderboards()
									.getLeaderboards(Scoreboard.this));

				} catch (ClientProtocolException e) {

				} catch (IOException e) {

				}

				// Views may only be changed on the UI thread. Posted from the worker, this
				// runnable waits in the UI queue until onCreate has returned, so scoreboard_box
				// and linflater are already set and the heading row is already first in the box.
				runOnUiThread(new Thread() {
					public void run() {

						// Nothing to show if the leaderboard could not be loaded
						if (data1 == null)
							return;

						// One row for each entry, best first; an empty list adds no rows.
						for (int i = 0; i < data1.size(); i++) {
							View myView = linflater.inflate(R.layout.scores,
									null);

							TextView username = (TextView) myView
									.findViewById(R.id.usernames);
							TextView time = (TextView) myView
									.findViewById(R.id.time);
							TextView date = (TextView) myView
									.findViewById(R.id.date);

							username.setText(data1.get(i).getUserName());
							time.setText( data1.get(i).getScore()+" sec");
							date.setText(data1.get(i).getDate());

							// Names over 14 characters are cut to 14 plus two dots, so a
							// 20-character name shows as 16 characters.
							if (username.getText().length() > 14)
								username.setText(username.getText().toString()
										.substring(0, 14)
										+ "..");
							// Right padding is a share of the screen
							// width less 30, truncated by integer division. A 480-pixel portrait
							// screen gives 450, so 27 for the date and 49 for the time.
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								int width = (getWindowManager()
										.getDefaultDisplay().getWidth() - 30);
								date.setPadding(0, 0,
										(width * 6) / 100, 0);
								time.setPadding(0, 0, (width * 11) / 100,
										0);
							} else {
								// Landscape keeps the date share but widens the time share to 17
								// percent; an 800-pixel width gives 770, so 46 for the date and
								// 130 for the time.
								int width = (getWindowManager()
										.getDefaultDisplay().getWidth() - 30);
								date.setPadding(0, 0,
										(width * 6) / 100, 0);
								time.setPadding(0, 0,
										(width * 17) / 100, 0);
							}

							scoreboard_box.addView(myView);
						}
					}
				});

			}
		}.start();

		// OnClick functionality for back button
		TextView scorecard_txt = (TextView) findViewById(R.id.scorecard_textview);
		ImageView back = (ImageView) findViewById(R.id.scorecard_back);

		// The back arrow is hidden when the drawer opened this screen, and the flag is reset so a
		// later opening from elsewhere shows it again.
		if (Utility.comingFromDrawer == true) {
			back.setVisibility(View.INVISIBLE);
			Utility.comingFromDrawer = false;
		}

		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Re-enables the add-to-scorecard control on the Result screen before this screen
				// closes.
				Result.result_addtoscorecard.setEnabled(true);
				finish();

			}
		});

		// Typefaces for Fontstyle of texts
		Typeface sketchRockwellBold = Utility
				.getSketchRockwellFont(Scoreboard.this);
		scorecard_txt.setTypeface(sketchRockwellBold);

		// This and linflater must be set before onCreate returns, since the UI runnable uses both.
		scoreboard_box = (LinearLayout) findViewById(R.id.scoreboardLLayout);

		linflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Add Header
		View myViewHeading = linflater.inflate(R.layout.scores, null);

		TextView username_Heading = (TextView) myViewHeading
				.findViewById(R.id.usernames);
		TextView time_Heading = (TextView) myViewHeading
				.findViewById(R.id.time);
		TextView date_Heading = (TextView) myViewHeading
				.findViewById(R.id.date);

		username_Heading.setTextAppearance(getApplicationContext(),
				R.style.MyDefaultTextAppearance);
		time_Heading.setTextAppearance(getApplicationContext(),
				R.style.MyDefaultTextAppearance);
		date_Heading.setTextAppearance(getApplicationContext(),
				R.style.MyDefaultTextAppearance);
		username_Heading.setTypeface(sketchRockwellBold);
		time_Heading.setTypeface(sketchRockwellBold);
		date_Heading.setTypeface(sketchRockwellBold);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			// The heading uses wider shares than the rows, 10 and 13 percent in portrait; a
			// 480-pixel width gives 450, so 45 for the date and 58 for the time.
			int width = (getWindowManager().getDefaultDisplay().getWidth() - 30);
			date_Heading.setPadding(0, 0, (width * 10) / 100, 0);
			time_Heading.setPadding(0, 0, (width * 13) / 100, 0);
		} else {
			int width = (getWindowManager().getDefaultDisplay().getWidth() - 30);
			date_Heading.setPadding(0, 0, (width * 10) / 100, 0);
			time_Heading.setPadding(0, 0, (width * 17) / 100, 0);
		}
		scoreboard_box.addView(myViewHeading);

		Utility.getTab(this);
	}

	protected void onResume() {

		// Ask for a new ad
		Utility.requestNewAd(Scoreboard.this);

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// Start Flurry session
			FlurryAgent.onStartSession(Scoreboard.this, getResources()
					.getString(R.string.FLURRY_KEY));
			FlurryAgent.onPageView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {

		super.onStop();

		try {
			// End Flurry session
			FlurryAgent.onEndSession(Scoreboard.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		tracker.stop();
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		// Finishing on every pause means leaving this screen destroys it, and the next visit runs
		// onCreate and fetches the leaderboard again.
		finish();
		super.onPause();
	}

}
