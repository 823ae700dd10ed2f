/*
 * Builds a Pronunciationnew from a head element's children. Each meset child supplies the me and
 * hn strings, an audio file reference and spelled pronunciations taken from its pronGrp elements.
 * Each predef child supplies part-of-speech and inflection text through addSpelledPronunciation.
 * Element names are compared ignoring case throughout. An exception during the walk is logged
 * inside buildPronunciation and ends the walk, so buildFromNode still returns the object with
 * whatever had been set before the failure.
 */
package com.brarolix.app.data.model.handlers;

import com.brarolix.app.data.model.apimodel.wordnew.Pronunciationnew;
import com.brarolix.app.xtremeutil.util.Logger;
import com.brarolix.app.xtremeutil.util.StringEscapeUtils;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PronunciationNewXmlHandler extends XmlHandler {

	private Pronunciationnew pronunciationnew;

	public PronunciationNewXmlHandler() {
		// Initialize variables...
		pronunciationnew = new Pronunciationnew();
	}

	public static Pronunciationnew buildFromNode(Node node) {
		Pronunciationnew output = null;
		try {
			PronunciationNewXmlHandler handler = new PronunciationNewXmlHandler();

			handler.buildPronunciation(node);
			output = handler.getPronunciation();

		} catch (Exception e) {
			Logger.getInstance().log("error in Entry.buildFromXML", e);
		}

		return output;
	}

	/**
	 * A null node leaves the pronunciation empty rather than failing.
	 */
	public void buildPronunciation(Node node) {
		try {

			if (node != null) {
				NodeList cNodes = node.getChildNodes();
				Node tempNode = null, spellpronNode = null,pronGrpNode = null;
				
				NamedNodeMap tempMap = null;

				Node currentNode = null;
				for (int i = 0; i < cNodes.getLength(); i++) {
					currentNode = cNodes.item(i);

					// parsing for pronunciation
					if (currentNode.getNodeName().equalsIgnoreCase("meset")) {
						Node meset = currentNode;
						NodeList mesetNodes = meset.getChildNodes();
						for (int j = 0; j < mesetNodes.getLength(); j++) {
							tempNode = mesetNodes.item(j);

							
							if (tempNode.getNodeName().equalsIgnoreCase(
									"me")) {
								

								NodeList meNodes = tempNode.getChildNodes();
								// Example: an me holding an rn whose CDATA is "ab", followed by a
								// CDATA section "c", gives "abc"; defaultString turns a null value
								// into an empty string, so nothing is appended for it.
								String strMe = "";
								// Each rn child adds its CDATA, and each other child adds its own
								// value if it is itself a CDATA section. A child with neither adds
								// nothing.
								for (int childIndex = 0; childIndex < meNodes
										.getLength(); childIndex++) {
									Node meChild = meNodes.item(childIndex);
									if (meChild.getNodeName()
											.equalsIgnoreCase("rn")) {
										strMe += StringUtils.defaultString(getCdataValue(meChild));
									} else {
										strMe += StringUtils.defaultString(getNodeTextValue(meChild));
									}
								}
								if (strMe != "" && strMe != null)
									pronunciationnew.setMe(strMe);
							}
							
							// The hn value is used only when the element's first child is a CDATA
							// section with non-empty text; otherwise Hn stays unset.
							if (tempNode.getNodeName().equalsIgnoreCase(
									"hn")) {
								
								String strHn = getCdataValue(tempNode);
								if (strHn != null && !strHn.equals(""))
									pronunciationnew.setHn(strHn);
								
							}
							
							else if (tempNode.getNodeName().equalsIgnoreCase("pronset")) {
								// The audiofile attribute is copied as it stands; when one meset
								// holds several pronsets, the last one carrying the attribute
								// wins.
								tempMap = tempNode.getAttributes();
								Node audioAttribute = tempMap.getNamedItem("audiofile");
								if (audioAttribute != null) {
									pronunciationnew.setAudioUrl(audioAttribute.getNodeValue());
								}
								NodeList pronsetNodes = tempNode
										.getChildNodes();
								for (int k = 0; k < pronsetNodes.getLength(); k++) {
									Node pronsetNode = pronsetNodes.item(k);
									if (pronsetNode.getNodeName()
											.equalsIgnoreCase("pronGrp")) {
										pronGrpNode = pronsetNode;

										// Only the first spellpron inside each pronGrp is read,
										// and its CDATA is HTML-unescaped before being appended,
										// so several pronGrp elements yield several pronunciations
										// in document order.
										spellpronNode = getFirstChildElementNodeNamed(pronGrpNode, "spellpron");
										if (spellpronNode != null) {
											String strPron = getCdataValue(spellpronNode);
											if (strPron != null) {
												pronunciationnew .addPronunciation(StringEscapeUtils
																.unescapeHtml(strPron));
											}
										}
									}
								}
							}else if(tempNode.getNodeName().equalsIgnoreCase("me")){
							}else if(tempNode.getNodeName().equalsIgnoreCase("hn")){
							}
						}

						// parsing definition
					}
					
					else if (currentNode.getNodeName().equalsIgnoreCase("predef")) {

							Node predef = currentNode;
							if (predef != null) {
								NodeList predefNodes = predef.getChildNodes(); 
								
								for (int index = 0; index < predefNodes.getLength(); ++index) {
									Node predefChild = predefNodes.item(index);
									String strNodeName = predefChild.getNodeName();
									
									 // The pos CDATA is HTML-unescaped and added as a spelled
									 // pronunciation; a pos without a leading CDATA child is
									 // skipped.
									 if (strNodeName.equalsIgnoreCase("pos")) {
										String definition = getCdataValue(predefChild);
										if (definition != null) {
											pronunciationnew.addSpelledPronunciation(StringEscapeUtils.unescapeHtml(definition));
										}
									}else if(strNodeName.equalsIgnoreCase("inflset")){
										Node inflset = predefChild;
										// Each gram and infl child appends its CDATA plus a space.
										// For example, gram "plural" followed by infl "mice" gives
										// "plural mice " with a trailing space. A child without
										// leading CDATA contributes "null " through string
										// concatenation.
										String definition = "";

										NodeList inflsetNodes = inflset.getChildNodes(); 
										
										for (int inflIndex = 0; inflIndex < inflsetNodes.getLength(); ++inflIndex) {
											Node inflsetNode = inflsetNodes.item(inflIndex);
											if(inflsetNode!=null){
											 if (inflsetNode.getNodeName().equalsIgnoreCase("gram")) {
												definition += getCdataValue(inflsetNode)+" ";
										 	}else if(inflsetNode.getNodeName().equalsIgnoreCase("infl")){
										 		definition += getCdataValue(inflsetNode)+" ";
										 	}
										}
									}
										
									// This runs for every inflset, so one with no gram or infl
									// child adds an empty string.
									pronunciationnew.addSpelledPronunciation(StringEscapeUtils.unescapeHtml(definition));
								  }
								}
							}
					}
				}
			}

		} catch (Exception e) {
			Logger.getInstance().log("error in Entry.buildFromXML", e);
		}
	}

	public Pronunciationnew getPronunciation() {
		return pronunciationnew;
	}

	
}
