/*
 * Holds a word entry's pronunciation data: an audio URL, two plain strings, and lists of spelled
 * and other pronunciations. Each add call wraps a non-null string in a one-entry map, under the
 * key "sp" or "pron", and appends it; null is ignored. The constructor starts the strings and
 * lists empty, so a getter returns null only if a setter was given null.
 */
package com.brarolix.app.data.model.apimodel.wordnew;

import com.brarolix.app.data.model.apimodel.ApiModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pronunciation data of a word entry
 */
public class Pronunciationnew extends ApiModel {

	private String audioUrl;
	private ArrayList<HashMap<String, String>> spelledPronunciation;
	private ArrayList<HashMap<String, String>> Pron;
	private String strMe;
	private String strHn;

	public Pronunciationnew() {
		audioUrl = "";
		Pron = new ArrayList<HashMap<String, String>>();
		spelledPronunciation = new ArrayList<HashMap<String, String>>();
		strMe = "";
		strHn = "";
	}

	public void setAudioUrl(String strUrl) {
		audioUrl = strUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void addSpelledPronunciation(String definition) {
		try {
			if (definition != null) {
				HashMap<String, String> tempHashMap = new HashMap<String, String>();

				tempHashMap.put("sp", definition);
				spelledPronunciation.add(tempHashMap);
			}
		} catch (Exception e) {
		}
	}

	public ArrayList getSpelledPronunciation() {
		return spelledPronunciation;
	}

	public void addPronunciation(String definition) {
		try {

			if (definition != null) {
				HashMap<String, String> tempHashMap = new HashMap<String, String>();

				tempHashMap.put("pron", definition);
				Pron.add(tempHashMap);
			}
		} catch (Exception e) {
		}
	}

	public ArrayList getPronunciation() {
		return Pron;
	}

	public void setMe(String definition) {

		strMe = definition;

	}

	public String getMe() {
		return strMe;
	}

	public void setHn(String definition) {
		strHn = definition;
	}

	public String getHn() {
		return strHn;
	}

	/**
	 * Returns a fixed marker string, not the pronunciation contents.
	 */
	public String toString() {
		return "TODO";
	}
}
