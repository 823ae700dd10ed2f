/*
 * Parses an XML string of player score records with SAX and returns them as a list of
 * ScoreDetails. getArticles creates the list, registers this object as the content handler and
 * runs the parse. startElement and endElement toggle flags for the player, username, score and
 * date elements by local name. characters copies text into the shared currentUser only while
 * inside a player and one of its fields. When a tag closes outside a player, endElement turns the
 * collected values into a list entry.
 */
package com.brarolix.parser;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MIssSpellRss extends DefaultHandler {

	private static final String TAG = "UCCRSSHandler";
	private boolean inPlayer = false;
	private boolean inUsername = false;
	private boolean inScore = false;
	private boolean indate = false;
	private ScoreDetails currentUser;
	private SAXParserFactory spf;
	private String feedXml;
	/**
	 * Created by getArticles before parsing, and endElement adds to it, so parsing has to go
	 * through getArticles.
	 */
	private ArrayList<ScoreDetails> user;
	public MIssSpellRss (){
		currentUser = new ScoreDetails();
		
	}

	public void startElement(String uri, String name, String qName, Attributes atts)
	{	
		
		if (name.trim().equals("player")){
			inPlayer = true;
		} else if (name.trim().equals("username")){
			inUsername = true;
		} else if (name.trim().equals("score")){
			inScore = true;
		} else if (name.trim().equals("date")){
			indate = true;
		}
	}

	public void characters(char[] ch, int start, int length)
	{		
		// ch can hold parser buffer contents beyond this call's text, so only the range from start
		// to start + length is taken.
		String chars = (new String(ch).substring(start, start + length));

		try {
			if (inPlayer) {
				if (inUsername) {
					currentUser.setUserName(chars);
				}
				if (inScore) {
					currentUser.setScore(chars);
				}
				if (indate) {
					currentUser.setDate(chars);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	public void endElement(String uri, String name, String qName)
	throws SAXException
	{
		if (name.trim().equals("player")){
			inPlayer = false;
		}else if (name.trim().equals("username")){
			inUsername = false;
		}else if (name.trim().equals("score")){
			inScore = false;
		}else if (name.trim().equals("date")){
			indate = false;
		}
		// Runs on every closing tag but passes only once the player has closed, e.g. at </player>
		// after the username, score and date were read.
		if (!inPlayer
				&& (currentUser.getUserName() != null || currentUser
						.getScore() != null)
				&& currentUser.getDate() != null) {
			ScoreDetails User = new ScoreDetails();
			User.setUserName(currentUser.getUserName());
			User.setScore(currentUser.getScore());
			User.setDate(currentUser.getDate());

			user.add(User);
			// Without clearing the holder, the next closing tag outside a player would add the
			// same values again.
			currentUser.userName = null;
			currentUser.score = null;
			currentUser.date = null;
		}
	}

	/**
	 * response is the XML text itself, and feedXml stores that text. The list is recreated on each
	 * call and is never null. On an I/O, SAX or configuration error, the error is logged and the
	 * entries collected so far are returned.
	 */
	public List<ScoreDetails> getArticles(final String response) {

		try {
			feedXml = response;
			user = new ArrayList<ScoreDetails>();
			spf = SAXParserFactory.newInstance();
			// Android's reader passes local names by default; others only when namespace aware.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities from the response
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				Log.e(TAG, e.toString());
			}
			xr.setContentHandler(this);
			// The text is encoded with the platform's default charset before parsing.
			ByteArrayInputStream bs= new ByteArrayInputStream(feedXml.getBytes());
			xr.parse(new InputSource(bs));

		} catch (IOException e) {
			Log.e(TAG, e.toString());
		} catch (SAXException e) {
			Log.e(TAG, e.toString());
		} catch (ParserConfigurationException e) {
			Log.e(TAG, e.toString());
		}
		return user;
	}



}
