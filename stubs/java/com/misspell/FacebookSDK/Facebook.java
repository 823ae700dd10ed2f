/*
 * Stand-in for part of the Facebook Android SDK, which cannot be had and must reach no network.
 * Written from its callers in the spelling game, with only the members they call: sign-in always
 * succeeds, stream.publish keeps the message, and a request for a kept post id answers that post.
 */
package com.misspell.FacebookSDK;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

	/** Messages published with stream.publish, by post id, for every session. */
	public static final Map<String, String> posts = Collections.synchronizedMap(new HashMap<String, String>());

	private static int lastPostId = 0;

	/** Application id and permissions of the last sign-in, and the dialogs opened since. */
	public String applicationId;
	public String[] permissions;
	public final List<String> dialogs = new ArrayList<String>();

	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	public void authorize(Activity activity, String applicationId, String[] permissions,
			DialogListener listener) {
		this.applicationId = applicationId;
		this.permissions = permissions;
		Bundle values = new Bundle();
		values.putString("access_token", "stand-in-token");
		listener.onComplete(values);
	}

	/**
	 * Completes the dialog at once, as if the user had confirmed it. stream.publish keeps the
	 * "message" parameter and answers the new post's post_id; other dialogs answer nothing.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		dialogs.add(action);
		Bundle values = new Bundle();
		if (action.equals("stream.publish")) {
			String postId;
			synchronized (posts) {
				postId = "100_" + (++lastPostId);
				posts.put(postId, parameters.getString("message"));
			}
			values.putString("post_id", postId);
		}
		listener.onComplete(values);
	}

	/** Answers a kept post as JSON, or the Graph API's error JSON for an unknown id. */
	String request(String graphPath) throws JSONException {
		String message = posts.get(graphPath);
		if (message == null) {
			return new JSONObject().put("error", new JSONObject()
					.put("type", "GraphMethodException")
					.put("message", "Unsupported get request: " + graphPath)).toString();
		}
		return new JSONObject().put("id", graphPath).put("message", message).toString();
	}
}
