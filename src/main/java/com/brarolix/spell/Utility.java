package com.brarolix.spell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.admarvel.android.ads.AdMarvelView;
import com.flurry.android.FlurryAgent;
import com.solvalor.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class contains different static methods  used in the application for
 * common purposes. And have serval flag to easy identify user request and 
 * take actions ass per requested operations.
 * 
 * Details about the different methods maintained in the function description
 * part below.
 */
public class Utility {

	public static boolean SENDFLAG = false;
	static boolean comingFromSettings = false;
	static boolean comingFromDrawer = false;
	static boolean comingFromHome = false;
	static SlidingDrawer SLIDING_DRAWER;// sliding navigation drawer

	/**
	 * 
	 * This method sets up the tab bar and the sliding drawer of the screen.
	 * 
	 * @param activity
	 *            - activity from which the function is being called.
	 * @return - void.
	 */

	// Function to handle different activity related to tab bar
	public static void getTab(final Activity activity) {

		ImageView homeTab = (ImageView) activity.findViewById(R.id.home_ImageView);
		ImageView settingsTab = (ImageView) activity.findViewById(R.id.settings_ImageView);
		ImageView rulesTab = (ImageView) activity.findViewById(R.id.rules_ImageView);
		ImageView scoreboardTab = (ImageView) activity.findViewById(R.id.scoreboard_ImageView);
		ImageView moreTab = (ImageView) activity.findViewById(R.id.more_ImageView);

		// Actions on the home tab
		homeTab.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent();

				i.setClass(activity.getBaseContext(), Home.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Opens Home only from other screens; tapping it on Home does nothing.
				if (activity.getClass() != Home.class) {
					activity.startActivity(i);
				}

				// Result is finished after Home is started, so going back from Home does not
				// return to it.
				if (activity.getClass() == Result.class) {
					activity.finish();
				}

			}
		});

		// Actions on the settings tab
		settingsTab.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent();
				i.setClass(activity.getBaseContext(), Settings.class);

				i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				if (activity.getClass() != Settings.class) {
					activity.startActivity(i);
				}
			}
		});

		// Actions on the rules tab
		rulesTab.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent();
				i.setClass(activity.getBaseContext(), Rules.class);

				i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				if (activity.getClass() != Rules.class) {
					activity.startActivity(i);
				}

			}
		});

		// Actions on the scoreboard tab
		scoreboardTab.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (isOnline(activity)) {

					Intent i = new Intent();
					i.setClass(activity.getBaseContext(), Scoreboard.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

					// Set before the screen check, so it becomes true even when already on
					// Scoreboard; only set when online.
					comingFromDrawer = true;
					if (activity.getClass() != Scoreboard.class) {
						activity.startActivity(i);
					}
				} else {
					// Offline: nothing is started and the flag keeps its old value.
					Toast t = Toast.makeText(activity, activity.getString(R.string.connectionError),
							Toast.LENGTH_SHORT);
					t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
					t.show();
				}

			}
		});

		// Actions on the more tab
		moreTab.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Unlike the other tabs, no FLAG_ACTIVITY_NO_ANIMATION is set here.
				Intent i = new Intent();
				i.setClass(activity.getBaseContext(), More.class);
				if (activity.getClass() != More.class) {
					activity.startActivity(i);
				}

			}
		});

		// Initialization of the sliding drawer
		SLIDING_DRAWER = (SlidingDrawer) activity.findViewById(R.id.SlidingDrawer);

		final Button slideHandleButton = (Button) activity.findViewById(R.id.slideHandleButton);
		SLIDING_DRAWER.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@SuppressWarnings("deprecation")
			public void onDrawerOpened() {
				slideHandleButton.setBackgroundResource(R.drawable.openarrow);
			}
		});

		SLIDING_DRAWER.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@SuppressWarnings("deprecation")
			public void onDrawerClosed() {
				slideHandleButton.setBackgroundResource(R.drawable.closearrow);
			}
		});

		// Calculating total padding required in the tab bar
		int width = activity.getWindowManager().getDefaultDisplay().getWidth()
				- (BitmapFactory.decodeResource(activity.getResources(), R.drawable.nav_home_icon).getWidth() * 5);

		// The free width is split into four gaps as right padding on the first four tabs, so 80 px
		// gives 20 px each; the more tab gets none and the integer remainder is dropped.
		homeTab.setPadding(0, 0, width / 4, 0);
		settingsTab.setPadding(0, 0, width / 4, 0);
		rulesTab.setPadding(0, 0, width / 4, 0);
		scoreboardTab.setPadding(0, 0, width / 4, 0);

	}

	/**
	 * This method provide sketchrockwell font which created from asset with
	 * help to typeface.
	 * 
	 * @param activity
	 *            - Activity from which method is being called.
	 * 
	 * @return Typeface - sketch rock well font which is used in most of the
	 *         screens for text.
	 */

	public static Typeface getSketchRockwellFont(Activity activity) {
		return Typeface.createFromAsset(activity.getAssets(), "SketchRockwell-Bold.ttf");

	}

	public static Typeface getAmpersandFont(Activity activity) {
		return Typeface.createFromAsset(activity.getAssets(), "ampersand.ttf");

	}

	// Method for showing alert
	
	/**
	 * This method shows the generic alert message on the screen and finishes
	 * the current activity when it is dismissed.
	 * 
	 * @param title
	 *            - Title of the message being displayed.
	 * 
	 * @param mymessage
	 *            - Message text
	 * 
	 * @param currentActivity
	 *            - Context of currentActivity
	 * 
	 * @return void
	 */
	public static void alertbox(String title, String mymessage, final Activity currentActivity) {

		// Only the OK button finishes the activity; dismissing with back keeps it open because no
		// cancel listener is set.
		new AlertDialog.Builder(currentActivity).setMessage(mymessage).setTitle(title).setCancelable(true)
				.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						currentActivity.finish();
					}
				}).show();

	}
	
	/**
	 * This method shows an alert message for the Username screen and enables
	 * its save button again when the alert is dismissed.
	 * 
	 * @param title
	 *            - Title of the message being displayed.
	 * 
	 * @param mymessage
	 *            - Message text
	 * 
	 * @param currentActivity
	 *            - Context of currentActivity
	 * 
	 * @return void
	 */

	public static void alertboxforUsername(String title, String mymessage, final Activity currentActivity) {

		new AlertDialog.Builder(currentActivity).setMessage(mymessage).setTitle(title).setCancelable(true)
				.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Username.save must already exist; it is re-enabled only through OK, not
						// when the dialog is dismissed with back.
						Username.save.setEnabled(true);
					}
				}).show();
	}

	/**
	 * Same dialog as alertbox, but OK only closes it and the activity stays open.
	 */
	public static void alertboxNoFinish(String title, String mymessage, final Activity currentActivity) {

		new AlertDialog.Builder(currentActivity).setMessage(mymessage).setTitle(title).setCancelable(true)
				.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	/**
	 * This method opens an email chooser with configured subject and body.
	 * 
	 * @param context
	 *            - Context from which method is being called.
	 * 
	 * @return void
	 */

	public static void sendEmail(Activity context) {

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				context.getString(R.string.EMAIL_SUBJECT));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.EMAIL_BODY));

		// The chooser has an empty title and no preset recipient address.
		context.startActivity(Intent.createChooser(emailIntent, ""));

		// Logged as soon as the chooser is shown, whether or not the user sends a mail.
		FlurryAgent.onEvent("email_invites_sent");

	}
	/**
	 * This method returns the device id for the android device.
	 * 
	 * @param Context
	 *            Context from which method is being called.
	 * 
	 * @return String device id
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephony.getDeviceId();
	}

	/**
	 * This method returns the Device version for the android device.
	 * 
	 * @param Context
	 *            Context from which method is being called.
	 * 
	 * @return String device version
	 */
	public static String getDeviceVersion(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephony.getDeviceSoftwareVersion();
	}

	/**
	 * This method opens the market page given by the DICTIONARY_MARKET_URL
	 * string resource.
	 * 
	 * @param Context
	 *            - Context from which method triggers.
	 * 
	 * @return void
	 */
	public static void openMarket(Context activity) {

		// Any failure, such as no app able to open the URI, is swallowed and nothing is shown.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(activity.getString(R.string.DICTIONARY_MARKET_URL)));
			activity.startActivity(intent);
		} catch (Exception e) {

		}

	}

	/**
	 * This method requests a new adMarvel ad for the ad view of the screen,
	 * targeted with a fixed list of keywords.
	 * 
	 * @param activity
	 *            - Activity from wich function is being called.
	 * 
	 * @return void
	 */

	public static void requestNewAd(Activity activity) {

		try {
			Map<String, String> targetParams = new HashMap<String, String>();
			targetParams.put("KEYWORDS",
					"android+application,reference+mobile+application,reference+android+application,dictionary,android+application,dictionary,thesaurus,reference+books,educational+resources,android+application,dictionary,vocabulary,vocab,spelling,android+application,dictionary,word+definitions,spelling+words");
			// The calling layout must contain the R.id.ad view; any failure in the request is only
			// printed.
			AdMarvelView adMarvelView = (AdMarvelView) activity.findViewById(R.id.ad);
			adMarvelView.requestNewAd(targetParams, activity.getString(R.string.AdmarvelPartnerID),
					activity.getString(R.string.AdmarvelSiteID));
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * This method return latitude and longitude in vector form storage. Based on
	 * location.
	 * 
	 * 
	 * @param activity
	 *            - Current activity from which function being called.
	 * 
	 * @return Vector - return vector of longitude and latitude values.
	 */

	public static Vector getLatLong(Activity activity) {
		Vector latlon = new Vector();
		LocationManager locMgr;
		double lat = 0;
		double lon = 0;
		Location loc;
		locMgr = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		loc = locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		Geocoder geocoder = new Geocoder(activity.getBaseContext());
		List<Address> addressResult = null;

		try {

			if (loc != null) {
				addressResult = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);

			}

			// When there is no last GPS fix, addressResult stays null and this throws; the catch
			// below then leaves both values at 0, so callers get 0, 0 both for no location and for
			// a failed lookup.
			if (!addressResult.isEmpty()) {
				Address resultAddress = addressResult.get(0);
				lat = resultAddress.getLatitude();
				lon = resultAddress.getLongitude();
			}
		} catch (Exception e) {

		}

		// The vector always holds exactly two Doubles, latitude first, then longitude.
		latlon.add(lat);
		latlon.add(lon);
		return latlon;
	}

	/**
	 * This method puts the given string in an underline span and returns that
	 * span.
	 * 
	 * @param str
	 *            - String which need to be modified.
	 * 
	 * 
	 * @return SpannableString - the underlined content.
	 */

	public static SpannableString getUnderlineText(String str) {
		SpannableString content = new SpannableString(str);
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		return content;
	}

	/**
	 * This method will shows the alert to user to create username. Which after
	 * submit redirect user to username screen.
	 * 
	 * 
	 * @return void
	 */
	public static void alert(final Activity activity, final int score) {

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(activity);

		// Not cancelable, so the user has to choose Yes or No.
		alt_bld.setMessage(activity.getString(R.string.ALERT_MSG)).setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Set before Username is started; nothing in this class resets it.
						SENDFLAG = true;

						Intent i = new Intent();

						i.setClass(activity, Username.class);
						// Username receives the score under the key "score".
						i.putExtra("score", score); // passing score to the
													// intent

						activity.startActivity(i);

					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		// show the alert message

		AlertDialog alert = alt_bld.create();
		alert.setTitle("Create Username");
		alert.setIcon(R.drawable.msicon);
		alert.show();

	}

	/**
	 * This method used to switch screen from one to next other by using intent
	 * without animation.
	 * 
	 * @param activity
	 *            - Activity from screen which method is being called.
	 * 
	 * @param context
	 *            - Context from where activity need to switch.
	 * 
	 * @param cls
	 *            - TO class instance which need to be instantiate.
	 * 
	 */
	static public void switchScreen(Activity activity, Context context, Class<?> cls) {
		Intent i = new Intent();
		i.setClass(context, cls);

		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(i);
	}

	/**
	 * This method is used to switch the screen from one screen to other screen.
	 * Scenario comes where user wants to pass the information to the next
	 * screen,Passing the activity reference of the calling screen and the
	 * context of the calling screen it can switch the screens.
	 * 
	 * @param activity
	 *            - Activity reference from Activity.
	 * 
	 * @param context
	 *            - Context reference from Context.
	 * 
	 * @param cls
	 *            - Class instance which to class need to instantiate.
	 * 
	 * @param DataToShare
	 *            - Data which need to send from one screen to other.
	 * 
	 * @return Void.
	 */
	static public void switchScreen(Activity activity, Context context, Class<?> cls, String DataToShare) {
		Intent i = new Intent();
		// Only MyDefinition gets DataToShare, under "WordToDefine"; for any other class the data
		// is dropped.
		if (cls.equals(MyDefinition.class)) {
			i.putExtra("WordToDefine", DataToShare);
		}

		i.setClass(context, cls);

		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(i);

	}

	/**
	 * This method checks internet/3G connection availability. This is a
	 * generic function which returns true if the internet connectivity is
	 * available else returns false
	 * 
	 * @param con
	 *            = Context of the screen.
	 * 
	 * @return boolean = true means connectivity is available false means
	 *         connictivity is off
	 */

	static public boolean isOnline(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection that is still being set up already counts as online.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	// RELATED TO SCREEN ROTATION LOCK AND UNLOCK METHOD
	/**
	 * Method to unlock screen rotation
	 * 
	 * @param act
	 *            activity from where this method is fired will be unlocked
	 */

	public static void UnlockScreenRotation(Activity act) {
		// Gives orientation back to the system after LockScreenRotation.
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Method to lock screen rotation
	 * 
	 * @param act
	 *            activity from where this method is fired will be locked
	 */
	public static void LockScreenRotation(Activity act) {
		// Fixes the orientation the screen has now; any other orientation value leaves the request
		// unchanged.
		switch (act.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
	}

}
