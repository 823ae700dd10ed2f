package com.brarolix.spell;

import android.os.Bundle;

import com.misspell.FacebookSDK.AsyncFacebookRunner;
import com.misspell.FacebookSDK.BaseDialogListener;

class FacebookSampleDialogListener extends BaseDialogListener {
	private final More activity;
	private final AsyncFacebookRunner asyncRunner;

	FacebookSampleDialogListener(More activity, AsyncFacebookRunner runner) {
		this.activity = activity;
		this.asyncRunner = runner;
	}

	public void onComplete(Bundle values) {
		final String postId = values.getString("post_id");
		// post_id is present only when the dialog actually published something. Without it, no
		// request is made here and the rotation lock taken in More is released.
		if (postId != null) {

			asyncRunner.request(postId,
					new FacebookWallPostListener(activity));
		} else {
			Utility.UnlockScreenRotation(activity);
		}
	}

	public void onCancel() {
		Utility.UnlockScreenRotation(activity);
	}
}
