/*
 * Handles the result of the Facebook authorization started from the More screen. On success it
 * records analytics events and opens a stream.publish dialog carrying the post text from
 * resources. It hands the same async runner to the next listener so that listener can later
 * request the published post. Each failure or cancel path reports a login error and releases the
 * screen-rotation lock that More took before authorizing.
 */
package com.brarolix.spell;

import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.misspell.FacebookSDK.AsyncFacebookRunner;
import com.misspell.FacebookSDK.DialogError;
import com.misspell.FacebookSDK.Facebook;
import com.misspell.FacebookSDK.FacebookError;
import com.misspell.FacebookSDK.SessionEvents;
import com.solvalor.R;

/**
 * This is event handler for Facebook authorization status
 * 
 * 
 */
class FacebookLoginListener implements Facebook.DialogListener {
	private final More activity;
	private final Facebook facebook;
	private final AsyncFacebookRunner asyncRunner;

	FacebookLoginListener(More activity, Facebook facebook,
			AsyncFacebookRunner runner) {
		this.activity = activity;
		this.facebook = facebook;
		this.asyncRunner = runner;
	}

	public void onComplete(Bundle values) {
		SessionEvents.onLoginSuccess();

		FlurryAgent.onEvent("facebook_invites_sent");
		activity.tracker.trackEvent("facebook_invites_sent",
				"facebook_invites_sent", "facebook_invites_sent", 77);

		Bundle params = new Bundle();

		String message = activity.getString(R.string.FACEBOOK_POST_CONTENT);

		params.putString("message", message);

		// The rotation lock stays held after this call; it is released later, when the dialog
		// listener or the wall-post request finishes.
		facebook.dialog(activity, "stream.publish", params,
					new FacebookSampleDialogListener(activity, asyncRunner));

	}

	public void onFacebookError(FacebookError error) {
		SessionEvents.onLoginError(error.getMessage());
		
		Utility.UnlockScreenRotation(activity);
	}

	public void onError(DialogError error) {
		SessionEvents.onLoginError(error.getMessage());
		
		Utility.UnlockScreenRotation(activity);
	}

	public void onCancel() {
		SessionEvents.onLoginError("Action Canceled");
		
		Utility.UnlockScreenRotation(activity);
	}
}
