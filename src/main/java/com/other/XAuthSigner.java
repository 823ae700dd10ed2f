package com.other;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.exception.OAuthException;

/**
 * Signs requests to the game server the xAuth way (OAuth 1.0a, HMAC-SHA1) with the app's consumer
 * key and secret.
 */
public class XAuthSigner {

	private final String consumerKey;
	private final String consumerSecret;

	public XAuthSigner(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	/**
	 * Signs the method and URL of req with the consumer key and secret and the given access token
	 * and token secret; an empty token signs with the consumer alone. Returns the Authorization
	 * header value, which is also set on req.
	 */
	public String signForAccessToken(HttpRequest req, String token, String tokenSecret) {
		OAuthConsumer consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
		consumer.setTokenWithSecret(token, tokenSecret);
		try {
			consumer.sign(req);
		} catch (OAuthException e) {
			throw new IllegalStateException(e);
		}
		return req.getHeader("Authorization");
	}
}
