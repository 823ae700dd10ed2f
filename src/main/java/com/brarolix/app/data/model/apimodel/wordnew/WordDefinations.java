/*
 * Holds a word entry's definitions. Plain definitions go in a Vector, and idiom and phrasal verb
 * definitions go in lists of one-entry maps keyed by a type string the caller supplies.
 */
package com.brarolix.app.data.model.apimodel.wordnew;

import com.brarolix.app.data.model.apimodel.ApiModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Definitions of a word entry, including idiom and phrasal verb definitions
 */
public class WordDefinations extends ApiModel {

	private ArrayList<HashMap<String, String>> phvbdefinations;
	private ArrayList<HashMap<String, String>> idibdefinations;
	private Vector definations;

	public WordDefinations() {
		phvbdefinations = new ArrayList<HashMap<String, String>>();
		idibdefinations = new ArrayList<HashMap<String, String>>();
		definations = new Vector(1);
	}

	/**
	 * Unlike the map-based adders, this also appends null, since Vector accepts null elements.
	 */
	public void addDefination(String defination) {
		definations.addElement(defination);
	}

	public Vector getDefinitions() {
		return definations;
	}

	/**
	 * Stores the definition under strType; for example, ("t", "x") appends {t=x}. A null
	 * definition is skipped, but a null strType is kept as a HashMap key.
	 */
	public void addidibDefination(String strType, String defination) {
		try {
			if (defination != null) {
				HashMap<String, String> tempHashMap = new HashMap<String, String>();

				tempHashMap.put(strType, defination);
				idibdefinations.add(tempHashMap);
			}
		} catch (Exception e) {
		}
	}

	public ArrayList getidibDefination() {
		return idibdefinations;
	}

	public void addphvbdefinations(String strType, String defination) {
		try {
			if (defination != null) {
				HashMap<String, String> tempHashMap = new HashMap<String, String>();

				tempHashMap.put(strType, defination);
				phvbdefinations.add(tempHashMap);
			}
		} catch (Exception e) {
		}
	}

	public ArrayList getphvbdefinations() {
		return phvbdefinations;
	}

}
