/*
 * Stand-in for part of the Facebook Android SDK, which cannot be had and must reach no network.
 * Written from its callers in the spelling game, with only the members they call: sign-in always
 * succeeds, stream.publish keeps the message, and a request for a kept post id answers that post.
 */
package com.misspell.FacebookSDK;

/**
 * A dialog listener that ignores errors and cancels; subclasses supply onComplete.
 */
public abstract class BaseDialogListener implements Facebook.DialogListener {

	public void onFacebookError(FacebookError e) {
	}

	public void onError(DialogError e) {
	}

	public void onCancel() {
	}
}
