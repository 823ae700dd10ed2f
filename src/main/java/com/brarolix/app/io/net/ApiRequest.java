package com.brarolix.app.io.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brarolix.app.xtremeutil.network.HttpResponseListener;
import com.solvalor.R;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Requests to the dictionary server. Each request runs on its own thread, and its answer reaches
 * the listener on the main thread.
 */
public class ApiRequest {

	private static ApiRequest instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized ApiRequest getRequestInstance() {
		if (instance == null) {
			instance = new ApiRequest();
		}
		return instance;
	}

	/**
	 * Asks the dictionary (the DICTIONARY_URL setting) for word with the query type, e.g. "define".
	 * The listener is the screen that asked, and gives the setting. A status other than 200 or a
	 * failed request goes to handleServerError, the body of a 200 answer to handleServerResponse.
	 */
	public void queryForWord(final HttpResponseListener listener, final String word, final String type) {
		final String url = ((Context) listener).getString(R.string.DICTIONARY_URL);
		new Thread() {
			public void run() {
				String body = null;
				String error = null;
				try {
					HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url + "?word="
							+ URLEncoder.encode(word, "UTF-8") + "&type=" + URLEncoder.encode(type, "UTF-8")));
					String text = EntityUtils.toString(response.getEntity(), "UTF-8");
					if (response.getStatusLine().getStatusCode() == 200) {
						body = text;
					} else {
						error = response.getStatusLine().toString();
					}
				} catch (Exception e) {
					error = e.toString();
				}
				final String answer = body;
				final String errorMessage = error;
				mainHandler.post(new Runnable() {
					public void run() {
						if (answer != null) {
							listener.handleServerResponse(answer);
						} else {
							listener.handleServerError(errorMessage);
						}
					}
				});
			}
		}.start();
	}
}
