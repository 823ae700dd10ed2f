/*
 * Runs one round of the spelling game. It queries 20 distinct random wordlist ids and shows each
 * row's misspelled or correct word, and the player marks each row as correct or incorrect. The
 * static QUESTIONS, ANSWERS and FINALRESULTHASHMAP are reset in onCreate and read by
 * calculateScore, which counts wrong marks and passes that count and the elapsed seconds to
 * Result. A background thread updates a minute:second display once per second until flag is
 * cleared by the last answer or by onDestroy.
 */
package com.brarolix.spell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.brarolix.database.DataBaseHelper;
import com.solvalor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

public class GamePlay extends Activity {

	private Context context;
	/**
	 * QUESTIONS ends up holding the words actually shown and ANSWERS the correct spellings, both
	 * in the same row order.
	 */
	public static Vector<String> QUESTIONS, ANSWERS;
	public static HashMap<String, String> FINALRESULTHASHMAP;
	private int second = 0;
	private int minute = 0;
	private TextView count;
	int YOUR_TOTAL_INCORRECT_ANSWERS = 0;
	private boolean flag = true;
	int finalTime = 0;
	GoogleAnalyticsTracker tracker;
	/**
	 * Set by the first accepted click; until then only row 0 passes the id check.
	 */
	boolean flag1 = false;
	/**
	 * Index of the last answered row; -1 means none yet, so only the row at ID + 1 accepts a
	 * click.
	 */
	private int ID = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);

		tracker = GoogleAnalyticsTracker.getInstance();
		// Start tracker: replace with your GA web property key, defined in
		// values.xml
		tracker.start(GamePlay.this.getResources().getString(R.string.GOOGLE_ANALYTICS_KEY), 10,
				GamePlay.this);
		// Track a page view:
		tracker.trackPageView("gameplayview");

		setContentView(R.layout.game);
		Utility.LockScreenRotation(this);

		context = this;
		
		
		YOUR_TOTAL_INCORRECT_ANSWERS = 0;
		ANSWERS = new Vector<String>();
		QUESTIONS = new Vector<String>();
		FINALRESULTHASHMAP = new HashMap<String, String>();
		Thread background = new Thread() {

			@Override
			public void run() {
				try {

					runOnUiThread(new Runnable() {

						public void run() {
							count = (TextView) findViewById(R.id.timecounter_textview);
						}

					});

					// Ticks once per second, updating the elapsed time display
					for (int i = 0; i < 1100; i++) {
						// At tick 900, about 15 minutes, the screen is finished; the loop ends
						// once onDestroy clears flag.
						if (i == 900) {
							finish();
						}
						if (!flag) {
							stop();
							break;
						}

						finalTime = i;
						runOnUiThread(new Runnable() {

							public void run() {
								String secondWithZero;
								// The current second is shown before being incremented, and at 60
								// the minute rolls over, e.g. 0:59 is followed by 1:00.
								if (second < 10) {
									secondWithZero = "0" + second;
								} else {
									secondWithZero = "" + second;
								}
								if (second > 59) {
									minute++;
									second = 0;
									secondWithZero = "0" + second;
								} else {
									second++;
								}
								count.setText(minute + ":"
										+ secondWithZero);
							}

						});
						sleep(1000);
					}
					Utility.alertbox("information", "Time up!", GamePlay.this);
				} catch (Throwable t) {
				}
			}
		};
		

		LinearLayout l = (LinearLayout) findViewById(R.id.gameboxLLayout);
		LayoutInflater i = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/************** RANDOM QUSIONS ANSWERS ***************/
		DataBaseHelper dbHelper = new DataBaseHelper(context);

		Cursor c = null;
		try {

			// An IOException here is rethrown as an Error, which onCreate does not catch.
			dbHelper.createDataBase();

		} catch (IOException ioe) {

			throw new Error("Unable to create database");

		}

		try {

			dbHelper.openDataBase();

			final StringBuffer sb = new StringBuffer();
			sb.append("select * from wordlist where id in(");
			ArrayList<Integer> anArrayAL = new ArrayList<Integer>();
			Random randomGenerator = new Random();
			int[] anArray = new int[20];
			for (int idx = 0; idx < 20; idx++) {

				// Ids are drawn from 0 to 5556, and the while loop redraws duplicates so the IN
				// list holds 20 distinct ids.
				int temp = randomGenerator.nextInt(5557);
				/*
				 * if that value is already in the ArrayList, try again
				 */
				while (anArrayAL.contains(temp)) {
					temp = randomGenerator.nextInt(5557);
				}
				anArrayAL.add(temp);
				anArray[idx] = temp;
				sb.append(anArray[idx] + ",");
			}

			// Drops the trailing comma, e.g. "in(12,40,7," becomes "in(12,40,7)" after the next
			// append.
			sb.deleteCharAt(sb.length() - 1);
			sb.append(")");
			c = dbHelper.getDatabase().rawQuery(sb.toString(), null);

			if (c != null) {
				// Rows come back in the database's order, not necessarily the draw order, but
				// QUESTIONS and ANSWERS stay aligned per row.
				if (c.moveToFirst()) {
					do {
						QUESTIONS.add(c.getString(c
								.getColumnIndex("incorrectWord")));
						ANSWERS
								.add(c.getString(c.getColumnIndex("correctWord")));
					} while (c.moveToNext());
				}
			}
		} catch (SQLException sqle) {

			throw sqle;

		} catch (Exception e) {
			// Any other failure opens a fresh game screen with a new draw and ends this one.
			Utility.switchScreen(this, this, GamePlay.class);
			finish();
			return;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
			if (c != null) {
				c.close();
			}
		}
		Vector<String> randomQuestions = new Vector<String>();
		Random random = new Random();
		// For each of the 20 rows a coin flip picks the misspelled or the correct word to show; if
		// fewer than 20 rows were read, get throws and the screen restarts.
		for (int idx = 0; idx < 20; idx++) {
			try {
				if (random.nextInt(2) == 0) {
					randomQuestions.add(QUESTIONS.get(idx));
				} else {
					randomQuestions.add(ANSWERS.get(idx));
				}
			} catch (Exception e) {
				Utility.switchScreen(this, this, GamePlay.class);
				finish();
				break;
			}
		}

		QUESTIONS = randomQuestions;
		/************** RANDOM QUSIONS ANSWERS ***************/
		final HashMap<String,String> s = new HashMap<String,String>();
		SharedPreferences settings = getSharedPreferences(getString(R.string.PREFS_NAME), MODE_PRIVATE);
		final int font  = settings.getInt("Selected_Font", 1);                                                                                              
		final Typeface customFont = Utility.getAmpersandFont(this);
		
		
		for (int count = 0; count < QUESTIONS.size(); count++) {
			s.put(""+count, QUESTIONS.elementAt(count).toString());
			View myView = i.inflate(R.layout.questions, null);
			TextView questions = (TextView) myView.findViewById(R.id.Module);
			
			
			switch(font){
			case 1:
				questions.setTypeface(customFont);
				questions.setTextSize(20);
				break;
			case 2:
				questions.setTypeface(Typeface.SERIF);
				break;
			case 3:
				questions.setTypeface(Typeface.SANS_SERIF);
				break;
				
			
			}
			
			final LinearLayout correctLayout = (LinearLayout)myView.findViewById(R.id.correctLayout);
			final LinearLayout incorrectLayout = (LinearLayout)myView.findViewById(R.id.incorrectLayout);
			final ScrollView page_body = (ScrollView)findViewById(R.id.page_body);

			final ImageView correctImageView = (ImageView)myView.findViewById(R.id.correct_check);
			final ImageView incorrectImageView = (ImageView)myView.findViewById(R.id.incorrect_check);
			
			// The row index is stored as the view id, which both click handlers read back as the
			// row number and result key.
			correctImageView.setId(count);
			incorrectImageView.setId(count);

			
			
			correctLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Row 0 is accepted first and sets flag1; after that a click counts only for
					// the row right after ID, so rows are answered in order and once each.
					if(correctImageView.getId()<=0 || flag1) {
						flag1 = true;
					if(correctImageView.getId()==ID+1){
						ID = ID + 1;
						int row = 0;
						int y = 50;
						// A step of 9.0625% of the display height, e.g. 800 px gives 72 px after
						// the int cast.
						int scrollStep  = (int) (getWindowManager().getDefaultDisplay().getHeight()*(9.0625))/100;
						// y starts at 50 and grows by scrollStep for each row from 2 to 18,
						// skipping rows below 5 in portrait, e.g. in landscape row 3 scrolls to 50
						// + scrollStep; rows 0 and 1 never scroll.
						for ( row= 2; row < 19; row++) 
						  {
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && row<5) {
							      continue;
						    } 
							if(correctImageView.getId() == row) {
								 page_body.smoothScrollTo(30, y);
							}
							y = y+scrollStep;
						}
					// "true" records that the player marked this row's word as correctly spelled.
					FINALRESULTHASHMAP.put(""+correctImageView.getId(), "true");
					s.remove(""+correctImageView.getId());
					// The last unanswered row triggers scoring, and clearing flag stops the timer
					// thread.
					if(s.isEmpty()){
						calculateScore();
						flag = false;
					}
					
					correctImageView.setVisibility(View.VISIBLE);
					if(incorrectImageView.isShown()){
						incorrectImageView.setVisibility(View.INVISIBLE);
					}
					}
					
				}
			}
			});
			incorrectLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					// Uses the same ordering and scrolling as the correct handler but records
					// "false".
					if(correctImageView.getId()<=0 || flag1) {
						flag1 = true;
					if(correctImageView.getId()==ID+1){
						ID = ID + 1;
						int row = 0;
						int y = 50;
						int scrollStep  = (int) (getWindowManager().getDefaultDisplay().getHeight()*(9.0625))/100;
						for ( row= 2; row < 19; row++) 
						  {
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && row<5) {
							      continue;
						    }
							if(correctImageView.getId() == row) {
								 page_body.smoothScrollTo(30, y);
							}
							y = y+scrollStep;
						}
					FINALRESULTHASHMAP.put(""+incorrectImageView.getId(), "false");
					s.remove(""+incorrectImageView.getId());
					if(s.isEmpty()){
						calculateScore();
						flag = false;
					}
					incorrectImageView.setVisibility(View.VISIBLE);
					if(correctImageView.isShown()){
						correctImageView.setVisibility(View.INVISIBLE);
					}
					}
					
					}
				}
			});
			questions.setText(new StringBuilder().append(count + 1).append(". ")
					.append(QUESTIONS.elementAt(count)).toString());

			l.addView(myView);
		}

		Utility.getTab(this);
		background.start();

	}
	
	@Override
	protected void onPause() {
		// Leaving the screen ends the round; finishing leads to onDestroy, which clears flag.
		finish();
		super.onPause();
	}

	@Override
	protected void onResume() {
		Utility.requestNewAd(this);
		super.onResume();
	}
	
	/**
	 * A row counts as wrong when the shown word equals the answer, ignoring case, but is not
	 * marked "true", or differs but is marked "true"; e.g. a misspelling marked "false" counts as
	 * right. Called once s is empty, so every row has an entry.
	 */
	public void calculateScore() {

		for (int count = 0; count < QUESTIONS.size(); count++) {
			if (QUESTIONS.get(count).equalsIgnoreCase(ANSWERS.get(count))) {
				if (!FINALRESULTHASHMAP.get("" + count).equalsIgnoreCase(
						"true")) {
					YOUR_TOTAL_INCORRECT_ANSWERS++;
				}
			} else {
				if (FINALRESULTHASHMAP.get("" + count)
						.equalsIgnoreCase("true")) {
					YOUR_TOTAL_INCORRECT_ANSWERS++;
				}
			}
		}

		Intent i = new Intent();
		i.setClass(GamePlay.this, Result.class);
		i.putExtra("incAns", YOUR_TOTAL_INCORRECT_ANSWERS);
		i.putExtra("finalTime", finalTime);
		startActivity(i);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Do analytics tracking here (e.g. starting a new session)
		try {
		FlurryAgent.onStartSession(GamePlay.this, this.getResources().getString(R.string.FLURRY_KEY));
		FlurryAgent.onPageView();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();

	try {
			FlurryAgent.onEndSession(GamePlay.this);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	protected void onDestroy() {
		flag = false;
		tracker.stop();
		super.onDestroy();
	}
}
