package com.brarolix.spell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solvalor.R;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Twitter sign-in over OAuth. doOAuth gets a request token and opens the browser on the authorise
 * page; the browser returns to CALLBACKURL, where the caller (More.onNewIntent) gets the access
 * token with httpOauthprovider and signs its posts with httpOauthConsumer, sent through mClient.
 */
public class TwitterOAuth {

	public Activity callerActivity;
	public String consumerKey;
	public String consumerSecret;
	public String CALLBACKURL;

	public CommonsHttpOAuthConsumer httpOauthConsumer;
	public CommonsHttpOAuthProvider httpOauthprovider;
	public DefaultHttpClient mClient;

	/**
	 * The consumer key, secret and callback must be set first. The OAuth endpoints are the
	 * TWITTER_REQUEST_TOKEN_URL, TWITTER_ACCESS_TOKEN_URL and TWITTER_AUTHORIZE_URL settings.
	 */
	public void doOAuth() throws OAuthMessageSignerException, OAuthNotAuthorizedException,
			OAuthExpectationFailedException, OAuthCommunicationException {
		mClient = new DefaultHttpClient();
		httpOauthConsumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
		httpOauthprovider = new CommonsHttpOAuthProvider(
				callerActivity.getString(R.string.TWITTER_REQUEST_TOKEN_URL),
				callerActivity.getString(R.string.TWITTER_ACCESS_TOKEN_URL),
				callerActivity.getString(R.string.TWITTER_AUTHORIZE_URL), mClient);

		String authUrl = httpOauthprovider.retrieveRequestToken(httpOauthConsumer, CALLBACKURL);
		callerActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)));
	}
}
