/*
 * Stand-in for part of the Facebook Android SDK, which cannot be had and must reach no network.
 * Written from its callers in the spelling game, with only the members they call: sign-in always
 * succeeds, stream.publish keeps the message, and a request for a kept post id answers that post.
 */
package com.misspell.FacebookSDK;

public class FacebookError extends RuntimeException {

	/** Graph API error type, such as "GraphMethodException". */
	public final String type;

	public FacebookError(String message, String type) {
		super(message);
		this.type = type;
	}
}
