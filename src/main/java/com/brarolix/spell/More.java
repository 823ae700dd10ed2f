package com.brarolix.spell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.misspell.FacebookSDK.AsyncFacebookRunner;
import com.misspell.FacebookSDK.Facebook;
import com.solvalor.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity shows different ways of sharing the spelling game, through
 * Facebook, Twitter or e-mail to contacts, and leads to more applications.
 * 
 * 
 */
public class More extends Activity {

	/**
	 * A twitter OAuth object
	 */
	private TwitterOAuth objTwitter;

	/**
	 * A Google Analytics Tracker Object reference
	 */
	GoogleAnalyticsTracker tracker;

	/**
	 * An error message Twitter error posting.
	 */
	String twitterErrorMessage = "There was an error posting to Twitter. Please try again after some time.";

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Obtain the shared Tracker instance.
		tracker = GoogleAnalyticsTracker.getInstance();
		// Start the tracker with a dispatch period of 10
		tracker.start(getResources().getString(R.string.GOOGLE_ANALYTICS_KEY),
				10, this);
		tracker.trackPageView("moreview");

		// Window features must be requested before content is set. Calling this after
		// setContentView makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);

		TextView more_txt = (TextView) findViewById(R.id.more_textview);
		TextView facebook_txt = (TextView) findViewById(R.id.facebook_textview);
		TextView twitter_txt = (TextView) findViewById(R.id.twitter_textview);
		TextView contacts_txt = (TextView) findViewById(R.id.contacts_textview);
		TextView moreApp_txt = (TextView) findViewById(R.id.moreapp_textview);

		LinearLayout facebook_Layout = (LinearLayout) findViewById(R.id.facebook_Layout);
		LinearLayout twitter_Layout = (LinearLayout) findViewById(R.id.twitter_Layout);
		LinearLayout more_Layout = (LinearLayout) findViewById(R.id.moreapp_Layout);
		LinearLayout contacts_Layout = (LinearLayout) findViewById(R.id.contacts_Layout);

		// One typeface object is loaded once and shared by all five labels.
		Typeface sketchRockwellFont = Utility.getSketchRockwellFont(this);
		more_txt.setTypeface(sketchRockwellFont);
		facebook_txt.setTypeface(sketchRockwellFont);
		twitter_txt.setTypeface(sketchRockwellFont);
		contacts_txt.setTypeface(sketchRockwellFont);
		moreApp_txt.setTypeface(sketchRockwellFont);

		/**
		 * Initialize and open a Facebook session. Handle response and post
		 * status using the wall sample dialog
		 */
		facebook_Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utility.isOnline(More.this)) {
					// Rotation stays locked for the whole Facebook flow. FacebookLoginListener
					// unlocks it on error or cancel, and FacebookWallPostListener unlocks it after
					// the post request returns.
					Utility.LockScreenRotation(More.this);

					FlurryAgent.onEvent("facebook_invites");
					tracker.trackEvent("facebook_invites", "facebook_invites",
							"facebook_invites", 77);

					// These are the permissions asked for in the authorize dialog. The wall post
					// made later depends on publish_stream being granted.
					String[] PERMISSIONS = new String[] { "publish_stream",
							"read_stream", "offline_access" };

					// A new Facebook session and runner are made on every tap. The listener chain
					// keeps them until the post finishes.
					Facebook mFacebook = new Facebook();
					AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(
							mFacebook);
					mFacebook.authorize(More.this,
							getString(R.string.FACEBOOK_APPLICATION_ID),
							PERMISSIONS,
							new FacebookLoginListener(More.this, mFacebook,
									mAsyncRunner));
				}
			}

		});

		/**
		 * This part is used for sending tweets to user's account using Twitter
		 * oAuth
		 */

		twitter_Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utility.isOnline(More.this)) {
					FlurryAgent.onEvent("twitter_invites");
					tracker.trackEvent("twitter_invites", "twitter_invites",
							"twitter_invites", 77);
					try {
						// Each tap replaces objTwitter. onNewIntent completes the login with
						// whichever instance was made last.
						objTwitter = new TwitterOAuth();

						objTwitter.callerActivity = More.this;
						objTwitter.consumerKey = getString(R.string.TWITTER_CONSUMERKEY);
						objTwitter.consumerSecret = getString(R.string.TWITTER_CONSUMERSECRET);
						objTwitter.CALLBACKURL = getString(R.string.TWITTER_CALLBACK_URL);
						// The browser login returns to this activity through the callback URL,
						// which onNewIntent receives.
						objTwitter.doOAuth();

						// This event is logged once doOAuth returns, before any tweet is actually
						// posted.
						tracker.trackEvent("twitter_invites_sent",
								"twitter_invites_sent", "twitter_invites_sent",
								77);
					} catch (Exception e) {
						Utility.alertbox("Error..", e.toString(), More.this);
					}
				}
			}
		});

		/**
		 * This part is used for opening the screen listing more applications
		 */
		more_Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utility.switchScreen(More.this, More.this, MoreApps.class);
			}
		});

		/**
		 * This part is used for send emails to people using device
		 */
		contacts_Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the Facebook and Twitter rows, this path does not check Utility.isOnline
				// first.
				FlurryAgent.onEvent("email_invites");
				tracker.trackEvent("email_invites", "email_invites",
						"email_invites", 77);
				Utility.sendEmail(More.this);

				// This is logged once sendEmail returns, which does not confirm that a mail was
				// sent.
				tracker.trackEvent("email_invites_sent", "email_invites_sent",
						"email_invites_sent", 77);
			}
		});

		Utility.getTab(this);

	}

	/*
	 * Receives the Twitter OAuth callback, retrieves the access token and
	 * posts the message.
	 * 
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Uri uri = intent.getData();

		// Only intents whose data starts with the Twitter callback URL, reaching an instance that
		// started the sign-in, are handled. Any other intent is ignored here.
		if (uri != null && objTwitter != null && uri.toString().startsWith(objTwitter.CALLBACKURL)) {

			// This verifier, together with the request token held by the consumer, is exchanged
			// for the access token. The POST below is later signed with that token.
			String oauthVerifier = uri.getQueryParameter("oauth_verifier");

			try {

				objTwitter.httpOauthprovider.retrieveAccessToken(
						objTwitter.httpOauthConsumer, oauthVerifier);

				String message = getString(R.string.TWITTER_POST_CONTENT);
				// The network request runs on the AsyncTask worker thread, off the UI thread.
				new PostTask().execute(message);
			} catch (Exception ignored) {
			}
		}
	}

	private class PostTask extends AsyncTask<String, Void, JSONObject> {

		ProgressDialog postDialog;

		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and cannot be cancelled (true, false). It stays up until
			// onPostExecute dismisses it.
			postDialog = ProgressDialog.show(More.this, "Sending",
					"Posting Message.", true, false);
		}

		@Override
		protected JSONObject doInBackground(String... message) {
			// Stays null if any caught exception occurs. onPostExecute treats null as a failed
			// post.
			JSONObject jso = null;
			try {

				// build request
				HttpPost post = new HttpPost(
						getString(R.string.TWITTER_JSONURL));
				LinkedList<BasicNameValuePair> out = new LinkedList<BasicNameValuePair>();

				// Only the first argument is sent, as the form field "status".
				out.add(new BasicNameValuePair("status", message[0]));

				// The form body is URL-encoded as UTF-8, so non-ASCII text in the message
				// survives.
				post.setEntity(new UrlEncodedFormEntity(out, HTTP.UTF_8));

				// set parameters
				post.setParams(getHttpParams());

				// sign the request to authenticate
				objTwitter.httpOauthConsumer.sign(post);

				// send request
				String response = objTwitter.mClient.execute(post,
						new BasicResponseHandler());

				// create JSONObject from response
				jso = new JSONObject(response);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (OAuthMessageSignerException e) {
				e.printStackTrace();
			} catch (OAuthExpectationFailedException e) {
				e.printStackTrace();
			} catch (OAuthCommunicationException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jso;
		}

		@Override
		protected void onPostExecute(JSONObject response) {

			// Dismissed on both outcomes, before the result toast is shown.
			postDialog.dismiss();
			if (response != null) {
				Toast t = Toast.makeText(More.this,
						"Message Posted Successfully on Twitter.",
						Toast.LENGTH_LONG);
				t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
				t.show();
			} else {
				Toast t = Toast.makeText(More.this, twitterErrorMessage,
						Toast.LENGTH_LONG);
				t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
				t.show();
			}
		}
	}

	/**
	 * Turns off "Expect: 100-continue" so the body is sent with the headers instead of waiting for
	 * an interim response. Returns null only if building the params throws.
	 */
	public HttpParams getHttpParams() {

		HttpParams htpp = null;

		try {
			htpp = new BasicHttpParams();
			HttpProtocolParams.setUseExpectContinue(htpp, false);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return htpp;
	}

	/**
	 * The onResume() activity state calls here
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Utility.requestNewAd(this);

	}

	@Override
	protected void onStart() {

		super.onStart();

		try {
			// Opened here and closed in onStop, so every start is paired with an end. Any
			// exception is printed and the lifecycle continues.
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

}
