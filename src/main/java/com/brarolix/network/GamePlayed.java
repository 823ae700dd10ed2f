/*
 * Reports one finished game's score to the server as a signed, URL-encoded form POST and returns
 * the raw response body. The Authorization header comes from the signer applied to a separate
 * request object with the same URL and method; the form fields go only into the post body.
 * Protocol and I/O failures are not caught here and reach the caller.
 */
package com.brarolix.network;

import android.app.Activity;

import com.brarolix.spell.Utility;
import com.solvalor.R;
import com.other.HttpRequest;
import com.other.XAuthSigner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GamePlayed {

	/**
	 * Reports a played game with its score to the backend server
	 *
	 * @param score score of the game
	 * @param act calling activity
	 * @return String response
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String httpRequestForGamePlayed(int score, Activity act)
			throws ClientProtocolException, IOException {

		// get latitude and longitude
		Vector latLong = Utility.getLatLong(act);

		String response = "";

		// Consumer key and secret are read from string resources. The signer is then called with
		// two empty strings, and its return value is used unchanged as the header.
		XAuthSigner xas = new XAuthSigner(act.getString(R.string.CONSUMERKEY),
				act.getString(R.string.CONSUMERSECRET));
		HttpRequest req = new HttpRequest(
				act.getString(R.string.GAME_PLAYED_URL), "POST");
		String Header = xas.signForAccessToken(req, "", "");

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(
				act.getString(R.string.GAME_PLAYED_URL));

		// Add data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(15);
		nameValuePairs.add(new BasicNameValuePair("appid", "mspell"));
		nameValuePairs.add(new BasicNameValuePair("platform", act
				.getString(R.string.PLATFORM)));
		nameValuePairs.add(new BasicNameValuePair("deviceid", Utility
				.getDeviceId(act)));
		nameValuePairs.add(new BasicNameValuePair("deviceversion", Utility
				.getDeviceVersion(act)));
		// Index 0 is sent as lat and index 1 as lon, each turned into text by string
		// concatenation. elementAt throws if getLatLong returns fewer than two elements, and that
		// happens before any request is sent.
		nameValuePairs.add(new BasicNameValuePair("lat", "" + latLong.elementAt(0)));
		nameValuePairs.add(new BasicNameValuePair("lon", "" + latLong.elementAt(1)));
		
		nameValuePairs.add(new BasicNameValuePair("score", Integer
				.toString(score)));

		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httppost.setHeader("Authorization", Header);

		// Execute HTTP Post Request
		HttpResponse httpResponse = httpclient.execute(httppost);

		// Blocks until the whole body has been read. The "" assigned earlier is never returned,
		// because a failed request throws instead.
		response = EntityUtils.toString(httpResponse.getEntity());

		return response;
	}

}
