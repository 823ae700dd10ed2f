package com.brarolix.spell;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.brarolix.network.GamePlayed;
import com.brarolix.network.SendScoreToSever;
import com.solvalor.R;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * End-of-game screen: shows time, penalty, total and grade, reports the game to the server, and
 * submits the score when a name is stored.
 */
public class Result extends Activity {
	/**
	 * Static, so it keeps the last game's score after this activity is gone and is read by the
	 * alert callback.
	 */
	static int finalScore=0;	
	public static ImageView result_addtoscorecard ;
	// google analytics tracker.
	GoogleAnalyticsTracker tracker;	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.result);
		Utility.LockScreenRotation(this);
		
		// Each wrong answer adds 10 to the seconds played; e.g. 3 wrong in 45 seconds gives 75. A
		// missing key reads as 0.
		int incoAns = getIntent().getExtras().getInt("incAns");
		int gamePlayTime = getIntent().getExtras().getInt("finalTime");
		//game play time variable is used in intent call for review purpose.here use total   
		// score is need to display and so make change in variable.
		finalScore = (incoAns * 10) +gamePlayTime  ;
		TextView result_score =(TextView)findViewById(R.id.result_score);
		TextView result_incorrectAnswers =(TextView)findViewById(R.id.result_incorrectAnswers);
		TextView result_incorrectscore =(TextView)findViewById(R.id.result_incorrectscore);
		TextView result_totalScore =(TextView)findViewById(R.id.result_totalScore);
		
		ImageView result_image =(ImageView)findViewById(R.id.result_image);
		ImageView result_review =(ImageView) findViewById(R.id.result_review);
		 result_addtoscorecard =(ImageView) findViewById(R.id.result_addtoscorecard);
		ImageView result_newgame =(ImageView)findViewById(R.id.result_newgame);
		
		result_score.setText(new StringBuilder(String.valueOf(gamePlayTime)).append(" seconds").toString());
		// The layout's text is kept as a suffix after the value, so these views must be filled
		// only once per instance.
		result_incorrectAnswers.setText(new StringBuilder().append(incoAns).append(result_incorrectAnswers.getText()).toString());
		result_incorrectscore.setText("+"+(incoAns*10)+result_incorrectscore.getText());
		result_totalScore.setText(""+finalScore+result_totalScore.getText());
		result_totalScore.setTextColor(Color.RED);
		// A lower score is better. Each band picks one drawable, and a score above 900 sets none,
		// so the layout's own image stays.
		if(finalScore <=20){
			result_image.setImageDrawable(this.getResources().getDrawable(R.drawable.a_plus_icon));		
		}
		if((finalScore>=21)&(finalScore<=40)){
			result_image.setImageDrawable(this.getResources().getDrawable(R.drawable.a_icon));
		}
		if((finalScore>=41)&(finalScore<=50)){
			result_image.setImageDrawable(this.getResources().getDrawable(R.drawable.a_minus_icon));
		}
		if((finalScore>=51)&(finalScore<=70)){
			result_image.setImageDrawable(this.getResources().getDrawable(R.drawable.b_icon));
		}
		if((finalScore>=71)&(finalScore<=120)){
			result_image.setImageDrawable(this.getResources().getDrawable(R.drawable.c_icon));
		}
		if((finalScore>=121)&(finalScore<=180)){
			result_image.setImageDrawable(this.getResources().getDrawable(R.drawable.d_icon));
		}
		if((finalScore>=181)&(finalScore<=900)){
			result_image.setImageDrawable(this.getResources().getDrawable(R.drawable.f_icon));
		}
		result_review.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
   				i.setClass(Result.this, Review.class);
   				// Review gets the raw seconds played, not the total score.
   				i.putExtra("time", gamePlayTime);
   				startActivity(i);
			}
		});
		result_newgame.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	FlurryAgent.onEvent("start game");
		    	if(tracker != null)
		    	tracker.trackEvent(
   			            "newgame",  // Category
   			            "newgame",  // Action
   			            "newgame",  // Label
   			            77);       // Value	
		    	Utility.switchScreen(Result.this,Result.this, Countdown.class);
		    	// Finishing removes this screen from the back stack, so the next game does not
		    	// lead back to it.
		    	Result.this.finish();
		    }
		});
		
		result_addtoscorecard.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
			if (Utility.isOnline(Result.this)) {
					// Disabled so repeated taps cannot open the scoreboard twice; onResume enables
					// it again.
					result_addtoscorecard.setEnabled(false);
					Utility.switchScreen(Result.this,Result.this,Scoreboard.class);
				}else{
					Toast t =Toast.makeText(Result.this, getString(R.string.connectionError), Toast.LENGTH_SHORT);
					t.setGravity(Gravity.TOP|Gravity.CENTER, 0, 20);
					t.show();
				}
			}
		});
		Utility.getTab(this);
		/* send the played game to the server and submit the score for the stored input name. */		
		if(Utility.isOnline(this)){						
			try{				
				/* here first report the played game to the server. 
				 * an error response from the server is handled the same as a network error.
				 */
			GamePlayed game = new GamePlayed();
			// Only a response containing "rank" (case-sensitive) goes on to the name check and
			// score submission; any other reply ends this step with no message.
			String res_status = game.httpRequestForGamePlayed(finalScore,this);
			// here check for the rank tag. this string case is sensitive so use contains method.
			if(res_status.contains("rank")){
				/* now here check for input name is present or not using sherde preferance and based on this data
				 * reedirected the screen.
				 * if present name, then directly called SendscoreforSever webservice method for send data in server. 
				 */
				SharedPreferences mprefs = getSharedPreferences(getString(R.string.PREFS_NAME), 0);
	 			// An empty stored name means none was entered, so the alert asks for one instead
	 			// of submitting the score.
	 			String name = mprefs.getString("Selected_Name","");
	 			if (!name.equalsIgnoreCase("")){
	 				if(Utility.isOnline(this)){
	 					SendScoreToSever send = new SendScoreToSever();
	 					String response = send.httpRequestForSendScore(finalScore,this);
	 					// Returning here or below ends onCreate before the tracker is assigned, so
	 					// tracker stays null for this activity; the new game click and onDestroy
	 					// check for that.
	 					if(!response.contains("<status>"))
	 						return;	
	 					// The status is the text between "<status>" and "</status>" with the
	 					// opening tag removed and spaces trimmed; e.g. "<r><status> error
	 					// </status></r>" gives "error".
	 					response = response.substring(response.indexOf("<status>"), response.indexOf("</status>")).replace("<status>", "").trim();	 						
	 					if(response.equalsIgnoreCase("error")){
	 						return;
	 					}
	 				}	 					
	 			}else{					
	 				// The Thread is used only as a Runnable and is never started; called from
	 				// onCreate on the UI thread, its run executes right away.
	 				runOnUiThread(new Thread() {
		 				  public void run() {	
		 					  Utility.LockScreenRotation(Result.this);
		 					  Utility.alert(Result.this,finalScore);
		 					  }
	 				});		 									
	 			}
			}
			}
		  catch(ClientProtocolException e){
		  }catch (IOException e) {
		  		}	 				
			}		
		// google analytics key and start and tracker set page view.		
		tracker = GoogleAnalyticsTracker.getInstance();
		// 10 -- is dispatched period in second.
		tracker.start(getResources().getString(R.string.GOOGLE_ANALYTICS_KEY), 10, this);
		tracker.trackPageView("resultsview");		
	}
		
	/* life cycle event */	
	@Override
	protected void onResume() {
		Utility.requestNewAd(this);
		// Re-enables the button that was disabled when the scoreboard was opened.
		result_addtoscorecard.setEnabled(true);
		super.onResume();		
	}	
	@Override
	protected void onStart(){
		super.onStart();
		try{
			// Flurry session start and page view start.			
			FlurryAgent.onStartSession(this,getResources().getString(R.string.FLURRY_KEY));
			FlurryAgent.onPageView();
		}catch(Exception e){
			e.printStackTrace();
		}		
	}	
	@Override
	protected void onStop() {		
		super.onStop();  
		try{
			// Flurry session end.
			FlurryAgent.onEndSession(this);
		}catch(Exception e){
			e.printStackTrace();
		}								
	}    
	@Override  
	protected void onDestroy() {
		// tracker stop; it is not started when onCreate returned early.
		if(tracker != null)
		tracker.stop();
		super.onDestroy();				
	}
}
