/*
 * Collects the trailing parts of a word entry as lists of one-entry maps, plus an origin date
 * string. Each add method appends a map holding the given string under a fixed key and skips null.
 * Getters hand back the list itself, so changes made through them affect this object.
 */
package com.brarolix.app.data.model.apimodel.wordnew;

import com.brarolix.app.data.model.apimodel.ApiModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Trailing data of a word entry: etymology, related forms, synonyms,
 * antonyms, usage notes and origin date
 */
public class Tail extends ApiModel {

	/**
	 * Keys per list: etyNodes, usage, postdef and confsetNodes use "definition"; Relatedforms uses
	 * "rf", Synonyms "syn" and Antonyms "ant".
	 */
	private ArrayList<HashMap<String, String>> etyNodes;
	private ArrayList<HashMap<String, String>> Relatedforms;
	private ArrayList<HashMap<String, String>> Synonyms;
	private ArrayList<HashMap<String, String>> Antonyms;
	private ArrayList<HashMap<String, String>> usage;
	private String OriginDate;
	private ArrayList<HashMap<String, String>> postdef;
	private ArrayList<HashMap<String, String>> confsetNodes;

	/**
	 * Every list starts empty. OriginDate is not set here and stays null until setOriginDate is
	 * called.
	 */
	public Tail() {
		etyNodes = new ArrayList<HashMap<String, String>>();
		Relatedforms = new ArrayList<HashMap<String, String>>();
		Synonyms = new ArrayList<HashMap<String, String>>();
		Antonyms = new ArrayList<HashMap<String, String>>();
		usage = new ArrayList<HashMap<String, String>>();
		 postdef=new ArrayList<HashMap<String,String>>();
		 confsetNodes=new ArrayList<HashMap<String, String>>();
	}

	/**
	 * For example, addEtyNodes("x") appends {definition=x}. Calling it twice with the same text
	 * adds two equal maps, since nothing checks for duplicates.
	 */
	public void addEtyNodes(String definition) {
		try {
			if (definition != null) {
				HashMap<String, String> tempHashMap = new HashMap<String, String>();

				tempHashMap.put("definition", definition);
				etyNodes.add(tempHashMap);
			}
		} catch (Exception e) {
		}
	}

	public ArrayList getEtyNodes() {
		return etyNodes;
	}

	public void addRelatedforms(String definition) {
		try {
			if (definition != null) {
				HashMap<String, String> tempHashMap = new HashMap<String, String>();

				tempHashMap.put("rf", definition);
				Relatedforms.add(tempHashMap);
			}
		} catch (Exception e) {
		}
	}

	public ArrayList getRelatedforms() {
		return Relatedforms;
	}

	public void addSynonyms(String definition) {
		try {
			if (definition != null) {
				HashMap<String, String> tempHashMap = new HashMap<String, String>();

				tempHashMap.put("syn", definition);
				Synonyms.add(tempHashMap);
			}
		} catch (Exception e) {
		}
	}

	public ArrayList getSynonyms() {
		return Synonyms;
	}

	public void addAntonyms(String definition) {
		try {
			if (definition != null) {
				HashMap<String, String> tempHashMap = new HashMap<String, String>();

				tempHashMap.put("ant", definition);
				Antonyms.add(tempHashMap);
			}
		} catch (Exception e) {
		}
	}

	public ArrayList getAntonyms() {
		return Antonyms;
	}
	
	
	
	/**
	 * postdef shares the "definition" key with etyNodes, usage and confsetNodes, so readers tell
	 * these apart only by which getter they call.
	 */
	public void addPostdef(String definition) {
		try {
			if (definition != null) {
				HashMap<String, String> tempHashMap = new HashMap<String, String>();

				tempHashMap.put("definition", definition);
				postdef.add(tempHashMap);
			}
		} catch (Exception e) {
		}
	}

	public ArrayList getPostdef() {
		return postdef;
	}
	
	
	public void addUsage(String definition) {
		try {
			if (definition != null) {
				HashMap<String, String> tempHashMap = new HashMap<String, String>();

				tempHashMap.put("definition", definition);
				usage.add(tempHashMap);
			}
		} catch (Exception e) {
		}
	}

	public ArrayList getUsage() {
		return usage;
	}

	public void addConfsetNodes(String definition) {
		try {
			if (definition != null) {
				HashMap<String, String> tempHashMap = new HashMap<String, String>();

				tempHashMap.put("definition", definition);
				confsetNodes.add(tempHashMap);
			}
		} catch (Exception e) {
		}
	}

	public ArrayList getConfsetNodes() {
		return confsetNodes;
	}
	
	
	/**
	 * Stored as given; no date format is checked or parsed.
	 */
	public void setOriginDate(String strDate) {
		OriginDate = strDate;
	}

	public String getOriginDate() {
		return OriginDate;
	}
}
