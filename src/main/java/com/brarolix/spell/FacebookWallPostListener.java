/*
 * Reports the response of the request for a published post, the last step of the Facebook share
 * chain. The work is posted to the UI thread because toasts must be shown there. The response is
 * parsed as JSON and its "message" field is shown in a toast. A JSONException or FacebookError
 * shows that error's text instead. Every path releases the rotation lock.
 */
package com.brarolix.spell;

import android.view.Gravity;
import android.widget.Toast;

import com.misspell.FacebookSDK.BaseRequestListener;
import com.misspell.FacebookSDK.FacebookError;
import com.misspell.FacebookSDK.Util;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookWallPostListener extends BaseRequestListener {
	private final More activity;

	FacebookWallPostListener(More activity) {
		this.activity = activity;	
	}

	public void onComplete(final String response) {
		activity.runOnUiThread(new Runnable() {
			public void run() {

				try {

					JSONObject json = Util.parseJson(response);

					// getString throws JSONException when "message" is missing, so a response
					// without that field shows the error toast.
					String message = json.getString("message");
					
					Toast t = Toast.makeText(activity, new StringBuilder(
							String.valueOf(message)).append(
							" message posted on wall successfully.").toString(),
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
					t.show();
					
					Utility.UnlockScreenRotation(activity);
					
				} catch (JSONException e) {
					Toast t = Toast.makeText(activity, e.getMessage(),
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
					t.show();
					
					Utility.UnlockScreenRotation(activity);
					
				} catch (FacebookError e) {
					Toast t = Toast.makeText(activity, e.getMessage(),
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
					t.show();
					
					Utility.UnlockScreenRotation(activity);
				}
			}

		});
	}

}
