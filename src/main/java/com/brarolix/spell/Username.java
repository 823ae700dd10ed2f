/*
 * Lets the user create a username or rename the stored one on the server, keeping the accepted
 * name in shared preferences under "Selected_Name". The edit box is filled from the stored name in
 * onCreate and again in onResume, and a tap on its right-hand clear icon empties it. Saving while
 * online sends a create request if no name was stored at creation, else an update with new and old
 * names. The text in the response's status element picks the branch. Static flags in Utility say
 * where the user came from and what to open next; onPause clears two of them.
 */
package com.brarolix.spell;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.brarolix.network.NewUser;
import com.brarolix.network.SendScoreToSever;
import com.brarolix.network.UpdateUser;
import com.solvalor.R;

public class Username extends Activity {

	/**
	 * Static, so they refer to the views of the most recently created Username screen; the save
	 * listener reaches both through them.
	 */
	public static ImageView save;
	public static EditText changename;
	/**
	 * Set to this in onCreate and used as the toast context.
	 */
	Context context;
	GoogleAnalyticsTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initializing GOOGLE Analytics
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(
				getResources().getString(R.string.GOOGLE_ANALYTICS_KEY), 10,
				this);
		tracker.trackPageView("username");

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;

		setContentView(R.layout.username);

		TextView username_txt = (TextView) findViewById(R.id.username_textview);

		Typeface sketchRockwellBold = Utility
				.getSketchRockwellFont(Username.this);

		username_txt.setTypeface(sketchRockwellBold);

		changename = (EditText) findViewById(R.id.username_editbox);
		changename.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				Drawable drawableObj = getResources().getDrawable(
						R.drawable.global_search_x);

				// The clear hit area is as wide as the global_search_x drawable's intrinsic width.
				int drawableWidth = drawableObj.getIntrinsicWidth();

				int x = (int) event.getX();
				int y = (int) event.getY();

				if (event != null && event.getAction() == MotionEvent.ACTION_UP) {

					// Every finger lift selects the whole text. The hit test below checks the
					// clear-icon box: with width 300, right padding 10 and a 32-pixel icon, x must
					// lie from 258 to 290 and y within the vertical padding.
					changename.selectAll();

					// Clear the text when the clear icon on the right is tapped
					if (x >= (changename.getWidth()
							- drawableWidth - changename.getPaddingRight())
							&& x <= (changename.getWidth() - changename
									.getPaddingRight())
							&& y >= changename.getPaddingTop()
							&& y <= (changename.getHeight() - changename
									.getPaddingBottom())) {

						changename.setText("");

					}

				}
				// Returning false lets the EditText still handle the touch itself, so focus,
				// cursor and keyboard behave as usual.
				return false;

			}
		});

		// Gets variables from sharedpreferences

		SharedPreferences restoreName = getSharedPreferences(
				getString(R.string.PREFS_NAME), 0);

		// Captured once here; the create-or-update choice uses this value for the life of the
		// screen, even though onResume reloads the box from preferences.
		final String name = restoreName.getString("Selected_Name", "");
		changename.setText(name);

		save = (ImageView) findViewById(R.id.username_save_btn);

		// OnClick functionality for save button

		save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Disabling first blocks repeated taps; only the update path's ok and
				// back-to-Settings branches enable it again.
				save.setEnabled(false);
				FlurryAgent.onEvent("create_username");
				tracker.trackEvent("create_username", // Category
						"create_username", // Action
						"create_username", // Label
						77);

				if (Utility.isOnline(Username.this)) {
					// If no username is stored a new one is created, else the
					// stored username is updated

					if (name.equalsIgnoreCase("")) {

						NewUser newUser = new NewUser();
						String newUserResponseString = newUser
								.httpRequestForNewUser(changename.getText()
										.toString(), Username.this);

						if (newUserResponseString != null && newUserResponseString.contains("<status>")) {

							// The status text is cut from the opening tag to the closing tag, then
							// the opening tag is removed and spaces trimmed: "<r><status> ok
							// </status></r>" gives "<status> ok ", then " ok ", then "ok".
							String exactResponse = newUserResponseString
									.substring(
											newUserResponseString
													.indexOf("<status>"),
											newUserResponseString
													.indexOf("</status>"))
									.replace("<status>", "").trim();

							if (exactResponse.equalsIgnoreCase("ok")) {

								Toast t = Toast
										.makeText(
												context,
												getString(R.string.MSG_NAME_ADDEDSUCCESSFULLY)
														+ " "
														+ changename.getText()
																.toString()
														+ "!",
												Toast.LENGTH_LONG);
								t.setGravity(Gravity.TOP | Gravity.CENTER, 0,
										20);
								t.show();

								SharedPreferences settings = getSharedPreferences(
										getString(R.string.PREFS_NAME), 0);
								SharedPreferences.Editor editor = settings
										.edit();
								editor.putString("Selected_Name", changename
										.getText().toString());
								editor.commit();

								// Send initial score to the server if available
								if (Utility.SENDFLAG == true) {

									try {

										if (Result.finalScore != 0) {

											SendScoreToSever sendScoreToSever = new SendScoreToSever();
											sendScoreToSever
													.httpRequestForSendScore(
															Result.finalScore,
															Username.this);

											Utility.switchScreen(Username.this,
													Username.this,
													Scoreboard.class);
										}

										Utility.SENDFLAG = false;

									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								// A user sent here from Home is returned to Home, and the flag is
								// cleared so it applies once.
								if (Utility.comingFromHome == true) {
									Utility.switchScreen(Username.this,
											Username.this, Home.class);
									Utility.comingFromHome = false;
								}

								// Finishing does not stop this handler; the status checks below
								// still run with "ok", so a user who came from Settings also gets
								// a new Settings screen.
								finish();

							}

							// Displays error message depending on the response
							// from server

							if (exactResponse.equalsIgnoreCase("duplicate")) {

								Utility.alertboxforUsername("", getString(R.string.MSG_DUPLICATION_NAME),
										Username.this);

							} else if (exactResponse.equalsIgnoreCase("error")) {

								Utility.alertboxforUsername("", getString(R.string.MSG_USERNAME_ERROR),
										Username.this);

							} else if (Utility.comingFromSettings == true) {
								// if from settings will go back to settings
								// page

								finish();

								// Reached for any status other than duplicate or error, ok
								// included; when not from Settings, such a status leaves the
								// screen open with save still disabled.
								Utility.switchScreen(Username.this,
										Username.this, Settings.class);
								Utility.comingFromSettings = false;

							}

						}
					} else {

						// A second online check guards the update request; failing it shows the
						// connection error alert below.
						if (Utility.isOnline(Username.this)) {
						UpdateUser updateUser = new UpdateUser();
						// The server gets both the name now in the box and the stored name
						// captured at creation.
						String updateUserResponseString = updateUser
								.httpRequestForUpdateUser(changename.getText()
										.toString(), name, Username.this);

						if (updateUserResponseString != null && updateUserResponseString.startsWith("<")
								&& updateUserResponseString.contains("<status>")) {

							// Only parse responses that look like XML and hold a status

							String exactResponse = updateUserResponseString
									.substring(
											updateUserResponseString
													.indexOf("<status>"),
											updateUserResponseString
													.indexOf("</status>"))
									.replace("<status>", "").trim();
							if (exactResponse.equalsIgnoreCase("ok")) {

								Toast t = Toast.makeText(context, getString(R.string.MSG_NAME_CHANGEDSUCCESSFULLY),
										Toast.LENGTH_LONG);
								t.setGravity(Gravity.TOP | Gravity.CENTER, 0,
										20);
								t.show();

								SharedPreferences settings = getSharedPreferences(
										getString(R.string.PREFS_NAME), 0);
								SharedPreferences.Editor editor = settings
										.edit();
								editor.putString("Selected_Name", changename
										.getText().toString());
								editor.commit();
								// On success the name is stored, save is enabled again and the
								// screen closes; the chain below still runs with "ok" and, from
								// Settings, opens Settings.
								save.setEnabled(true);
								finish();

							}

							if (exactResponse.equalsIgnoreCase("duplicate")) {

								Utility.alertboxforUsername("", getString(R.string.MSG_DUPLICATION_NAME),
										Username.this);

							} else if (exactResponse.equalsIgnoreCase("error")) {

								Utility.alertboxforUsername("", getString(R.string.MSG_USERNAME_ERROR),
										Username.this);

							} else if (Utility.comingFromSettings == true) {
								// if from settings will go back to settings
								// page

								Utility.switchScreen(Username.this,
										Username.this, Settings.class);
								Utility.comingFromSettings = false;
								save.setEnabled(true);
							}

						}
						} else {

							Utility.alertboxforUsername("", getString(R.string.connectionError),
									Username.this);

						}
					}

				} else {

					Utility.alertboxforUsername("", getString(R.string.connectionError),
							Username.this);

				}

			}
		});

		Utility.getTab(this);

	}

	/**
	 * With no name stored, typed text is dropped on leaving. Both flags are cleared here, so a
	 * screen paused and resumed before saving neither returns to Settings nor reopens Home.
	 */
	protected void onPause() {
		// Clear the edit box if no username has been saved yet
		String selectedNameCheck = getSharedPreferences(
				getString(R.string.PREFS_NAME), 0).getString("Selected_Name",
				"");
		if (selectedNameCheck.equals(""))
			changename.setText("");

		// Making sure this are always False when in home screen
		Utility.comingFromSettings = false;
		Utility.comingFromHome = false;

		super.onPause();
	}

	/**
	 * Reloads the stored name into the box on every resume, replacing whatever was typed before
	 * the pause.
	 */
	protected void onResume() {

		// Ask for a new ad
		Utility.requestNewAd(Username.this);

		String name = getSharedPreferences(getString(R.string.PREFS_NAME), 0)
				.getString("Selected_Name", "");
		changename.setText(name);

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Always show the soft keyboard
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		try {
			// Start Flurry session
			FlurryAgent.onStartSession(Username.this, getResources().getString(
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
			// End Flurry session
			FlurryAgent.onEndSession(Username.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the tracker started in onCreate.
		tracker.stop();
		super.onDestroy();

	}
}
