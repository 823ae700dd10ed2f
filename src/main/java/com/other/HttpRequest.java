package com.other;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A request given only by its URL and method, in the form signpost signs: it has no body, and the
 * signature is written into its headers.
 */
public class HttpRequest implements oauth.signpost.http.HttpRequest {

	private String requestUrl;
	private final String method;
	private final Map<String, String> headers = new HashMap<String, String>();

	public HttpRequest(String requestUrl, String method) {
		this.requestUrl = requestUrl;
		this.method = method;
	}

	public String getMethod() {
		return method;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String url) {
		this.requestUrl = url;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public String getHeader(String name) {
		return headers.get(name);
	}

	public Map<String, String> getAllHeaders() {
		return headers;
	}

	public InputStream getMessagePayload() {
		return null;
	}

	public String getContentType() {
		return null;
	}

	public Object unwrap() {
		return this;
	}
}
