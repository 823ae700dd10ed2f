/*
 * Lets the user pick one of three fonts and shows the stored username with a link to change or
 * create it. The font code is read from shared preferences into selected_font. The three option
 * rows move a single check mark and update that field, and the save image writes it back under
 * "Selected_Font". Each option tap is also logged to Flurry and Google Analytics. The username
 * link opens the Username screen, marks that it came from here, and closes this screen.
 */
package com.brarolix.spell;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.solvalor.R;

public class Settings extends Activity {

	/**
	 * Font codes are 1 handwriting, 2 serif and 3 sans-serif. It starts as the stored code, the
	 * three option taps change it, and Save writes it as it stands.
	 */
	private int selected_font = 1;
	GoogleAnalyticsTracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Initializing GOOGLE Analytics
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(
				getResources().getString(R.string.GOOGLE_ANALYTICS_KEY), 10,
				this);
		tracker.trackPageView("settingsview");

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.settings);

		// Views declaration
		RelativeLayout handWritingLayout = (RelativeLayout) findViewById(R.id.handwriting_Layout);
		RelativeLayout serifLayout = (RelativeLayout) findViewById(R.id.serif_Layout);
		RelativeLayout sanSerifLayout = (RelativeLayout) findViewById(R.id.sanserif_Layout);

		TextView user_txt = (TextView) findViewById(R.id.user_textview);
		TextView change_txt = (TextView) findViewById(R.id.change_textview);
		TextView settings_txt = (TextView) findViewById(R.id.settings_textview);
		TextView username_txt = (TextView) findViewById(R.id.username_textview);

		TextView font_Heading = (TextView) findViewById(R.id.font_textview);
		TextView font_Handwriting = (TextView) findViewById(R.id.handWriting_textview);

		final ImageView click1 = (ImageView) findViewById(R.id.check1_imageview);
		final ImageView click2 = (ImageView) findViewById(R.id.check2_imageview);
		final ImageView click3 = (ImageView) findViewById(R.id.check3_imageview);

		final ImageView save = (ImageView) findViewById(R.id.settings_save);

		// Retrieves data SharedPreferences and appropriate icon will be
		// displayed as checked

		SharedPreferences settings = getSharedPreferences(
				getString(R.string.PREFS_NAME), 0);
		// The field's starting value of 1 is the default, so with nothing stored the handwriting
		// option comes up checked.
		int font = settings.getInt("Selected_Font", selected_font);
		selected_font = font;
		// Only the stored code's check mark is shown here; the other two keep the visibility the
		// layout gives them, and a code outside 1 to 3 shows none.
		switch (font) {
		case 1:
			click1.setVisibility(View.VISIBLE);
			break;
		case 2:
			click2.setVisibility(View.VISIBLE);
			break;
		case 3:
			click3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// Display Username created/changed on this screen
		SharedPreferences restoreName = getSharedPreferences(
				getString(R.string.PREFS_NAME), 0);
		String name = restoreName.getString("Selected_Name", "");

		// An empty stored name switches the link text to "create" and writes an empty name back,
		// so the key exists afterwards.
		if (name != null && !name.equalsIgnoreCase("")) {
			user_txt.setText(name);
		} else {
			user_txt.setText("");
			change_txt.setText("create");

			SharedPreferences settings1 = getSharedPreferences(
					getString(R.string.PREFS_NAME), 0);
			SharedPreferences.Editor editor = settings1.edit();
			editor.putString("Selected_Name", "");
			editor.commit();
		}

		// Click functionality of save button
		save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Save data to SharedPreferences
				SharedPreferences settings = getSharedPreferences(
						getString(R.string.PREFS_NAME), 0);
				SharedPreferences.Editor editor = settings.edit();
				// Writes the current code whether or not a tap changed it; taps alone persist
				// nothing, so leaving without saving keeps the old font.
				editor.putInt("Selected_Font", selected_font);
				editor.commit();

				Utility.alertbox("", "Settings Saved.", Settings.this);

			}
		});

		// Click functionality to change username or create a new one depending
		// on user

		change_txt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The flag is set after starting Username and is read there when its save is
				// tapped, telling it to open Settings again; since this screen is finished, the
				// way back is that new Settings screen.
				Utility.switchScreen(Settings.this, Settings.this,
						Username.class);

				Utility.comingFromSettings = true;

				finish();

			}
		});

		handWritingLayout.setOnClickListener(new RelativeLayout.OnClickListener() {

			public void onClick(View v) {
				// Each option row shows its own check mark and hides the other two, so after any
				// tap exactly one is visible, and it sets the code that Save will write.
				click1.setVisibility(View.VISIBLE);
				click2.setVisibility(View.GONE);
				click3.setVisibility(View.GONE);
				selected_font = 1;
				FlurryAgent.onEvent("font_handwriting");
				tracker.trackEvent("font_handwriting", // Category
						"font_handwriting", // Action
						"font_handwriting", // Label
						77);

			}
		});

		serifLayout.setOnClickListener(new RelativeLayout.OnClickListener() {

			public void onClick(View v) {
				click1.setVisibility(View.GONE);
				click2.setVisibility(View.VISIBLE);
				click3.setVisibility(View.GONE);
				selected_font = 2;
				FlurryAgent.onEvent("font_serif");
				tracker.trackEvent("font_serif", // Category
						"font_serif", // Action
						"font_serif", // Label
						77);

			}
		});
		sanSerifLayout.setOnClickListener(new RelativeLayout.OnClickListener() {

			public void onClick(View v) {
				click1.setVisibility(View.GONE);
				click2.setVisibility(View.GONE);
				click3.setVisibility(View.VISIBLE);
				selected_font = 3;

				FlurryAgent.onEvent("font_sanserif");
				tracker.trackEvent("font_sanserif", // Category
						"font_sanserif", // Action
						"font_sanserif", // Label
						77);

			}
		});

		// Typefaces for Fontstyle of texts
		Typeface sketchRockwellBold = Utility
				.getSketchRockwellFont(Settings.this);
		// Only the handwriting option label gets the ampersand typeface; the headings use the bold
		// sketch typeface.
		Typeface ampersandFont = Utility.getAmpersandFont(Settings.this);
		settings_txt.setTypeface(sketchRockwellBold);
		username_txt.setTypeface(sketchRockwellBold);
		font_Heading.setTypeface(sketchRockwellBold);
		font_Handwriting.setTypeface(ampersandFont);

		Utility.getTab(this);
	}

	protected void onResume() {

		// Ask for a new ad
		Utility.requestNewAd(Settings.this);

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// Start Flurry session
			FlurryAgent.onStartSession(Settings.this, getResources()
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
			FlurryAgent.onEndSession(Settings.this);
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
