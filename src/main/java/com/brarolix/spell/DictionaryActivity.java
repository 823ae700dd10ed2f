/*
 * Serves as the base activity for screens that receive server responses through
 * HttpResponseListener. On a response, and only when Globals.PageOption is "Defination", a
 * background thread asks the instance Globals holds for this screen class to parse the data, then
 * draws it on the UI thread. Any exception in those steps shows an error toast through
 * resetFromError. parseMyXml, drawMyContent, makeMyApiCall and makeSearchQuery are empty here and
 * do nothing unless overridden.
 */
package com.brarolix.spell;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.brarolix.app.xtremeutil.network.HttpResponseListener;

public class DictionaryActivity extends Activity implements HttpResponseListener 
{
	protected String shareableWord = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
	}
	protected void resetFromError()
	{
		// The exact class check means only a MyDefinition screen, not a subclass of it, has its
		// progress dialog pd dismissed.
		if(getClass().equals(MyDefinition.class)) 
		{	
			((MyDefinition)this).pd.dismiss();	
		}
		Toast.makeText(DictionaryActivity.this,"Sorry, there was an error communicating with the server."+
				"Please check your network settings and try again.", Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	protected void makeMyApiCall(String url)
	{
	}

	@Override
	public void handleServerError(String errorMessage)
	{
		Log.d("Prem TESTING HandleServerError" ,"HandleServerError");
		resetFromError();
	}

	@Override
	public void handleServerResponse(Object responseData) 
	{
		handleServerResponse(responseData, DictionaryActivity.this);
	}

	public void handleServerResponse(final Object responseData,final DictionaryActivity screen)
	{
		// This is a reference comparison, so it matches when PageOption was assigned this same
		// literal, since identical string literals are interned.
		if ( Globals.PageOption == "Defination" )
		{ 
			new Thread(new Runnable(){
				public void run(){
					try 
					{
						Globals.getCurrentInstanceForActivity(screen.getClass()).parseMyXml(responseData); 
						runOnUiThread(new Runnable(){
							public synchronized void run(){
								try 
								{
									synchronized (Globals.class){
										// The instance is looked up again under the Globals lock
										// and checked for null, because the UI step runs after the
										// parse and the lookup may then return null.
										if(Globals.getCurrentInstanceForActivity(screen.getClass())!=null)
											Globals.getCurrentInstanceForActivity(screen.getClass()).drawMyContent();
									}
								}
								catch (Exception e) {
									resetFromError();
								}
							}
						});		
					} 
					catch (Exception e) {
						runOnUiThread(new Runnable(){
							public synchronized void run(){
								resetFromError();
							}
						});	
					}}
			}).start();
		}
	}
	protected synchronized void parseMyXml(Object responseData)
	{
	}

	protected synchronized void drawMyContent()
	{
	}

	protected void makeSearchQuery(final String query) 
	{
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
