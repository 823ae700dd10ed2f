package com.brarolix.app.data.model.apimodel.synonym;

import com.brarolix.app.data.model.apimodel.ApiModel;

import java.util.Vector;

/**
 * Defines a synonym with headword and synonyms
 */
public class Synonym extends ApiModel {

	private String headword = null;
	/**
	 * Created empty in the constructor, so it is never null unless replaced.
	 */
	private Vector synonyms = null;

	public Synonym() {
		synonyms = new Vector(0);
	}

	public Vector getSynonyms() {
		return synonyms;
	}

	public void addSynonym(String synonym) {
		// Null and duplicate synonyms are stored as given.
		synonyms.addElement(synonym);
	}

	/**
	 * @return the headword
	 */
	public String getHeadword() {
		// Null until setHeadword is called.
		return headword;
	}

	/**
	 * @param headword
	 *            the headword to set
	 */
	public void setHeadword(String headword) {
		this.headword = headword;
	}

}
