/*
 * Sends a score together with the stored player name, device details and location as a signed form
 * POST, and returns the server's response body. The name is read from shared preferences at call
 * time, so it reflects whatever was last saved under that key. Protocol and I/O failures propagate
 * to the caller.
 */
package com.brarolix.network;

import android.app.Activity;
import android.content.SharedPreferences;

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

public class SendScoreToSever {

	/**
	 * Sends score to backend server
	 *
	 * @param score score to send
	 * @param act calling activity
	 * @return String response
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String httpRequestForSendScore(int score, Activity act)
			throws ClientProtocolException, IOException {

		// Mode 0 is Context.MODE_PRIVATE. The preferences file name comes from a string resource,
		// so reading and writing "Selected_Name" must both use that same resource to see the same
		// file.
		SharedPreferences settings = act.getSharedPreferences(act.getString(R.string.PREFS_NAME), 0);
		// If no name has been saved, the empty string is sent as the username; the field is still
		// included.
		String username = settings.getString("Selected_Name", "");
		
		// get latitude and longitude
		Vector latLong = Utility.getLatLong(act);

		String response = "";

		XAuthSigner xas = new XAuthSigner(act.getString(R.string.CONSUMERKEY),
				act.getString(R.string.CONSUMERSECRET));
		HttpRequest req = new HttpRequest(
				act.getString(R.string.SEND_SCORE_URL), "POST");
		String Header = xas.signForAccessToken(req, "", "");

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(act.getString(R.string.SEND_SCORE_URL));

		// Add data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(15);
		nameValuePairs.add(new BasicNameValuePair("appid", "mspell"));
		nameValuePairs.add(new BasicNameValuePair("platform", act
				.getString(R.string.PLATFORM)));
		nameValuePairs.add(new BasicNameValuePair("deviceid", Utility
				.getDeviceId(act)));
		nameValuePairs.add(new BasicNameValuePair("deviceversion", Utility
				.getDeviceVersion(act)));
		// Location elements 0 and 1 become the lat and lon fields. A vector with fewer than two
		// elements makes elementAt throw before the request is built.
		nameValuePairs.add(new BasicNameValuePair("lat", ""
				+ latLong.elementAt(0)));
		nameValuePairs.add(new BasicNameValuePair("lon", ""
				+ latLong.elementAt(1)));

		// Sent as decimal text: 1200 becomes "1200", and a negative score keeps its minus sign.
		nameValuePairs.add(new BasicNameValuePair("score", Integer
				.toString(score)));

		// The last of eight fields; the encoded body lists the fields in the order they were added
		// to the list.
		nameValuePairs.add(new BasicNameValuePair("username", username));

		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		httppost.setHeader("Authorization", Header);

		// Execute HTTP Post Request
		HttpResponse httpResponse = httpclient.execute(httppost);

		response = EntityUtils.toString(httpResponse.getEntity());

		return response;
	}

}
