/*
 * Stand-in for part of the Facebook Android SDK, which cannot be had and must reach no network.
 * Written from its callers in the spelling game, with only the members they call: sign-in always
 * succeeds, stream.publish keeps the message, and a request for a kept post id answers that post.
 */
package com.misspell.FacebookSDK;

import org.json.JSONException;

public class AsyncFacebookRunner {

	private final Facebook fb;

	public interface RequestListener {
		public void onComplete(String response);
	}

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	/** Answers on a background thread, as the SDK does. */
	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			public void run() {
				try {
					listener.onComplete(fb.request(graphPath));
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		}.start();
	}
}
