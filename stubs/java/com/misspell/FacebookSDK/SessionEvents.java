/*
 * Stand-in for part of the Facebook Android SDK, which cannot be had and must reach no network.
 * Written from its callers in the spelling game, with only the members they call: sign-in always
 * succeeds, stream.publish keeps the message, and a request for a kept post id answers that post.
 */
package com.misspell.FacebookSDK;

public class SessionEvents {

	/** Sign-ins reported as succeeded, and the last sign-in error reported. */
	public static int loginSuccesses;
	public static String lastLoginError;

	public static synchronized void onLoginSuccess() {
		loginSuccesses++;
	}

	public static synchronized void onLoginError(String error) {
		lastLoginError = error;
	}
}
