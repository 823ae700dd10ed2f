/*
 * Builds a review screen after a spelling game. It shows the play time from the "time" extra as
 * minutes and seconds, then inflates one row per entry of GamePlay.QUESTIONS and fills it from
 * GamePlay.ANSWERS and GamePlay.FINALRESULTHASHMAP, which share the question index. Each row marks
 * the stored result with a check image, labels the item, underlines a word and makes it tappable.
 * A tap strips any numbering before the first dot, trims and lowercases the text and opens
 * MyDefinition with it. An analytics tracker runs from onCreate to onDestroy, and a Flurry session
 * runs from onStart to onStop.
 */
package com.brarolix.spell;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.solvalor.R;

public class Review extends Activity {
	static String wordToDefine;
	// google analytics tracker variable.
	GoogleAnalyticsTracker tracker;
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Get tracker. */
		tracker = GoogleAnalyticsTracker.getInstance();
		/* Start the tracker with a dispatch period of 10 seconds. */ 
		tracker.start(getResources().getString(R.string.GOOGLE_ANALYTICS_KEY), 10, this);	
		tracker.trackPageView("reviewview");
		// requestWindowFeature has to come before setContentView, because Android throws once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.review);
		TextView totalTiming = (TextView)findViewById(R.id.totalTime_textview);
		// The extras must carry "time", the seconds played; Result puts its gamePlayTime there
		// when the review button is tapped.
		int totalTime = getIntent().getExtras().getInt("time");
		// Times up to 59 seconds are shown as "in 0:" followed by the raw seconds, for example 45
		// gives "in 0:45".
		if(! (totalTime >59)){
			totalTiming.setText(new StringBuilder("in 0:").append(totalTime).toString());
		}else{
			// Example: 125 seconds gives first 2 and second 5, and the zero padding below yields
			// "in 2:05"; 130 gives "in 2:10".
			int first = totalTime/60;
			int second = totalTime%60;
			if(second < 10){totalTiming.setText(new StringBuilder("in ").append(first).append(":").append("0").append(second).toString());}
			else{totalTiming.setText(new StringBuilder("in ").append(first).append(":").append(second).toString());}
		}
		TextView rev_txt = (TextView)findViewById(R.id.Review_textview);
		rev_txt.setTypeface(Utility.getSketchRockwellFont(this));
		ImageView back =(ImageView)findViewById(R.id.Review_save);		
		back.setOnClickListener(new OnClickListener() {			
				public void onClick(View v) {					
					Review.this.finish();
				}
			});
		LinearLayout gameboxLLayout = (LinearLayout)findViewById(R.id.reviewboxLLayout);
    	LayoutInflater linflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// The index i is used for QUESTIONS, for ANSWERS and, as the string key "0", "1" and so
    	// on, for FINALRESULTHASHMAP, so all three must cover every index for the lookups below to
    	// work.
    	for(int i=0;i<GamePlay.QUESTIONS.size();i++){
		View myView = null;		
		myView = linflater.inflate(R.layout.reviewquestions, null);		
		TextView questionName = (TextView)myView.findViewById(R.id.review_ques); 
		// Rows are numbered from 1, so index 0 with question "apple" reads "1. apple"; the later
		// steps split on this first dot.
		questionName.setText(new StringBuilder(String.valueOf(i+1)).append(". ").append(GamePlay.QUESTIONS.elementAt(i)).toString());
		ImageView right_wrong_ImageView=(ImageView)myView.findViewById(R.id.review_star);
		TextView right_wrong_textview=(TextView)myView.findViewById(R.id.review_right_wrong_textview);
		TextView theWordSpelled=(TextView)myView.findViewById(R.id.review_thewordspelled_textview);
		TextView theCorrectWord = (TextView)myView.findViewById(R.id.review_correct_word_textview);
		ImageView correctImageView = (ImageView)myView.findViewById(R.id.review_correct_check);
		ImageView incorrectImageView = (ImageView)myView.findViewById(R.id.review_incorrect_check);	
		// The stored result is the string "true" or "false", compared ignoring case; a value that
		// is neither shows no check image, and a missing key makes get return null so
		// equalsIgnoreCase throws.
		if(GamePlay.FINALRESULTHASHMAP.get(""+i+"").equalsIgnoreCase("true")){
			 // drawable for correct ans 							
			correctImageView.setVisibility(View.VISIBLE);
		}
		if(GamePlay.FINALRESULTHASHMAP.get(""+i+"").equalsIgnoreCase("false")){
			//drawable for incorrect ans
			incorrectImageView.setVisibility(View.VISIBLE);
		}
		// The row content depends both on whether the question matches the answer ignoring case
		// and on the stored result, which gives the four cases handled below.
		if(GamePlay.QUESTIONS.get(i).equalsIgnoreCase(GamePlay.ANSWERS.get(i))){
			if(GamePlay.FINALRESULTHASHMAP.get(""+i+"").equalsIgnoreCase("true")){
				theWordSpelled.setText("The word is spelled correctly.");
				theCorrectWord.setText("");
				// The text is split at the first dot so only the word is underlined: "1. apple"
				// gives pre "1." and post " apple", rendered as "1. <u> apple</u>".
				if(questionName.getText().toString().indexOf(".")>=0){
					String pre =questionName.getText().toString().substring(0, questionName.getText().toString().indexOf(".")+1);
					String post =questionName.getText().toString().substring(questionName.getText().toString().indexOf(".")+1);
					questionName.setText(Html.fromHtml(new StringBuilder(String.valueOf(pre)).append(" <u>").append(post).append("</u>").toString()));
				}else{
					questionName.setText(Html.fromHtml("<u>"+questionName.getText().toString()+"</u>"));
				}
				questionName.setOnClickListener(new OnClickListener() {											
					public void onClick(View v) {
						// The tapped view holds the rendered question, so taking the text after
						// the first dot and trimming recovers the word: "1. Apple" becomes "apple"
						// for MyDefinition.
						String s = ((TextView )v).getText().toString();
						String sWordToDefine;
						if(s.indexOf(".")>=0){
							sWordToDefine=(s.substring(s.indexOf(".")+1)).toString().trim().toLowerCase();
						}else{
							sWordToDefine=s.trim().toLowerCase();
						}
						Utility.switchScreen(Review.this,Review.this, MyDefinition.class,sWordToDefine);
					}
				});
			}else{
				// When the question matches the answer but the stored result is not "true", the
				// row gets the x icon and "Wrong! ", while the question word stays underlined and
				// tappable as above.
				right_wrong_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.x_icon));				
				right_wrong_textview.setText("Wrong! ");
				if(questionName.getText().toString().indexOf(".")>=0){
					String pre = questionName.getText().toString().substring(0, questionName.getText().toString().indexOf(".")+1);
					String post = questionName.getText().toString().substring(questionName.getText().toString().indexOf(".")+1);
					questionName.setText(Html.fromHtml(new StringBuilder(String.valueOf(pre)).append(" <u>").append(post).append("</u>").toString()));
				}else{
					questionName.setText(Html.fromHtml("<u>"+questionName.getText().toString()+"</u>"));
				}
				theWordSpelled.setText("The word is spelled correctly.");
				theCorrectWord.setText("");
				questionName.setOnClickListener(new OnClickListener() {											
					public void onClick(View v) {
						String s = ((TextView )v).getText().toString();
						String sWordToDefine;
						if(s.indexOf(".")>=0){
							sWordToDefine=(s.substring(s.indexOf(".")+1)).toString().trim().toLowerCase();
						}else{
							sWordToDefine=s.trim().toLowerCase();
						}
						Utility.switchScreen(Review.this,Review.this, MyDefinition.class,sWordToDefine);
					}
				});
				}
		}
		else
		{
			// Here the question differs from the answer, so the answer text goes into
			// theCorrectWord, and that view is the one that gets underlined and opens the
			// definition.
			if(GamePlay.FINALRESULTHASHMAP.get(""+i+"").equalsIgnoreCase("true")){
			right_wrong_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.x_icon));
			right_wrong_textview.setText("Wrong! ");
			theCorrectWord.setText(GamePlay.ANSWERS.get(i));
			// The answer has no number prefix, so a dot here is part of the answer itself; only
			// the text after it is underlined and passed on a tap.
			if(theCorrectWord.getText().toString().indexOf(".")>=0){
				String pre =theCorrectWord.getText().toString().substring(0, theCorrectWord.getText().toString().indexOf(".")+1);
				String post =theCorrectWord.getText().toString().substring(theCorrectWord.getText().toString().indexOf(".")+1);
				theCorrectWord.setText(Html.fromHtml(new StringBuilder(String.valueOf(pre)).append(" <u>").append(post).append("</u>").toString()));
				}else if (theCorrectWord.length()>12){
					theWordSpelled.setText("Word is spelled:");
					theCorrectWord.setText(Html.fromHtml("<u>"+theCorrectWord.getText().toString()+"</u>"));
				}else{
					theWordSpelled.setText("The word is spelled: ");
					theCorrectWord.setText(Html.fromHtml("<u>"+theCorrectWord.getText().toString()+"</u>"));
				}
			theCorrectWord.setOnClickListener(new OnClickListener() {											
				public void onClick(View v) {
					String s = ((TextView )v).getText().toString();
					String sWordToDefine;
					if(s.indexOf(".")>=0){
						sWordToDefine=(s.substring(s.indexOf(".")+1)).toString().trim().toLowerCase();
					}else{
						sWordToDefine=s.trim().toLowerCase();
					}
					Utility.switchScreen(Review.this,Review.this, MyDefinition.class,sWordToDefine);
				}
			});
			}else{
			right_wrong_textview.setText("Right! ");
			// The text from Utility.getUnderlineText is read back as a plain string by
			// getText().toString() below and wrapped again in Html underline tags.
			theCorrectWord.setText(Utility.getUnderlineText(GamePlay.ANSWERS.get(i)));
			if(theCorrectWord.getText().toString().indexOf(".")>=0){
				String pre =theCorrectWord.getText().toString().substring(0, theCorrectWord.getText().toString().indexOf(".")+1);
				String post =theCorrectWord.getText().toString().substring(theCorrectWord.getText().toString().indexOf(".")+1);
				theCorrectWord.setText(Html.fromHtml(new StringBuilder(String.valueOf(pre)).append(" <u>").append(post).append("</u>").toString()));
			}else if(theCorrectWord.length()>12){
				theWordSpelled.setText("Word is spelled:");
				theCorrectWord.setText(Html.fromHtml("<u>"+theCorrectWord.getText().toString()+"</u>"));
			}else{
				theWordSpelled.setText("The word is spelled: ");
				theCorrectWord.setText(Html.fromHtml("<u>"+theCorrectWord.getText().toString()+"</u>"));
			}
			theCorrectWord.setOnClickListener(new OnClickListener() {											
				public void onClick(View v) {
					String s = ((TextView )v).getText().toString();
					String sWordToDefine;
					if(s.indexOf(".")>=0){
						sWordToDefine=(s.substring(s.indexOf(".")+1)).toString().trim().toLowerCase();
					}else{
						sWordToDefine=s.trim().toLowerCase();
					}
					Utility.switchScreen(Review.this,Review.this, MyDefinition.class,sWordToDefine);
				}
			});
			}
		}	
		
		// Each row is inflated with no parent and stays detached until it is added here, so rows
		// appear in question order.
		gameboxLLayout.addView(myView);
		}
    	Utility.getTab(this);
	}	
	/* life cycle event */	
	@Override
	protected void onResume() {
		// A new ad is requested every time the screen comes back to the foreground, before
		// super.onResume.
		Utility.requestNewAd(this);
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
	/**
	 * onCreate always gets and starts the tracker before anything else, so it is set by the time
	 * this runs.
	 */
	@Override  
	protected void onDestroy() {
		// tracker stop.
		tracker.stop();
		super.onDestroy();				
	}	
	@Override
	protected void  onPause() {
		super.onPause();
	}	
}
