/*
 * Asks the server to rename a user in a signed form POST that sends the new and current names
 * alongside the usual device and location fields, and returns the response body. As in NewUser,
 * checked failures are caught and printed, which leaves the result null.
 */
package com.brarolix.network;

import android.app.Activity;
import android.util.Log;

import com.brarolix.spell.Utility;
import com.solvalor.R;
import com.other.HttpRequest;
import com.other.XAuthSigner;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

public class UpdateUser {
	/**
	 * newusername is sent under the key "newusername" and username under "curusername"; each is
	 * added exactly as given.
	 */
	public String httpRequestForUpdateUser(String newusername,String username, Activity act) {

		// get latitude and longitude
		Vector latLong = Utility.getLatLong(act);

		String response = null;

		XAuthSigner xas = new XAuthSigner(act.getString(R.string.CONSUMERKEY),
				act.getString(R.string.CONSUMERSECRET));
		HttpRequest req = new HttpRequest(act.getString(R.string.UpdateUserURL),
				"POST");
		String Header = xas.signForAccessToken(req, "", "");
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(act.getString(R.string.UpdateUserURL));
		// Add data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);

		// The list starts with room for five pairs and grows as all eight are added.
		nameValuePairs.add(new BasicNameValuePair("appid", "mspell"));
		nameValuePairs.add(new BasicNameValuePair("platform",
				act.getString(R.string.PLATFORM)));
		nameValuePairs.add(new BasicNameValuePair("deviceid", Utility
				.getDeviceId(act)));
		nameValuePairs.add(new BasicNameValuePair("deviceversion", Utility
				.getDeviceVersion(act)));
		nameValuePairs
				.add(new BasicNameValuePair("lat", "" + latLong.elementAt(0)));
		nameValuePairs
				.add(new BasicNameValuePair("lon", "" + latLong.elementAt(1)));
		
		nameValuePairs.add(new BasicNameValuePair("newusername", newusername));
		
		nameValuePairs.add(new BasicNameValuePair("curusername", username));

		try {

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			httppost.setHeader("Authorization", Header);

			try {
				// Execute HTTP Post Request
				HttpResponse httpResponse = httpclient.execute(httppost);

				response = EntityUtils.toString(httpResponse.getEntity());
				
				// Logs the entity object's own string form under tag "myapp" at debug level, not
				// the body text already stored in response.
				Log.d("myapp", "response "+httpResponse.getEntity());
				
			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		// Null means the encoding, protocol or I/O step failed. Exceptions outside the try blocks,
		// such as from elementAt on a short location vector, still propagate.
		return response;
	}
}
