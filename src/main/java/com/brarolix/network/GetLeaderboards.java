/*
 * Fetches the leaderboard by sending a signed POST whose only form field is the platform name, and
 * returns the response body as text. The header is signed over a separate request object for the
 * same URL. ClientProtocolException and IOException propagate to the caller.
 */
package com.brarolix.network;

import android.app.Activity;

import com.solvalor.R;
import com.other.HttpRequest;
import com.other.XAuthSigner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GetLeaderboards {
	public String getLeaderboards(Activity act)
	throws ClientProtocolException, IOException  {
	
	String response = "";
	
	XAuthSigner xas = new XAuthSigner(act.getString(R.string.CONSUMERKEY),act.getString(R.string.CONSUMERSECRET));
	HttpRequest req=new HttpRequest(act.getString(R.string.ScoreBoardURL),"POST");
	String Header = xas.signForAccessToken(req,"","");
	
	HttpClient httpclient = new DefaultHttpClient();
	
	HttpPost httppost = new HttpPost(act.getString(R.string.ScoreBoardURL));
	httppost.setHeader("Authorization", Header);

	//Add data
	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(15);

	// The only field sent, taken from a string resource, so the server sees whatever value that
	// resource holds in this build.
	nameValuePairs.add(new BasicNameValuePair("platform", act.getString(R.string.PLATFORM)));
	
	
	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	// Execute HTTP Post Request
	HttpResponse httpResponse = httpclient.execute(httppost);
	
	// Blocks until the full body is read; a failed request throws rather than returning the
	// initial "".
	response = EntityUtils.toString(httpResponse.getEntity());

	return response;
	}

}
