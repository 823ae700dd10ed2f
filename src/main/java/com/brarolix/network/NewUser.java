/*
 * Registers a new user name with the server through a signed form POST that carries device
 * details, location and the name, and returns the response body. Unlike the score senders, it
 * catches every checked failure itself. Encoding, protocol and I/O errors are printed, and the
 * method returns null, so callers must treat null as failure.
 */
package com.brarolix.network;

import android.app.Activity;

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

public class NewUser {
	public String httpRequestForNewUser(String username, Activity act) {

		// get latitude and longitude
		Vector latLong = Utility.getLatLong(act);

		// Stays null on any caught exception; only a completed request and body read overwrite it.
		String response = null;

		XAuthSigner xas = new XAuthSigner(act.getString(R.string.CONSUMERKEY),
				act.getString(R.string.CONSUMERSECRET));
		HttpRequest req = new HttpRequest(act.getString(R.string.NewUserURL),
				"POST");
		String Header = xas.signForAccessToken(req, "", "");
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(act.getString(R.string.NewUserURL));
		// Add data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(15);

		nameValuePairs.add(new BasicNameValuePair("appid", "mspell"));
		nameValuePairs.add(new BasicNameValuePair("platform",
				act.getString(R.string.PLATFORM)));
		nameValuePairs.add(new BasicNameValuePair("deviceid", Utility
				.getDeviceId(act)));
		nameValuePairs.add(new BasicNameValuePair("deviceversion", Utility
				.getDeviceVersion(act)));
		// lat and lon come from elements 0 and 1 of the location vector. A shorter vector makes
		// elementAt throw, and that unchecked exception is not caught here.
		nameValuePairs
				.add(new BasicNameValuePair("lat", "" + latLong.elementAt(0)));
		nameValuePairs
				.add(new BasicNameValuePair("lon", "" + latLong.elementAt(1)));
		nameValuePairs.add(new BasicNameValuePair("newuser", username));

		// The outer try covers only building the form entity, and the inner try covers sending and
		// reading. A failure in either stage leaves response null.
		try {

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			httppost.setHeader("Authorization", Header);

			try {
				// Execute HTTP Post Request
				HttpResponse httpResponse = httpclient.execute(httppost);

				response = EntityUtils.toString(httpResponse.getEntity());
			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		return response;
	}
}
