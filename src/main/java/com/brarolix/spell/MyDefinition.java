/*
 * Shows the definition of one word: it reads the word from the launching intent, sends a "define"
 * query through ApiRequest, parses the XML reply into a WordNew and rebuilds the defbox layout
 * from that word's first entry. onCreate calls makeSearchQuery, whose makeMyApiCall shows the
 * progress dialog pd and sends the request; parseMyXml stores the parsed word, and drawMyContent
 * dismisses pd and calls drawFromWordNew. Rows are built through addTheView, presentAudioButton
 * and makeDefinationButtonForWord. Drawing depends on Globals.PageOption, set in onCreate, and on
 * pd having been shown first. The lifecycle methods run Google Analytics and Flurry tracking.
 */
package com.brarolix.spell;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.brarolix.app.data.model.apimodel.wordnew.EntryNew;
import com.brarolix.app.data.model.apimodel.wordnew.Pronunciationnew;
import com.brarolix.app.data.model.apimodel.wordnew.Tail;
import com.brarolix.app.data.model.apimodel.wordnew.WordDefinations;
import com.brarolix.app.data.model.apimodel.wordnew.WordNew;
import com.brarolix.app.data.model.handlers.WordNewXmlHandler;
import com.brarolix.app.io.net.ApiRequest;
import com.brarolix.app.xtremeutil.util.XtremeStringUtilities;
import com.solvalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyDefinition extends DictionaryActivity {
	/**
	 * Progress dialog shown by makeMyApiCall for each non-empty query and dismissed in
	 * drawMyContent and drawFromWordNew. It stays null until the first non-empty query, so both
	 * drawing methods assume a request has already gone out.
	 */
	public ProgressDialog pd;
	/**
	 * Started in onCreate and stopped in onDestroy, so its lifetime matches this activity's
	 * lifetime.
	 */
	GoogleAnalyticsTracker tracker;
	/**
	 * Parsed result of the latest reply, written by parseMyXml and read by drawMyContent. Both are
	 * synchronized on the activity, so a draw never sees a half-replaced word.
	 */
	private WordNew myCurrentWord1 = null;

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // The superclass runs first so that its setup is in place before the query is started
        // below.
        super.onCreate(savedInstanceState);    
        
        
        // The word to look up comes from the "WordToDefine" extra. If the extra is missing the
        // value is null, makeSearchQuery ignores it, and the screen stays empty with no dialog.
        String sWordToDefine = getIntent().getStringExtra("WordToDefine");
        Globals.setCurrentInstanceForActivity(this);
        
        
        //------------Google Analytics Code--------------------
        Globals.PageOption = "Defination";
        // PageOption is set on the line above, before the query starts, because drawFromWordNew
        // draws only while it holds this exact value. A different value leaves every later draw
        // empty.
        makeSearchQuery(sWordToDefine);
        // The tracker is created and started after the query has been sent; onDestroy depends on
        // this field being set, so it must stay in onCreate.
        tracker = GoogleAnalyticsTracker.getInstance();
        // 10 is the dispatch period handed to the tracker; the account key comes from string
        // resources.
        tracker.start(getResources().getString(R.string.GOOGLE_ANALYTICS_KEY), 10, this);
        // Records one page view each time the activity is created, not on each resume.
        tracker.trackPageView("definitionview");
        //---------End---------------------------------------
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView on Android, so the no-title request
        // above has to stay ahead of this line. The query was already sent at the makeSearchQuery
        // call, so defbox must exist by the time drawFromWordNew runs.
        setContentView(R.layout.defination);
        
        // The font is applied only to the static definition_textview. Rows added later by
        // drawFromWordNew keep the default typeface.
        TextView definition_txt = (TextView) findViewById(R.id.definition_textview);
        Typeface sketchRockwellFont = Utility.getSketchRockwellFont(this);
        definition_txt.setTypeface(sketchRockwellFont);
                
		// The back image closes this activity and returns to whatever screen started it.
		ImageView back = (ImageView) findViewById(R.id.definition_back_btn);	
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                finish();
	        }
	    });
		
		Utility.getTab(this);
    }
	protected void onResume()
	{
		// A new ad is requested on every resume, before the superclass runs its own resume
		// handling.
		Utility.requestNewAd(this);
		super.onResume();
	}	
	
	
	
//-----------FLURRY CODE HERE--------	
		@Override
		protected void onStart() 
		{
			// The superclass starts first. Any failure in the Flurry calls is printed and
			// swallowed, so analytics cannot stop the activity from starting.
			super.onStart();
			try
			{
			// The session key is read from resources. Each session opened here is closed in
			// onStop, keeping start and stop paired across every visible period.
			FlurryAgent.onStartSession(this, getResources().getString(R.string.FLURRY_KEY));
			FlurryAgent.onPageView();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		@Override
		protected void onStop() 
		{
			// The Flurry session closes after the superclass stops, and any failure is printed and
			// ignored.
			super.onStop();
			try
			{
			FlurryAgent.onEndSession(this);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	
	
	
	@Override
	protected void onDestroy() {
        // Stop the tracker when it is no longer needed.
        tracker.stop();
        // The tracker is stopped before the superclass destroys the activity; it depends on the
        // instance created in onCreate.
        super.onDestroy();
}
	
	
	@Override
    protected void makeSearchQuery(String query)
    {
		// Null and empty queries are dropped without a dialog or a request. The check runs before
		// trimming, so "  " passes here and reaches makeMyApiCall as "".
		if (query != null && query.length() > 0) 
		{
			// The query is normalised before sending: " Apple " becomes "apple".
			makeMyApiCall(query.toLowerCase().trim());
        }
    }
	
	@Override
    protected synchronized void parseMyXml(Object responseData)
    {
		// responseData must be a String, or the cast throws ClassCastException. If the handler
		// yields null, drawMyContent draws nothing and pd stays on screen.
		myCurrentWord1 = WordNewXmlHandler.buildFromXml((String)responseData);
    }

	
	@Override
    protected synchronized void drawMyContent() 
    {
		// Nothing happens until a parsed word exists. pd must already be set, which holds once
		// makeMyApiCall has run with a non-empty word.
		if (myCurrentWord1 != null)
		{
			pd.dismiss();
			// Runs under the same lock as parseMyXml, so a new reply cannot replace myCurrentWord1
			// while drawFromWordNew is reading it.
			drawFromWordNew(myCurrentWord1);
		}
    }
	
	/**
	 * Appends one row to defbox1 holding strVal rendered as HTML at 16dip, and stores the same
	 * HTML in shareableWord. Each call overwrites that field, so after a draw it holds the text of
	 * the last row added through this method.
	 */
	private void addTheView(String strVal,LinearLayout defbox1){
	
		try
		{
		StringBuffer sbHtmlNew =new StringBuffer(); 	
		sbHtmlNew.append(strVal);
		StringBuffer sbHtml=new StringBuffer();
		TextView newTextThing = new TextView(this);
		// Example: strVal "<b>Origin:</b> x" leaves shareableWord as "<b>Origin:</b> x<br/>",
		// while the row itself shows only the HTML of strVal.
		sbHtml.append(sbHtmlNew.toString()+"<br/>");
		shareableWord= sbHtml.toString();
		String test = sbHtmlNew.toString();
		newTextThing.setText(Html.fromHtml(test), TextView.BufferType.SPANNABLE);
		newTextThing.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16 );
		// Moving focus right from this row goes to the header search field.
		newTextThing.setNextFocusRightId(R.id.header_search_field);
		// Errors while building the row are swallowed, including OutOfMemoryError. The row is then
		// missing and drawing carries on with the next one.
		defbox1.addView(newTextThing);
		}
		catch (OutOfMemoryError oom) { }
        catch ( Exception ex){}
		
	}
	
	/**
	 * Sets up a titlewithsound view: strHeader is shown as HTML in theword1, and the speaker row
	 * and sound button are shown only when url is non-empty. A click plays url on a background
	 * thread while a spinner takes the button's place.
	 */
	private void presentAudioButton(final String url, final View view, String strHeader)
	{
        
	   try{ 
		// The view must contain sound_button, lySpeaker, theword1 and sound_spinner. If any is
		// missing, the exception is swallowed by the outer catch and the view is left partly set
		// up.
		final Button listen = (Button)view.findViewById(R.id.sound_button);
			if ( url == null || url == "" ) { 
				((LinearLayout)view.findViewById(R.id.lySpeaker)).setVisibility(LinearLayout.GONE);
				listen.setVisibility(View.GONE);
			} else {
				((LinearLayout)view.findViewById(R.id.lySpeaker)).setVisibility(LinearLayout.VISIBLE);
				listen.setVisibility(View.VISIBLE);
			}
			TextView wordLbl = ((TextView)view.findViewById(R.id.theword1));
			wordLbl.setText(Html.fromHtml(strHeader), TextView.BufferType.SPANNABLE);
		listen.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) 
			{
				Button buttonNew=(Button)(view.findViewById(R.id.sound_button));
				
				// The button is hidden and the spinner shown and focused, so the UI code after
				// playback can tell from the spinner's focus whether the user moved focus
				// meanwhile.
				buttonNew.setVisibility(View.GONE);
				ProgressBar spinner = (ProgressBar)view.findViewById(R.id.sound_spinner);
				spinner.setVisibility(View.VISIBLE);
				spinner.requestFocus();
				// Preparing the player can block on loading the source, so it runs on its own
				// thread. Each click starts a new thread and a new MediaPlayer.
				new Thread(new Runnable() 
				{
					public void run() 
					{
						final MediaPlayer mp = new MediaPlayer();
						try 
						{
							// The player releases itself after playback completes, or below when
							// its source cannot be set or prepared. The listener is set before
							// start so it is in place for short clips.
							mp.setOnCompletionListener(new OnCompletionListener() 
							{
								public void onCompletion(MediaPlayer mp) 
								{
									mp.release();
								}
							});
							// The URL is the rewritten .mp3 address built in drawFromWordNew.
							mp.setDataSource(url);
							mp.prepare();
							mp.start();
							// Views may only be changed on the UI thread, so the spinner and
							// button are restored through runOnUiThread. This happens as soon as
							// playback has started, not when it ends.
							MyDefinition.this.runOnUiThread(new Runnable() 
							{
								public void run() 
								{
									// bool records whether the spinner still had focus. Focus goes
									// back to the button only in that case, so focus the user
									// moved elsewhere during loading is not taken back.
									boolean bool=false;
									if(((ProgressBar)view.findViewById(R.id.sound_spinner)).hasFocus()){
										bool=true;
									}
									((ProgressBar)view.findViewById(R.id.sound_spinner)).setVisibility(View.GONE);
									((Button)(view.findViewById(R.id.sound_button))).setVisibility(View.VISIBLE);
									
									if(bool){
										((Button)(view.findViewById(R.id.sound_button))).requestFocus();

									}
								}
							});
							
						} 
						catch (final Exception e) 
						{
							// On failure the player is released here, because the completion
							// listener never fires for a player that did not start.
							mp.release();
							MyDefinition.this.runOnUiThread(new Runnable() 
							{
								public void run() 
								{
									// For a NullPointerException the spinner is left showing and
									// the button stays hidden. Any other exception puts the button
									// back so the user can try again.
									if (e != null && e.getClass() != NullPointerException.class )
									{
										((ProgressBar)view.findViewById(R.id.sound_spinner)).setVisibility(View.GONE);
										((Button)(view.findViewById(R.id.sound_button))).setVisibility(View.VISIBLE);
									}
								}
							});
						}
					}
				}).start();
			}
		});
		} catch (OutOfMemoryError oom) { }
	      catch ( Exception ex){}
	}
	
	/**
	 * Rebuilds the defbox layout from the first entry of wordNew. The order is: headword (with a
	 * sound button when there is an audio URL), pronunciations, definitions with labels expanded
	 * and other lines numbered, verb phrases, idioms, post-definition button rows, origin, then
	 * closing spacers. Any Exception stops drawing where it happened and falls through to the
	 * fallback after the catch.
	 */
	public void drawFromWordNew(WordNew wordNew){
		// Collects headword and then pronunciation HTML. Its content is also what the fallback
		// after the catch shows if drawing stops early.
		StringBuffer sbHtml=new StringBuffer();
		// The whole method does nothing unless Globals.PageOption holds the value set in onCreate.
		if(Globals.PageOption=="Defination"){
			StringBuffer sbHtmlNew = new StringBuffer(); 
			// All drawn rows go into this container. It is cleared first, so a second call
			// replaces the page instead of adding to it.
			final LinearLayout defbox1 = (LinearLayout) findViewById(R.id.defbox);
			try
			{
			try
			{
			((ScrollView)findViewById(R.id.page_body)).fullScroll(ScrollView.FOCUS_UP);
			((LinearLayout)findViewById(R.id.defbox)).removeAllViews();

			((LinearLayout)findViewById(R.id.defbox)).setVisibility(View.VISIBLE);
			// pd is dismissed here as well as in drawMyContent, so a direct call to this public
			// method also removes the dialog; pd must not be null here.
			pd.dismiss();
			((TextView)findViewById(R.id.theword)).setVisibility(View.VISIBLE);
			((ScrollView)findViewById(R.id.page_body)).setVisibility(View.VISIBLE);

			//entry starts
			wordNew.getNumEntries(); 
			// Only the first entry is drawn. A null entry skips straight to the closing spacers
			// after the entry block.
			EntryNew entries = wordNew.getEntry(0);
				if( entries != null)
				{
							// A null pronunciation skips the headword, sound button, spacer, line
							// and pronunciation text, but the entry's definitions and tail are
							// still drawn.
							final Pronunciationnew pronunciationnew =	entries.getPronunciation();			
							if( pronunciationnew != null){
	
									//headword starts
									String strMe = pronunciationnew.getMe();
									// Headword HTML is built from the main form, then the
									// homograph number as superscript. Example: "bank" and "2"
									// give "<b>bank</b><sup>2</sup>".
									if(strMe != null && strMe != "")
									{
										sbHtml.append("<b>"+strMe +"</b>");
									}
									String strHn = pronunciationnew.getHn();
									if(strHn != null && strHn != "")
									{
										sbHtml.append("<sup>"+strHn +"</sup>");
									}
									//end
									String test =  sbHtml.toString();
									sbHtml = new StringBuffer();
									String strPron = "";
									
									// Inflated on every pass, but added to defbox1 only when there
									// is an audio URL.
									View nubbin = View.inflate(MyDefinition.this,	R.layout.titlewithsound, null);
									// The audio address is rewritten from the WAV path to an MP3
									// one. Example: ".../lunaWAV/x.wav" becomes ".../luna/x.mp3".
									// getAudioUrl must not return null at this call.
									String url = pronunciationnew.getAudioUrl().replace("lunaWAV", "luna").replace(".wav", ".mp3");
	  
									if ( url == null || url.equals("") ) 
									{
										// No audio, show the headword alone
							     		View tlinearHw = View.inflate(MyDefinition.this,	R.layout.title, null);
										((TextView)tlinearHw.findViewById(R.id.theword11)).setText(Html.fromHtml(test), TextView.BufferType.SPANNABLE);
										defbox1.addView(tlinearHw);
									} 
									else 
									{
										// With audio, the headword is shown in the titlewithsound
										// layout together with its play button, in place of the
										// plain title layout above.
										presentAudioButton(url, nubbin, test); 
										defbox1.addView(nubbin);
									}					
									
									
									// A spacer row holding a single "<br>", followed by a
									// separator line, marks off the headword from the text below
									// it.
									View tlinearHw = View.inflate(MyDefinition.this,	R.layout.childview, null);
									TextView newTxtThingHw = new TextView(MyDefinition.this);
									newTxtThingHw.setText(Html.fromHtml("<br>"), TextView.BufferType.SPANNABLE);
									newTxtThingHw.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14 );
									((ViewGroup)tlinearHw).addView(newTxtThingHw);
									defbox1.addView(tlinearHw);
									
									View line = View.inflate(MyDefinition.this,R.layout.line,null);
									defbox1.addView(line);
									
									
									//Add the pronunciation
									ArrayList pron = pronunciationnew.getPronunciation();
									// Each list item must be a map with a "pron" key. Values are
									// bracketed and joined with commas: "a" and "b" give
									// "[a],[b]". An empty list leaves strPron as "".
									for(int Itemp=0; Itemp<pron.size();Itemp++){
										HashMap<String, String> newhm=new HashMap();
										newhm=(HashMap)pron.get(Itemp);
										if(strPron.equalsIgnoreCase("")){
											strPron="[" + newhm.get("pron").toString() + "]";
										}else{
											strPron= strPron + "," + "[" + newhm.get("pron").toString() + "]";
										}
									}
									if(strPron != null && strPron != "") 
									{
										sbHtml.append(strPron);
									}
							}
									// Called even when there is no pronunciation. sbHtml is then
									// empty, so an empty 16dip row is added.
									addTheView(sbHtml.toString(),defbox1);
									// sbHtml is emptied once its text is in a view, so the
									// fallback after the catch does not show it again.
									sbHtml = new StringBuffer();
									

									WordDefinations wordDefinations =	entries.getWordDefinations();
									if (wordDefinations != null) 
									{ 
											// Each element is cast to String, so a non-String
											// element throws ClassCastException and ends drawing
											// at the catch below.
											Vector definations =	wordDefinations.getDefinitions();
											// Shared by every loop pass. Most branches overwrite
											// it, and the empty-entry tests read what the previous
											// pass left in it.
											String strDefinations = "";
											// One counter numbers definitions, verb phrases and
											// idioms in a single sequence. Example: after three
											// numbered definitions the first verb phrase is shown
											// as "4.".
											int defNo = 1;
											// Part-of-speech and label abbreviations are expanded; any other text becomes a numbered definition
											for (Object headwordObj : definations) 
											{
												String def = (String) headwordObj;					
												// Only empty entries take this branch. No test on
												// def can match "", so the result depends on the two
												// strDefinations tests below, which read the text built
												// for the previous entry. Otherwise the entry falls
												// to the final else and becomes a numbered item with
												// no text.
												if(def.equalsIgnoreCase(""))
												{	
													if(def.equalsIgnoreCase("adj.")){
														strDefinations= "<br/><i>– adjective </i>";
														addTheView(strDefinations,defbox1);
													}	
													else if(def.equalsIgnoreCase("adj.,")){
														strDefinations= "<br/><i> – adjective </i>";
														addTheView(strDefinations,defbox1);
													}else
													if(def.indexOf("adj.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("adj.", "<br/><i> – adjective </i>");
														addTheView(strDefinations, defbox1);
													}else if(def.equalsIgnoreCase("adj., adv.")){
														strDefinations="<br/><i> - adjective, adverb </i>";
														addTheView(strDefinations, defbox1);
													}
													//adverb starts
													else if(def.equalsIgnoreCase("adv.")){
														strDefinations="<br/><i>– adverb </i>";
														addTheView(strDefinations,defbox1);
													}	
													else if(def.indexOf("adv.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("adv.", "<br/><i>– adverb </i>");
														addTheView(strDefinations,defbox1);
													}
													//noun starts
													else if(def.equalsIgnoreCase("n.")){
														strDefinations="<br/><i> – noun </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("n")){
														strDefinations="<br/><i> – noun </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("n.,")){
														strDefinations="<br/><i> – noun </i>";
														addTheView(strDefinations,defbox1);
													}
													
													else if(def.indexOf("n.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("n.", "<br/><i> – noun </i>");
														strDefinations = strDefinations.replaceAll("Biochem.","<i> Biochemistry</i>");
														addTheView(strDefinations,defbox1);
													}
													//Noun ends
													//Verb starts
													else if(def.indexOf("v.t.") >=0){
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("v.t.", "<br/><i>– verb (used with object) </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("v.t.")){
														strDefinations = "<br/><i> – verb (used with object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("v.t.,")){
														strDefinations = "<br/><i>– verb (used with object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("v.i.") >=0){
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("v.i.", "<br/><i>- verb (used without object) </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("v.i.")){
														strDefinations="<br/><i>- verb (used without object) </i>";
														addTheView(strDefinations,defbox1);	
													}
													else	if(def.equalsIgnoreCase("v.i.,")){
														strDefinations="<br/><i>- verb (used without object) </i>";
														addTheView(strDefinations,defbox1);	
													}
													else	if(def.equalsIgnoreCase("v.t., v.i.")){
														strDefinations=strDefinations+ "<br/><i> –verb (used with object), verb (used without object) </i>";
														addTheView(strDefinations,defbox1);	
													}
													else
													if(def.contains("v.t., v.i.")){
														strDefinations="<br/><i> – verb (used with object), verb (used without object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else
													if(strDefinations.contains("v.t.") && strDefinations.contains("v.i.")){
														strDefinations="<br/><i> – verb (used with object), verb (used without object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else
													if(strDefinations.contains("v.t.,") && strDefinations.contains("v.i.,")){
														strDefinations="<br/><i> – verb (used with object), verb (used without object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("v.")){
														strDefinations="<br/><i> – verb </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("v.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("v.", "<br/><i>– verb </i>");
														addTheView(strDefinations,defbox1);
													}
													
													//verb ends
													else if(def.equalsIgnoreCase("prep.")){
														strDefinations= "<br/><i>– preposition </i>";
														addTheView(strDefinations,defbox1);
													}	
													else if(def.indexOf("prep.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("prep.", "<br/><i>– preposition </i>");
														addTheView(strDefinations,defbox1);
													}	
													
													//preposition ends
													else if(def.equalsIgnoreCase("plural pron.")){
														strDefinations= "<br/><i>– plural pronoun </i>";
														addTheView(strDefinations,defbox1);
													}	
													else if(def.indexOf("plural pron.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("plural pron.", "<br/><i> – plural pronoun. </i>");
														addTheView(strDefinations,defbox1);
													}	
													else if(def.indexOf("plural pron") >= 0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("plural pron", "<br/><i> – plural pronoun. </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("pron.pl.") >= 0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("pron.pl.", "<br/><i> – plural pronoun. </i>");
														addTheView(strDefinations,defbox1);
													}	
													else if(def.equalsIgnoreCase("pron.")){
														strDefinations= "<br/><i>– pronoun </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.contains("pron.")){
														strDefinations="<br/><i> – pronoun </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("pron.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("pron.", "<br/><i> – pronoun </i>");
														addTheView(strDefinations,defbox1);
													}
													//pronouns
													else if(def.equalsIgnoreCase("conj.")){
														strDefinations="<br/><i> – conjunction </i>";
														addTheView(strDefinations,defbox1);
													}	
													else if(def.indexOf("conj.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("conj.", "<br/><i>– conjunction </i>");
														addTheView(strDefinations,defbox1);
													}	
													//conjunction ends
													else if(def.equalsIgnoreCase("v.t.,")){
														strDefinations = "<br/><i>– verb (used with object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("interj.")){
														strDefinations= "<br/><i> – interjection </i>";
														addTheView(strDefinations,defbox1);
													}	
													else if(def.indexOf("interj.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("interj.", "<br/><i> – interjection </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("interj.")>=0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("interj.", "<br/><i> – interjection </i>");
														addTheView(strDefinations,defbox1);
													}
													//interjection ends
													else if(def.equalsIgnoreCase("pl.-ries.")){
														strDefinations="plural -ries.";
														addTheView(strDefinations,defbox1);
													}
													else if(def.contains("pl. -ries.")){
														strDefinations="plural -ries.";
														addTheView(strDefinations,defbox1);
													}	
													else if(def.equalsIgnoreCase("pl.-ties.")){
														strDefinations="plural -ties.";
														addTheView(strDefinations,defbox1);
													}
													else if(def.contains("pl. -ties.")){
														strDefinations="plural -ties.";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("pl.-na-nons.")){
														strDefinations="pl.-na-nons.";
														addTheView(strDefinations,defbox1);
													}
													
													else if(def.equalsIgnoreCase("indefinite article.")) {
														strDefinations="<br/><i>– indefinite article</i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("indefinite article")>=0){
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("indefinite article","<br/><i>– indefinite article </i>");
														addTheView(strDefinations, defbox1);
													}
													else if ( def.equalsIgnoreCase("definite article.")) {
														strDefinations="<br/> <i>– definite article </i>";
														addTheView(strDefinations, defbox1);
													}
													else if(def.indexOf("definite article") >= 0){
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("definite article","<br/><i>– definite article </i>");
														addTheView(strDefinations,defbox1);
												}
													else if ( def.equalsIgnoreCase("Brit.Dial.")) {
														strDefinations="British Dialect.";
														addTheView(strDefinations, defbox1);
												}
													else if ( def.equalsIgnoreCase("Symbol")) {
														strDefinations="<i>Symbol </i>";
														addTheView(strDefinations, defbox1);
													}
													else if ( def.indexOf("Symbol")>=0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("Symbol","<br/><i>Symbol </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("Meas.")){
														strDefinations="<i> Measurements</i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("SymbolLogic")){
														strDefinations="<i>Symbol, Logic .</i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("SymbolPhysics")){
														strDefinations="<i>Symbol, Physics .</i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("Elect.")){
														strDefinations="Electricity";
														addTheView(strDefinations,defbox1);
													}	
													else if(def.equalsIgnoreCase("plural n.")){
														strDefinations="<br/>– plural noun .";
														addTheView(strDefinations,defbox1);
													}	
													else if(def.indexOf("plural n")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("plural n", "<br/><i>– plural noun </i>");
														addTheView(strDefinations,defbox1);
													}	
													else if(def.indexOf("n.pl.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("n.pl.", "<br/><i>– plural noun </i>");
														addTheView(strDefinations,defbox1);
													}	
													else if(def.equalsIgnoreCase("prep., adv.")){
														strDefinations="prep.,adv.";
														addTheView(strDefinations,defbox1);
												    }
													
													else if ( def.equalsIgnoreCase("pl. -lons, -lo·nes")) {
														strDefinations="pl.-lons, -lo·nes";
														addTheView(strDefinations,defbox1);
												}
													else if ( def.equalsIgnoreCase("pl.-lons,-lo·nes")) {
														strDefinations="pl.-lons, -lo·nes";
														addTheView(strDefinations,defbox1);
												}
													else if (def.equalsIgnoreCase("Physics")) {
														strDefinations="Physics .";
														addTheView(strDefinations,defbox1);
													}
													else if (def.equalsIgnoreCase("Biol.")) {
														strDefinations="Biology";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("auxiliary v.")) {
														strDefinations="<br/><i> - auxiliary verb </i>";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.indexOf("auxiliary v")>=0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("auxiliary v","<br/><i>auxiliary verb</i>");
														addTheView(strDefinations,defbox1);
												}
													else if ( def.equalsIgnoreCase("Informal")) {
														strDefinations="Informal.";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("Slang")) {
														strDefinations="Slang";
														addTheView(strDefinations,defbox1);
												}
													
													else if ( def.equalsIgnoreCase("Gram.")) {
														strDefinations="Grammar.";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("n., v.t., adj.")) {
														strDefinations="<br/><i> – noun, verb (used with object), adjective </i>";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("Brit.")) {
														strDefinations="British";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("prep., conj.")) {
														strDefinations="<br/><i>– preposition, conjunction </i>";
														addTheView(strDefinations,defbox1);
												}
													else if(def.indexOf("pl.")==0){
														strDefinations=def;
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("Pron. Spelling")){
														strDefinations="Pron. Spelling";
														addTheView(strDefinations,defbox1);
												
													}
													else if ( def.equalsIgnoreCase("Biochem.")) {
														strDefinations = "Biochemistry";
														addTheView(strDefinations,defbox1);
													}
													else if( def.indexOf("Biochem.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("Biochem.","<i>Biochemistry</i>");
														addTheView(strDefinations,defbox1);
													}
													else if ( def.indexOf("v. imperative.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("v. imperative.","<i>verb (imperative)</i>");
														addTheView(strDefinations,defbox1);
													}
													else if ( def.indexOf("v. imp.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("v. imp.","<i>verb (imperative)</i>");
														addTheView(strDefinations,defbox1);
													}
													else if ( def.indexOf("v. impers.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("v. impers.","<i>verb (impersonal)</i>");
														addTheView(strDefinations,defbox1);
													}
													else if (def.indexOf("prefix.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("prefix.","<br/><i> – prefix. </i>");
														addTheView(strDefinations, defbox1);
													}
													else if (def.indexOf("article.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("article.","<br/><i> – article. </i>");
														addTheView(strDefinations, defbox1);
													}
													else if(def.indexOf("imperative.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("imperative.","<br/><i> (imperative) </i>");
														addTheView(strDefinations, defbox1);
													}
													else if(def.indexOf("impers.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("impers.","<br/><i> (impersonal) </i>");
														addTheView(strDefinations, defbox1);
													}
													else if(def.indexOf("imp.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("imp.","<br/><i> (imperative) </i>");
														addTheView(strDefinations, defbox1);
													}
													else {
														// Unlike the numbered row for non-empty text further
														// down, this row is followed by an extra blank
														// spacer row.
														View linear = View.inflate(MyDefinition.this,	R.layout.childview, null);
														strDefinations= "<b> "+String.valueOf(defNo)+". </b>";
														TextView newTextThing = new TextView(MyDefinition.this);
														newTextThing.setText(Html.fromHtml(strDefinations), TextView.BufferType.SPANNABLE);
														newTextThing.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14 );
														((ViewGroup)linear).addView(newTextThing);
														Pattern pa = Pattern.compile("&#*[0-9]*[a-z]*[A-Z]*;|</*[a-z]*[A-Z]*/*>", Pattern.MULTILINE);
														Matcher ma = pa.matcher(XtremeStringUtilities.stripDictionaryHtmlTags(XtremeStringUtilities.eleminateDictionaryHtmlTags(def)));
														def = ma.replaceAll("");
														
														TextView newWordTappableTextView = new TextView(MyDefinition.this, null,0);
														newWordTappableTextView.setText(def);
														((ViewGroup)linear).addView(newWordTappableTextView);
														defbox1.addView(linear);
														defNo++;
														View tlinearHw = View.inflate(MyDefinition.this,	R.layout.childview, null);
														TextView newTxtThingHw = new TextView(MyDefinition.this);
														newTxtThingHw.setText(Html.fromHtml(""), TextView.BufferType.SPANNABLE);
														newTxtThingHw.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14 );
														((ViewGroup)tlinearHw).addView(newTxtThingHw);
														defbox1.addView(tlinearHw);
													}
												}
												else
												{
													// This is the label table for every non-empty entry.
													// Tests run top to bottom and the first match wins,
													// so a prefix test placed earlier also catches any
													// longer label that starts the same way. For
													// example, "n.pl. x" is taken by the earlier "n."
													// test before the "n.pl." test further down is
													// reached. A new label must go above every test
													// whose text it begins with.
													if(def.equalsIgnoreCase("adj.")){
														// Each branch adds one HTML row through addTheView.
														// A branch that matches a label with nothing after
														// it shows only the expanded label, such as "–
														// adjective" for "adj.".
														strDefinations= "<br/><i>– adjective </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("adj.,")){
														strDefinations= "<br/><i> – adjective </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("adj., adv.")){
														strDefinations="<br/><i>- adjective, adverb </i>";
														addTheView(strDefinations, defbox1);
													}
													else if(def.indexOf("adj.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("adj.", "<br/><i> – adjective </i>");
														addTheView(strDefinations, defbox1);
													}
													//adverb starts
													else if(def.equalsIgnoreCase("adv.")){
														strDefinations="<br/><i>– adverb </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("adv.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("adv.", "<br/><i>– adverb </i>");
														addTheView(strDefinations,defbox1);
													}
													//noun starts
													else if(def.equalsIgnoreCase("n.")){
														strDefinations="<br/><i> – noun </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("n")){
														strDefinations="<br/><i>– noun </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("n.,")){
														strDefinations="<br/><i>– noun </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("n.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("n.", "<br/><i> – noun </i>");
														strDefinations = strDefinations.replaceAll("Biochem.","<i> Biochemistry</i>");
														addTheView(strDefinations,defbox1);
													}
													//Verb starts
													else if(def.equalsIgnoreCase("v.t.")){
														strDefinations = "<br/><i>– verb (used with object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("v.t.") >=0){
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("v.t.", "<br/><i>– verb (used with object) </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("v.t.,")){
														strDefinations = "<br/><i> – verb (used with object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("v.i.") >=0){
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("v.i.", "<br/><i>- verb (used without object) </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("v.i.")){
														strDefinations="<br/><i> – verb (used without object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("v.i.,")){
														strDefinations="<br/><i>- verb (used without object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("v.t., v.i.")){
														strDefinations="<br/><i> – verb (used with object), verb (used without object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.contains("v.t., v.i.")){
														strDefinations="<br/><i> – verb (used with object), verb (used without object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.contains("v.t.") && def.contains("v.i.")){
														strDefinations="<br/><i>– verb (used with object), verb (used without object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("v.")){
														strDefinations="<br/><i>– verb </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("v.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("v.", "<br/><i>– verb </i>");
														addTheView(strDefinations,defbox1);
													}
													//verb ends
													else if(def.equalsIgnoreCase("prep.")){
														strDefinations= "<br/><i>– preposition </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("prep.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("prep.", "<br/><i>– preposition </i>");
														addTheView(strDefinations,defbox1);
													}
													//preposition ends
													else if(def.equalsIgnoreCase("plural pron.")){
														strDefinations= "<br/><i>– plural pronoun </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("plural pron.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("plural pron.", "<br/><i> – plural pronoun. </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("plural pron") >= 0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("plural pron", "<br/><i> – plural pronoun. </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("pron.pl.") >= 0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("pron.pl.", "<br/><i> – plural pronoun. </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("pron.")){
														strDefinations= "<br/><i>– pronoun </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("pron.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("pron.", "<br/><i> – pronoun </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.contains("pron.")){
														strDefinations="<br/><i>– pronoun </i>";
														addTheView(strDefinations,defbox1);
													}
													//pronouns
													else if(def.equalsIgnoreCase("conj.")){
														strDefinations="<br/><i>– conjunction </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("conj.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("conj.", "<br/><i>– conjunction </i>");
														addTheView(strDefinations,defbox1);
													}
													//conjunction ends
													else if(def.equalsIgnoreCase("v.t.,")){
														strDefinations = "<br/><i>– verb (used with object) </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("interj.")){
														strDefinations= "<br/><i>– interjection </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("interj.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("interj.", "<br/><i> – interjection </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("interj.")>=0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("interj.", "<br/><i> – interjection </i>");
														addTheView(strDefinations,defbox1);
													}
													//interjection ends
													else if(def.equalsIgnoreCase("pl.-ries.")){
														strDefinations="plural -ries.";
														addTheView(strDefinations,defbox1);
													}
													else if(def.contains("pl. -ries.")){
														strDefinations="plural -ries.";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("pl.-ties.")){
														strDefinations="plural -ties.";
														addTheView(strDefinations,defbox1);
													}
													else if(def.contains("pl. -ties.")){
														strDefinations="plural -ties.";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("pl.-na-nons.")){
														strDefinations="pl.-na-nons.";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("indefinite article.")) {
														strDefinations="<br/> <i>– indefinite article </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("indefinite article")>=0){
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("indefinite article","<br/><i>– indefinite article </i>");
														addTheView(strDefinations, defbox1);
													}
													else if ( def.equalsIgnoreCase("definite article.")) {
														strDefinations="<br/> <i>– definite article </i>";
														addTheView(strDefinations, defbox1);
													}
													else if(def.indexOf("definite article") >= 0){
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("definite article","<br/><i>– definite article </i>");
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("Brit.Dial.")) {
														strDefinations="British Dialect";
														addTheView(strDefinations, defbox1);
													}
													else if ( def.equalsIgnoreCase("Symbol")) {
														strDefinations="<i>Symbol </i>";
														addTheView(strDefinations, defbox1);
													}
													else if ( def.indexOf("Symbol")>=0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("Symbol","<br/><i>Symbol </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("Meas.")){
														strDefinations="<i>Measurements</i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("SymbolLogic")){
														strDefinations="<i>Symbol, Logic .</i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("SymbolPhysics")){
														strDefinations="<i>Symbol, Physics .</i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("Elect.")){
														strDefinations="Electricity";
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("plural n.")){
														strDefinations="<br/><i>– plural noun</i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("plural n")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("plural n", "<br/><i>– plural noun </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("n.pl.")==0){
														strDefinations= def;
														strDefinations = strDefinations.replaceFirst("n.pl.", "<br/><i>– plural noun </i>");
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("prep., adv.")){
														strDefinations="prep.,adv.";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("pl. -lons, -lo·nes")) {
														strDefinations="pl.-lons, -lo·nes";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("pl.-lons,-lo·nes")) {
														strDefinations="pl.-lons, -lo·nes";
														addTheView(strDefinations,defbox1);
													}
													else if (def.equalsIgnoreCase("Physics")) {
														strDefinations="Physics.";
														addTheView(strDefinations,defbox1);
													}
													else if (def.equalsIgnoreCase("Biol.")) {
														strDefinations="Biology.";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("auxiliary v.")) {
														strDefinations="<br/><i>- auxiliary verb</i>";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.indexOf("auxiliary v")>=0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("auxiliary v","<br/><i>auxiliary verb</i>");
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("Informal")) {
														strDefinations="Informal.";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("Slang")) {
														strDefinations="Slang.";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("Gram.")) {
														strDefinations="Grammar.";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("n., v.t., adj.")) {
														strDefinations="<br/><i>– noun, verb (used with object), adjective </i>";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("Brit.")) {
														strDefinations="British";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("prep., conj.")) {
														strDefinations="<br/><i>– preposition, conjunction </i>";
														addTheView(strDefinations,defbox1);
													}
													else if(def.indexOf("pl.")==0){
														strDefinations=def;
														addTheView(strDefinations,defbox1);
													}
													else if(def.equalsIgnoreCase("Pron. Spelling")){
														strDefinations="Pron. Spelling";
														addTheView(strDefinations,defbox1);
													}
													else if ( def.equalsIgnoreCase("Biochem.")) {
														strDefinations = "Biochemistry";
														addTheView(strDefinations,defbox1);
													}
													else if( def.indexOf("Biochem.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("Biochem.","<i>Biochemistry</i>");
														addTheView(strDefinations,defbox1);
													}
													else if ( def.indexOf("v. imperative.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("v. imperative.","<i>verb (imperative)</i>");
														addTheView(strDefinations,defbox1);
													}
													else if ( def.indexOf("v. imp.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("v. imp.","<i>verb (imperative)</i>");
														addTheView(strDefinations,defbox1);
													}
													else if ( def.indexOf("v. impers.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("v. impers.","<i>verb (impersonal)</i>");
														addTheView(strDefinations,defbox1);
													}
													else if (def.indexOf("prefix.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("prefix.","<br/><i> – prefix. </i>");
														addTheView(strDefinations, defbox1);
													}
													else if (def.indexOf("article.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("article.","<br/><i> – article. </i>");
														addTheView(strDefinations, defbox1);
													}
													else if(def.indexOf("imperative.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("imperative.","<br/><i> (imperative) </i>");
														addTheView(strDefinations, defbox1);
													}
													else if(def.indexOf("impers.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("impers.","<br/><i> (impersonal) </i>");
														addTheView(strDefinations, defbox1);
													}
													else if(def.indexOf("imp.") >= 0) {
														strDefinations = def;
														strDefinations = strDefinations.replaceFirst("imp.","<br/><i> (imperative) </i>");
														addTheView(strDefinations, defbox1);
													}
													else {
														View linear = View.inflate(MyDefinition.this,	R.layout.childview, null);
														// Example: with defNo 2 the number cell is "<b> 2.
														// </b>", which renders as a bold "2.".
														strDefinations= "<b> "+String.valueOf(defNo)+". </b>";
														TextView newTextThing = new TextView(MyDefinition.this);
														newTextThing.setText(Html.fromHtml(strDefinations), TextView.BufferType.SPANNABLE);
														newTextThing.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14 );
														((ViewGroup)linear).addView(newTextThing);
														Pattern pa = Pattern.compile("&#*[0-9]*[a-z]*[A-Z]*;|</*[a-z]*[A-Z]*/*>", Pattern.MULTILINE);
														Matcher ma = pa.matcher(XtremeStringUtilities.stripDictionaryHtmlTags(XtremeStringUtilities.eleminateDictionaryHtmlTags(def)));
														// Before this pattern runs, the two
														// XtremeStringUtilities calls have already cleaned
														// def. The pattern removes simple entities and bare
														// tags: "a &amp; <i>b</i><br/>" becomes "a  b".
														// Entities with uppercase before lowercase, and tags
														// with attributes, are not matched.
														def = ma.replaceAll("");
														
														// The cleaned text is set as plain text, not HTML,
														// so any markup left after cleaning is shown
														// literally.
														TextView newWordTappableTextView = new TextView(MyDefinition.this, null,0);
														newWordTappableTextView.setText(def);
														((ViewGroup)linear).addView(newWordTappableTextView);
														defbox1.addView(linear);
														// Only numbered rows advance the counter; rows shown
														// through addTheView for labels leave it unchanged.
														defNo++;
													}
												}
											}
									//Phrases
											ArrayList phvbdefinations = wordDefinations.getphvbdefinations();
												// The header and its blank spacer row are added only
												// when there is at least one verb phrase.
												if(phvbdefinations.size() > 0){			
													View tlinear10 = View.inflate(MyDefinition.this,	R.layout.childview, null);
													TextView newTxtThing10 = new TextView(MyDefinition.this);
													newTxtThing10.setText(Html.fromHtml(" "), TextView.BufferType.SPANNABLE);
													newTxtThing10.setTextSize( TypedValue.COMPLEX_UNIT_DIP,14 );
													((ViewGroup)tlinear10).addView(newTxtThing10);
													defbox1.addView(tlinear10);
													String strVerbphrases="<b>—Verb phrases</b>";
													addTheView(strVerbphrases,defbox1);
												
													for(int Itemp=0; Itemp<phvbdefinations.size();Itemp++){
														HashMap<String, String> newhm=new HashMap();
														newhm=(HashMap)phvbdefinations.get(Itemp);
														// A "phv" map gives a bold numbered phrase and
														// advances defNo. A "defn" map gives its cleaned
														// definition with no number, and a map with neither
														// key adds nothing.
														if(newhm.containsKey("phv")){
															View linear = View.inflate(MyDefinition.this,	R.layout.childview, null);
															// Example: with defNo 4 and phrase "go off" this
															// gives "<b> 4. </b><b>go off</b>".
															String strVerbphrases1= "<b> "+String.valueOf(defNo)+". </b><b>" + newhm.get("phv").toString() + "</b>";
															TextView newTextThing = new TextView(MyDefinition.this);
															newTextThing.setText(Html.fromHtml(strVerbphrases1), TextView.BufferType.SPANNABLE);
															newTextThing.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14 );
															((ViewGroup)linear).addView(newTextThing);
															defbox1.addView(linear);
															defNo++;
														}else if(newhm.containsKey("defn")){
															String strVerbphrases1=newhm.get("defn").toString();
															View linear = View.inflate(MyDefinition.this,	R.layout.childview, null);
															// The same three-step cleaning as for numbered
															// definitions: both XtremeStringUtilities calls,
															// then the entity and tag pattern.
															Pattern pa = Pattern.compile("&#*[0-9]*[a-z]*[A-Z]*;|</*[a-z]*[A-Z]*/*>", Pattern.MULTILINE);
															Matcher ma = pa.matcher(XtremeStringUtilities.stripDictionaryHtmlTags(XtremeStringUtilities.eleminateDictionaryHtmlTags(strVerbphrases1)));
															strVerbphrases1 = ma.replaceAll("");
															
															TextView newWordTappableTextView = new TextView(MyDefinition.this, null,0);
															newWordTappableTextView.setText(strVerbphrases1);
															((ViewGroup)linear).addView(newWordTappableTextView);
															defbox1.addView(linear);
														}	
													}				
												}
														// This 8dip spacer is added whenever the entry has
														// definitions, even when there are no verb phrases.
														View tlinear11 = View.inflate(MyDefinition.this,	R.layout.horizontalvw, null);
														TextView newTxtThing11 = new TextView(MyDefinition.this);
														newTxtThing11.setText(Html.fromHtml(" "), TextView.BufferType.SPANNABLE);
														newTxtThing11.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
														((ViewGroup)tlinear11).addView(newTxtThing11);
														defbox1.addView(tlinear11);
												
												ArrayList idibdefinations = wordDefinations.getidibDefination();
											
												// Idioms follow the same scheme as verb phrases with
												// the key "word" in place of "phv", and defNo
												// continues from the phrases.
												if(idibdefinations.size() > 0){		
													String strIdioms="<b>—Idioms</b>";
												
													addTheView(strIdioms, defbox1);
													
													
													for(int Itemp=0; Itemp<idibdefinations.size();Itemp++){
														HashMap<String, String> newhm=new HashMap();
														newhm=(HashMap)idibdefinations.get(Itemp);
														if(newhm.containsKey("word")){		
															View linear = View.inflate(MyDefinition.this,	R.layout.childview, null);
															String strIdioms1= "<b> "+String.valueOf(defNo)+". </b><b>" + newhm.get("word").toString() + "</b>";
														 TextView newTextThing = new TextView(MyDefinition.this);
													 newTextThing.setText(Html.fromHtml(strIdioms1), TextView.BufferType.SPANNABLE);
													 newTextThing.setTextSize( TypedValue.COMPLEX_UNIT_DIP,14);
													 ((ViewGroup)linear).addView(newTextThing);
													 defbox1.addView(linear);
													 defNo++;
													}
														else if(newhm.containsKey("defn")){
															String strIdioms1=newhm.get("defn").toString();
															View linear = View.inflate(MyDefinition.this,	R.layout.childview, null);
															Pattern pa = Pattern.compile("&#*[0-9]*[a-z]*[A-Z]*;|</*[a-z]*[A-Z]*/*>", Pattern.MULTILINE);
															Matcher ma = pa.matcher(XtremeStringUtilities.stripDictionaryHtmlTags(XtremeStringUtilities.eleminateDictionaryHtmlTags(strIdioms1)));
															strIdioms1 = ma.replaceAll("");
															
															TextView newWordTappableTextView = new TextView(MyDefinition.this, null,0);
															newWordTappableTextView.setText(strIdioms1);
															((ViewGroup)linear).addView(newWordTappableTextView);
															defbox1.addView(linear);
															
														}	
													}
												}	
											}

									// The tail is drawn after the definitions and does not depend
									// on them. A null tail skips synonyms, button rows and origin.
									Tail tail =	entries.getTail();
									if(tail != null){
									
									// synonyms
									ArrayList arrSynonyms = tail.getSynonyms();

									// Each synonym map must have a "syn" key. Each synonym is
									// cleaned like a definition and shown in its own row.
									for(int Itemp=0; Itemp<arrSynonyms.size();Itemp++){
										HashMap<String, String> newhm=new HashMap();
										newhm=(HashMap)arrSynonyms.get(Itemp);

										String strSynonyms=newhm.get("syn").toString();
										View linear = View.inflate(MyDefinition.this,	R.layout.childview, null);
										Pattern pa = Pattern.compile("&#*[0-9]*[a-z]*[A-Z]*;|</*[a-z]*[A-Z]*/*>", Pattern.MULTILINE);
										Matcher ma = pa.matcher(XtremeStringUtilities.stripDictionaryHtmlTags(XtremeStringUtilities.eleminateDictionaryHtmlTags(strSynonyms)));
										strSynonyms = ma.replaceAll("");
										// The third argument is the default style attribute, 1
										// here where the definition rows use 0.
										TextView newWordTappableTextView = new TextView(MyDefinition.this, null,1);
										newWordTappableTextView.setText(strSynonyms);
										((ViewGroup)linear).addView(newWordTappableTextView);
										defbox1.addView(linear);
									}

									// postdef
									ArrayList arrPostdef = tail.getPostdef();
									if(arrPostdef.size() > 0){
									}
									// Each map must have a "definition" key. Its text becomes rows
									// of word buttons, one row per phrase.
									for(int Itemp=0; Itemp<arrPostdef.size();Itemp++){
										HashMap<String, String> newhm=new HashMap();
										newhm=(HashMap)arrPostdef.get(Itemp);

										String strPostdef=newhm.get("definition").toString();

										View.inflate(MyDefinition.this,	R.layout.childview,	null);
										// phrases are separated by double spaces
										String[] allWords2 = strPostdef.split("  ");
										// Example: "run fast  walk" splits on the double space
										// into "run fast" and "walk", giving one row with buttons
										// "run" and "fast" and a second row with "walk".
										for(String aPhrase : allWords2) {
											View liner0 = View.inflate(MyDefinition.this, R.layout.childview, null);
											//now for each item in this particular phrase, make the button
											String[] allWords11 = aPhrase.split(" ");
											for ( String singleWord : allWords11 ) {
												// Each word gets its own wrapped button from
												// makeDefinationButtonForWord, added in order to the
												// phrase's row.
												View btnView = makeDefinationButtonForWord(singleWord);
												ViewGroup linearBtnVw = (ViewGroup)liner0;
												linearBtnVw.addView(btnView);
											}
											defbox1.addView(liner0);
										}
									}
									// origin
									
									String strOrigin=tail.getOriginDate();
									// With an origin text the block is "Origin:" plus that text,
									// then each etymology node, then a spacer. Without it, the
									// branch below lists the nodes alone.
									if(strOrigin != null && strOrigin != "") 
									{
										strOrigin="<b>Origin:</b>" + tail.getOriginDate();
										addTheView(strOrigin, defbox1);	
										ArrayList arrEty = tail.getEtyNodes();
										// getEtyNodes must not return null in this branch, and
										// every node must have a "definition" key. Nodes are
										// rendered as HTML at 16dip.
										for(int Itemp=0; Itemp<arrEty.size();Itemp++){
											HashMap<String, String> newhm=new HashMap();
											newhm=(HashMap)arrEty.get(Itemp);
											View linear = View.inflate(MyDefinition.this,	R.layout.childview, null);
											String strOrigin1=newhm.get("definition").toString();
											TextView newTextThing = new TextView(MyDefinition.this);
											newTextThing.setText(Html.fromHtml(strOrigin1), TextView.BufferType.SPANNABLE);
											newTextThing.setTextSize( TypedValue.COMPLEX_UNIT_DIP,16);
											((ViewGroup)linear).addView(newTextThing);
											defbox1.addView(linear);
										}
											
										View tlinearMain = View.inflate(MyDefinition.this,	R.layout.horizontalvw, null);
										TextView newTxtThingFirst = new TextView(MyDefinition.this);
										newTxtThingFirst.setText(Html.fromHtml(" "), TextView.BufferType.SPANNABLE);
										newTxtThingFirst.setTextSize( TypedValue.COMPLEX_UNIT_DIP,14);
										((ViewGroup)tlinearMain).addView(newTxtThingFirst);
										defbox1.addView(tlinearMain);
									}
									else
									{
										// Here a null list is checked for; an empty non-null list
										// still adds the closing spacer.
										ArrayList arrEty = tail.getEtyNodes();
										if(arrEty != null){
											for(int Itemp=0; Itemp<arrEty.size();Itemp++){
												// The "Origin:" header is added just before the
												// first node, so there is no header when the list is
												// empty.
												if(Itemp == 0)
												{
												String strOrigin1="<b>Origin:</b> ";
												addTheView(strOrigin1,defbox1);	
												}
												
											
												HashMap<String, String> newhm=new HashMap();
												newhm=(HashMap)arrEty.get(Itemp);
												View linear = View.inflate(MyDefinition.this,	R.layout.childview, null);
												String strOrigin1=newhm.get("definition").toString();
												TextView newTextThing = new TextView(MyDefinition.this);
												newTextThing.setText(Html.fromHtml(strOrigin1), TextView.BufferType.SPANNABLE);
												newTextThing.setTextSize( TypedValue.COMPLEX_UNIT_DIP,16);
												((ViewGroup)linear).addView(newTextThing);
												defbox1.addView(linear);
											}
											View tlinearMain = View.inflate(MyDefinition.this,	R.layout.horizontalvw, null);
											TextView newTxtThingFirst = new TextView(MyDefinition.this);
											newTxtThingFirst.setText(Html.fromHtml(" "), TextView.BufferType.SPANNABLE);
											newTxtThingFirst.setTextSize( TypedValue.COMPLEX_UNIT_DIP,14);
											((ViewGroup)tlinearMain).addView(newTxtThingFirst);
											defbox1.addView(tlinearMain);
										}
									}
									}
				}
				// The closing spacer, line and second spacer are added whether or not the entry
				// was null.
				View tlinearMain = View.inflate(MyDefinition.this,	R.layout.horizontalvw, null);
				TextView newTxtThingFirst = new TextView(MyDefinition.this);
				newTxtThingFirst.setText(Html.fromHtml(" "), TextView.BufferType.SPANNABLE);
				newTxtThingFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
				((ViewGroup)tlinearMain).addView(newTxtThingFirst);
				defbox1.addView(tlinearMain);
				
				View line = View.inflate(MyDefinition.this,R.layout.line,null);
				defbox1.addView(line);
				
				
				
				View tlinearMain2 = View.inflate(MyDefinition.this,	R.layout.horizontalvw, null);
				TextView newTxtThingFirst2 = new TextView(MyDefinition.this);
				newTxtThingFirst2.setText(Html.fromHtml(" "), TextView.BufferType.SPANNABLE);
				newTxtThingFirst2.setTextSize( TypedValue.COMPLEX_UNIT_DIP,14);
				((ViewGroup)tlinearMain2).addView(newTxtThingFirst2);
				defbox1.addView(tlinearMain2);
				// Normal completion returns here, so the fallback after the catch runs only after
				// an exception.
				return;
			}
			catch (Exception e) {
				// fall through and show whatever was collected so far
			}
			}
			catch (OutOfMemoryError e) {
		// When memory runs out, an alert shows the error's message and nothing more is drawn. Rows
		// already added stay in defbox.
		Utility.alertbox("Out Of Memory", e.getMessage(), this);
				return;
			}   
	     
					// This point is reached only after an Exception in the block above; the normal
					// path and the OutOfMemoryError path both return before this. sbHtml
					// holds only text not yet handed to a view. That is the headword HTML if the
					// failure came before it was copied out, the pronunciations if it came before
					// addTheView took them, and otherwise nothing.
					TextView newTextThing = new TextView(MyDefinition.this);

			// Rows added before the failure stay in defbox1, and this row is placed after them.
			sbHtmlNew.append(sbHtml.toString()+"<br/>");
			// shareableWord is set from the leftover text, overwriting whatever addTheView last
			// stored.
			shareableWord= sbHtmlNew.toString();
			// The row shows sbHtml alone, without the "<br/>" added for shareableWord.
			newTextThing.setText(Html.fromHtml(sbHtml.toString()), TextView.BufferType.SPANNABLE);
			newTextThing.setTextSize( TypedValue.COMPLEX_UNIT_DIP,16);
			newTextThing.setNextFocusRightId(R.id.header_search_field);
			defbox1.addView(newTextThing);

} 
	}
	
	
	
	/**
	 * Wraps a single link2 button in its own LinearLayout. The word is padded with a space on each
	 * side and parsed as HTML, so "&amp;" shows as "&".
	 */
	protected View makeDefinationButtonForWord(String word) {
		// Each button is placed in its own LinearLayout, so a phrase row receives one wrapper per
		// word.
		LinearLayout view = new LinearLayout(this);
		
		Button button = (Button)View.inflate(this, R.layout.link2, null);
		button.setText(Html.fromHtml(" " + word + " "), TextView.BufferType.SPANNABLE);
		
		view.addView(button);
		
		return view;
	}
	
	
	@Override
	protected void makeMyApiCall(String stuff) {
		// The superclass runs first with the same word. shareableWord is then cleared, so it stays
		// null until drawing sets it again.
		super.makeMyApiCall(stuff);
		shareableWord = null;
		// An empty word sends no request and shows no dialog, which leaves pd unchanged.
		if (stuff.length() > 0) {
			// The dialog has no title, is indeterminate and can be cancelled. A cancelled dialog
			// may be dismissed again later by drawMyContent.
			pd = ProgressDialog.show(this, null, Html.fromHtml("<FONT COLOR='#ffffff'><b>Loading...<b/></FONT>"), true, true);
			
			// The request is tagged "define" and is given this activity along with the word.
			ApiRequest.getRequestInstance().queryForWord(this, stuff, "define");
		} 
	}
}
