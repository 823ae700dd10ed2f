/*
 * Builds display strings for word definitions from a DOM element and stores them in a
 * WordDefinations object, with small HTML tags such as <b>, <i>, <sup> and <br/> mixed into the
 * text. buildFromNode makes a fresh handler, runs buildWordDefinations on the node and returns the
 * object that getWordDefinations exposes. buildWordDefinations walks three kinds of children in a
 * fixed order: pbk blocks feed addDefination, then idib blocks feed addidibDefination under the
 * keys "word" and "defn", then phvb blocks feed addphvbdefinations under "phv" and "defn".
 * Attribute codes such as pretext, punc, type and parens become English words or marks through
 * long if-else chains. Any exception ends the walk silently, and whatever was stored before it is
 * kept.
 */
package com.brarolix.app.data.model.handlers;

import com.brarolix.app.data.model.apimodel.wordnew.WordDefinations;
import com.brarolix.app.xtremeutil.util.StringEscapeUtils;
import com.brarolix.spell.Globals;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps one WordDefinations as its only state. The lookups and value readers it calls, such as
 * getChildElementNodesNamed, getFirstChildElementNodeNamed, getCdataValue and getNodeTextValue,
 * are not declared here and come from its superclass chain.
 */
public class WordDefinationsXmlHandler extends XmlHandler {
	/**
	 * Set once in the constructor and never replaced, so each buildWordDefinations call on the
	 * same handler adds to this object rather than starting over; getWordDefinations returns this
	 * same instance.
	 */
	private WordDefinations wordDefinations;

	public WordDefinationsXmlHandler() {
		wordDefinations = new WordDefinations();

	}

	/**
	 * Gives a result filled only from the given node, because each call builds a new handler.
	 * buildWordDefinations catches every Exception itself, so a failure inside the walk yields a
	 * partly filled object, not null; null comes back only if an Exception escapes the constructor
	 * or the calls here.
	 */
	public static WordDefinations buildFromNode(Node node) {
		WordDefinations definations = null;
		try {

			// A new handler per call keeps entries from nodes handled earlier out of this result.
			WordDefinationsXmlHandler wordDefinationsXmlHandler = new WordDefinationsXmlHandler();
			wordDefinationsXmlHandler.buildWordDefinations(node);
			definations = wordDefinationsXmlHandler.getWordDefinations();
		} catch (Exception ex) {

		}
		return definations;
	}

	/**
	 * Entries are added in document order within each group, but the groups run in a fixed order:
	 * all pbk entries first, then idib, then phvb. Strings for addDefination and addidibDefination
	 * pass through StringEscapeUtils.unescapeHtml; the phvb strings are stored as built.
	 */
	public void buildWordDefinations(Node node) {
		// One try covers the whole walk. An exception at any point, for example a subdef count
		// past the end of Globals.bullets, stops every remaining pbk, idib and phvb step, while
		// the entries already added stay in wordDefinations.
		try {
			// Each pbk yields one header entry built from pos, inflset and labset, followed by one
			// entry per defset. An empty Vector goes straight on to the idib pass.
			Vector pbklNodes = getChildElementNodesNamed(node, "pbk");

			int numEntries = pbklNodes.size();

			for (int i = 0; i < numEntries; i++) {
				Node pbk = (Node) pbklNodes.elementAt(i);
				// Gathered now but read only after the header string has been stored, so the
				// header is added before this pbk's defset entries.
				Vector defsetNodes = getChildElementNodesNamed(pbk, "defset");
				String definition = "";
				// The header starts with the pos value; a pbk with no pos child starts the header
				// empty.
				Node pos = getFirstChildElementNodeNamed(pbk, "pos");

				if (pos != null) {
					definition = getCdataValue(pos);
				}
				// This pass handles only inflset children, and the labset pass below is a separate
				// loop. So in the header all inflset text comes before all labset text, whatever
				// their order in the document.
				NodeList pbkInflset = pbk.getChildNodes();

				for (int iCntInflset = 0; iCntInflset < pbkInflset.getLength(); iCntInflset++) {
					Node pbkInflsetItem = pbkInflset.item(iCntInflset);

					// Names are matched case-insensitively here and throughout most of the method,
					// so INFLSET or InflSet are treated the same.
					if (pbkInflsetItem.getNodeName().equalsIgnoreCase("inflset")) {
						Node inflset = pbkInflsetItem;

						if (inflset != null) {
							NodeList inflsetNodes = inflset.getChildNodes();

							// Within an inflset only gram, infl and text children add text; any
							// other child, whitespace text nodes included, is skipped.
							for (int ic1 = 0; ic1 < inflsetNodes.getLength(); ic1++) {
								Node isetND1 = inflsetNodes.item(ic1);

								if (isetND1 != null) {
									if (isetND1.getNodeName().equalsIgnoreCase("gram")) {
										// Worked example: if the pos value is "n." and a gram
										// value is "pl.", the header becomes "n. pl. ", because
										// each gram value is padded with a space on both sides.
										definition = definition + " " + StringUtils.defaultString(getCdataValue(isetND1)) + " ";
									} else if (isetND1.getNodeName().equalsIgnoreCase("infl")) {
										// Every child of infl adds text: rn values are padded like
										// gram, and any other child, text nodes included, is
										// wrapped in <b> tags. Continuing the example, an infl
										// child with text "dogs" turns "n. pl. " into "n. pl.
										// <b>dogs</b> ".
										NodeList inflArray = isetND1.getChildNodes();

										for (int lCntr = 0; lCntr < inflArray.getLength(); lCntr++) {
											Node tnd44 = inflArray.item(lCntr);

											if (tnd44.getNodeName().equalsIgnoreCase("rn")) {
												definition = definition + " " + StringUtils.defaultString(getCdataValue(tnd44)) + " ";
											} else {
												definition = definition + "<b>" + StringUtils.defaultString(getNodeTextValue(tnd44)) + "</b>" + " ";
											}
										}
									} else if (isetND1.getNodeName().equalsIgnoreCase("text")) {
										// A text child adds its value and one trailing space, with
										// no leading space, so it joins directly onto what came
										// before.
										definition = definition + StringUtils.defaultString(getCdataValue(isetND1)) + " ";
									}
								}
							}
						}
					}
				}

				NodeList pbklabset = pbk.getChildNodes();

				// Second pass over the same children, reading labset only.
				for (int iCntIabset = 0; iCntIabset < pbklabset.getLength(); iCntIabset++) {
					Node pbkLabsetItem = pbklabset.item(iCntIabset);

					if (pbkLabsetItem.getNodeName().equalsIgnoreCase("labset")) {
						Node labset = pbkLabsetItem;

						if (labset != null) {
							NodeList ndLstNew = labset.getChildNodes();

							for (int it = 0; it < ndLstNew.getLength(); it++) {
								Node labsetNode = ndLstNew.item(it);

								// The index it counts every child node of the labset, text nodes
								// included. So " , " goes before any lab that is not the labset's
								// very first child node, and a first lab preceded by a whitespace
								// text node also gets the comma.
								if (labsetNode.getNodeName().equalsIgnoreCase("lab")) {
									definition = definition + (it > 0 ? " , " : " ") + StringUtils.defaultString(getCdataValue(labsetNode));
								} else {
									// Non-lab children, including whitespace between labs, add
									// their text with no separator.
									definition = definition + StringUtils.defaultString(getNodeTextValue(labsetNode));
								}
							}
						}
					}
				}

				// The header is stored whenever the string is not null, even when pos, inflset and
				// labset added nothing to it.
				if (definition != null) {
					wordDefinations.addDefination(StringEscapeUtils.unescapeHtml(definition));
				}

				int nEntries = defsetNodes.size();

				// Each defset becomes at most one entry, built by appending its children's text in
				// document order into defination.
				for (int j = 0; j < nEntries; j++) {
					Node defset = (Node) defsetNodes.elementAt(j);
					if (defset != null) {
						String defination = "";
						NodeList defSetArray = defset.getChildNodes();

						// Children are dispatched by name. frm, labset, xrefGrp, geo, def, bio,
						// varf and var add text; any other child, including whitespace text nodes
						// between them, is ignored at this level.
						for (int ChildCntr = 0; ChildCntr < defSetArray.getLength(); ChildCntr++) {
							Node nodeChild = defSetArray.item(ChildCntr);

							// frm text is appended with no separator, so the next piece joins
							// straight onto it unless that piece starts with a space.
							if (nodeChild.getNodeName().equalsIgnoreCase("frm")) {
								defination = defination + StringUtils.defaultString(getCdataValue(nodeChild));
							} else if (nodeChild.getNodeName().equalsIgnoreCase("labset")) {
								NodeList labsetArray = nodeChild.getChildNodes();

								// Only lab children of the labset are read; its other children add
								// nothing.
								for (int lCntr = 0; lCntr < labsetArray.getLength(); lCntr++) {
									Node tmpNd = labsetArray.item(lCntr);

									if (tmpNd != null) {
										String strNdName = tmpNd.getNodeName();
										String strPunc = "";

										if (strNdName.equalsIgnoreCase("lab")) {
											String strPretext = "";
											// A lab without a pretext attribute makes getNamedItem
											// return null, so getNodeValue throws, and the catch
											// leaves strPretext as the empty string.
											try {
												NamedNodeMap tempMap1 = tmpNd.getAttributes();
												Node labNode = tempMap1.getNamedItem("pretext");
												strPretext = labNode.getNodeValue();
											} catch (Exception e) {

											}

											// punc is optional; without it strPunc stays empty and
											// is mapped to a single space below.
											try {
												NamedNodeMap tempMap1 = tmpNd.getAttributes();
												Node puncNode = tempMap1.getNamedItem("punc");

												if (puncNode != null) {
													strPunc = puncNode.getNodeValue();
												}
											} catch (Exception e) {

											}

											// Known pretext codes become words with a trailing
											// space, "none" becomes empty, and an unknown code is
											// kept exactly as written with no space added. Codes
											// are matched case-sensitively here, so "Often" and
											// "often" each need their own branch.
											if (strPretext != null && strPretext != "") {
												if (strPretext.equals("Chiefly")) {
													strPretext = "Chiefly ";
												} else if (strPretext.equals("Now")) {
													strPretext = "Now ";
												} else if (strPretext.equals("NowOften")) {
													strPretext = "Now Often ";
												} else if (strPretext.equals("NowUsually")) {
													strPretext = "Now Usually ";
												} else if (strPretext.equals("Often")) {
													strPretext = "Often ";
												} else if (strPretext.equals("Sometimes")) {
													strPretext = "Sometimes ";
												} else if (strPretext.equals("Usually")) {
													strPretext = "Usually ";
												} else if (strPretext.equals("also")) {
													strPretext = "also ";
												} else if (strPretext.equals("alsoesp")) {
													strPretext = "also, especially ";
												} else if (strPretext.equals("both")) {
													strPretext = "both ";
												} else if (strPretext.equals("esp")) {
													strPretext = "especially ";
												} else if (strPretext.equals("in")) {
													strPretext = "in ";
												} else if (strPretext.equals("often")) {
													strPretext = "often ";
												} else if (strPretext.equals("opchiefly")) {
													strPretext = "(chiefly ";
												} else if (strPretext.equals("opin")) {
													strPretext = "(in ";
												} else if (strPretext.equals("or")) {
													strPretext = "or, ";
												} else if (strPretext.equals("oresp")) {
													strPretext = "or, especially ";
												} else if (strPretext.equals("sometimes")) {
													strPretext = "sometimes ";
												} else if (strPretext.equals("usually")) {
													strPretext = "usually ";
												} else if (strPretext.equals("none")) {
													strPretext = "";
												}
											}

											if (strPretext == null) {
												strPretext = "";
											}

											// Each punc code maps to one mark: comma to ",", stop
											// to ".", semi to ";" and colon to ":". none, a
											// missing attribute and any unknown code all become
											// one space.
											if (strPunc != null) {
												if (strPunc.equalsIgnoreCase("comma")) {
													strPunc = ",";
												} else if (strPunc.equalsIgnoreCase("stop")) {
													strPunc = ".";
												} else if (strPunc.equalsIgnoreCase("semi")) {
													strPunc = ";";
												} else if (strPunc.equalsIgnoreCase("colon")) {
													strPunc = ":";
												} else if (strPunc.equalsIgnoreCase("none")) {
													strPunc = " ";
												} else {
													strPunc = " ";
												}
											} else {
												strPunc = " ";
											}

											// The lab's own value decides whether the pretext is
											// used at all.
											String defi = getCdataValue(tmpNd);

											if (defi != null && defi != "") {
												// Only the eight listed abbreviations, compared
												// case-insensitively, take the pretext. For example
												// pretext "alsoesp", lab "Brit." and punc "comma"
												// append "<i>also, especially British</i> ,".
												if (defi.equalsIgnoreCase("Obs.")) {
													defi = strPretext + "Obsolete." + " ";
												} else if (defi.equalsIgnoreCase("Elect.")) {
													defi = strPretext + "Electricity" + " ";
												} else if (defi.equalsIgnoreCase("Naut.")) {
													defi = strPretext + "Nautical" + " ";
												} else if (defi.equalsIgnoreCase("Brit.")) {
													defi = "<i>" + strPretext + "British" + "</i>" + " ";
												} else if (defi.equalsIgnoreCase("l.c.")) {
													defi = strPretext + "lowercase" + " . ";
												} else if (defi.equalsIgnoreCase("Chem.")) {
													defi = strPretext + "Chemistry" + " ";
												} else if (defi.equalsIgnoreCase("Biochem.")) {
													defi = strPretext + "Biochemistry" + " ";
												} else if (defi.equalsIgnoreCase("cap.")) {
													defi = strPretext + "cap." + " ";
												} else if (defi.lastIndexOf(".") >= 0) {
													defi = defi + " ";
												} else {
													defi = defi + ".";
												}

												defination = defination + defi + strPunc;
											}

										}
									}
								}
							} else if (nodeChild.getNodeName().equalsIgnoreCase("xrefGrp")) {
								// At defset level, the xrefGrp's type attribute sets a prefix that
								// is placed before every x value in the group.
								NodeList ndLst1 = nodeChild.getChildNodes();
								String strType = "";

								// Without a type attribute, getNodeValue is called on null and
								// throws, and the catch leaves strType empty, so x values get no
								// prefix. An unknown type is kept as written, with no trailing
								// space.
								try {
									NamedNodeMap tempMap1 = nodeChild.getAttributes();
									Node varfNode = tempMap1.getNamedItem("type");
									strType = varfNode.getNodeValue();

									if (strType == null) {
										strType = "";
									}

									if (strType != null && strType != "") {
										if (strType.equalsIgnoreCase("compare")) {
											strType = "compare ";
										} else if (strType.equalsIgnoreCase("none")) {
											strType = " ";
										} else if (strType.equalsIgnoreCase("compareillus")) {
											strType = "Compare illus. under ";
										} else if (strType.equalsIgnoreCase("etycf") && !strType.equals("etyCF")) {
											strType = "cf. ";
										} else if (strType.equalsIgnoreCase("etyCF")) {
											strType = "Cf. ";
										} else if (strType.equalsIgnoreCase("lcsee")) {
											strType = "see ";
										} else if (strType.equalsIgnoreCase("see")) {
											strType = "See ";
										} else if (strType.equalsIgnoreCase("seealso")) {
											strType = "See also ";
										} else if (strType.equalsIgnoreCase("seeunder")) {
											strType = "See under ";
										} else if (strType.equalsIgnoreCase("seeat")) {
											strType = "See at ";
										} else if (strType.equalsIgnoreCase("seeex")) {
											strType = "See example at ";
										} else if (strType.equalsIgnoreCase("seediag")) {
											strType = "See diag. under ";
										} else if (strType.equalsIgnoreCase("seediags")) {
											strType = "See diags. under ";
										} else if (strType.equalsIgnoreCase("seeillus")) {
											strType = "See illus. under ";
										} else if (strType.equalsIgnoreCase("seemap")) {
											strType = "See map under ";
										} else if (strType.equalsIgnoreCase("seetable")) {
											strType = "See table under ";
										} else if (strType.equalsIgnoreCase("contr")) {
											strType = "contrasted with ";
										} else if (strType.equalsIgnoreCase("dist")) {
											strType = "distinguished from ";
										} else if (strType.equalsIgnoreCase("opp")) {
											strType = "opposed to ";
										}
									}
								} catch (Exception ex) {
								}

								for (int lc = 0; lc < ndLst1.getLength(); lc++) {
									Node tNd = ndLst1.item(lc);

									// Only xr children are read, and within them only x and dn. An
									// hn here adds nothing, unlike the xrefGrp inside def below,
									// which renders hn as <sup>.
									if (tNd.getNodeName().equalsIgnoreCase("xr")) {
										NodeList ndLst2 = tNd.getChildNodes();

										for (int lc1 = 0; lc1 < ndLst2.getLength(); lc1++) {
											Node tNd2 = ndLst2.item(lc1);

											if (tNd2.getNodeName().equalsIgnoreCase("x")) {
												// With type "see" and x values "run" and "walk", the
												// text gains "See run See walk ", because the prefix
												// repeats before each x.
												defination = defination + strType + StringUtils.defaultString(getCdataValue(tNd2)) + " ";
											} else if (tNd2.getNodeName().equalsIgnoreCase("dn")) {
												// A dn does not use the group's type prefix; its own
												// pretext and parens attributes decide its form.
												String strPretext = "";
												String strParens = "";

												try {
													NamedNodeMap tempMap1 = tNd2.getAttributes();
													Node dnNode = tempMap1.getNamedItem("pretext");
													// Pretext and parens are read in one try. A dn
													// without pretext keeps an empty pretext and still
													// has its parens read. A dn with pretext but no
													// parens keeps its pretext: a missing parens makes
													// getNamedItem return null, and the exception from
													// getNodeValue is swallowed.
													strPretext = dnNode != null ? dnNode.getNodeValue() : "";
													Node dnNode2 = tempMap1.getNamedItem("parens");
													strParens = dnNode2.getNodeValue();
												} catch (Exception ex) {
												}

												// pretext codes here are matched case-sensitively.
												// "none" becomes two spaces, and an unknown code is
												// used as written with no space after it.
												if (strPretext != null) {
													if (strPretext.equals("def")) {
														strPretext = "def. ";
													} else if (strPretext.equals("defs")) {
														strPretext = "defs. ";
													} else if (strPretext.equals("for")) {
														strPretext = "for ";
													} else if (strPretext.equals("alsofor")) {
														strPretext = "also, for ";
													} else if (strPretext.equals("orfor")) {
														strPretext = "or, for ";
													} else if (strPretext.equals("orespfor")) {
														strPretext = "or, especially for ";
													} else if (strPretext.equals("oroccasfor")) {
														strPretext = "or, occasionally for ";
													} else if (strPretext.equals("fordef")) {
														strPretext = "for def. ";
													} else if (strPretext.equals("fordefs")) {
														strPretext = "for defs. ";
													} else if (strPretext.equals("espfor")) {
														strPretext = "especially for ";
													} else if (strPretext.equals("espcollectivelyfor")) {
														strPretext = "especially collectively for ";
													} else if (strPretext.equals("espfordef")) {
														strPretext = "especially for def. ";
													} else if (strPretext.equals("espfordefs")) {
														strPretext = "especially for defs. ";
													} else if (strPretext.equals("indef")) {
														strPretext = "in def. ";
													} else if (strPretext.equals("indefs")) {
														strPretext = "in defs. ";
													} else if (strPretext.equals("orespincourtfor")) {
														strPretext = "or, especially in court for ";
													} else if (strPretext.equals("orforptformof")) {
														strPretext = "or, for past tense form of ";
													} else if (strPretext.equals("none")) {
														strPretext = "  ";
													}
												}

												if (strParens != null) {
													// Only the exact value "t" adds parentheses. For
													// example pretext "fordef", parens "t" and value "2"
													// append "(for def. 2) ", and the same dn without
													// parens appends "for def. 2 ".
													if (strParens.equals("t")) {
														defination = defination + "(" + strPretext + StringUtils.defaultString(getCdataValue(tNd2)) + ")" + " ";
													} else {
														defination = defination + strPretext + StringUtils.defaultString(getCdataValue(tNd2)) + " ";
													}
												} else {
													defination = defination + strPretext + StringUtils.defaultString(getCdataValue(tNd2)) + " ";
												}
											}
										}
									}
								}
							} else if (nodeChild.getNodeName().equalsIgnoreCase("geo")) {
								// Every geo child, text nodes included, adds its text plus a
								// space.
								NodeList nl = nodeChild.getChildNodes();
								for (int lCntr = 0; lCntr < nl.getLength(); lCntr++) {
									Node tmpNd = nl.item(lCntr);
									if (tmpNd != null) {
										defination = defination + StringUtils.defaultString(getNodeTextValue(tmpNd)) + " ";
									}
								}
							} else if (nodeChild.getNodeName().equalsIgnoreCase("def")) {

								// Bullet index for subdef entries. It restarts at 0 for each def
								// and is shared by all subdefsets inside it, so the bullets run on
								// across several subdefsets of one def.
								int subDefCntr = 0;
								Node def = nodeChild;
								if (def != null) {
									Node tmpNd;
									NodeList nl = def.getChildNodes();
									// Children of def are dispatched by name. Any child not
									// matched below, including whitespace text nodes, adds its
									// text value and a space through the final else.
									for (int lCntr = 0; lCntr < nl.getLength(); lCntr++) {
										tmpNd = nl.item(lCntr);
										if (tmpNd != null) {
											String strNdName = tmpNd.getNodeName();

											// Uses the same type prefix rules as the defset-level
											// xrefGrp, and also renders hn children.
											if (strNdName.equalsIgnoreCase("xrefGrp")) {

												NodeList ndLst1 = tmpNd.getChildNodes();
												String strType = "";

												try {
													NamedNodeMap tempMap1 = tmpNd.getAttributes();
													Node varfNode = tempMap1.getNamedItem("type");
													strType = varfNode.getNodeValue();

													if (strType == null) {
														strType = "";
													}

													if (strType != null && strType != "") {
														if (strType.equalsIgnoreCase("compare")) {
															strType = "compare ";
														} else if (strType.equalsIgnoreCase("none")) {
															strType = " ";
														} else if (strType.equalsIgnoreCase("compareillus")) {
															strType = "Compare illus. under ";
														} else if (strType.equalsIgnoreCase("etycf") && !strType.equals("etyCF")) {
															strType = "cf. ";
														} else if (strType.equalsIgnoreCase("etyCF")) {
															strType = "Cf. ";
														} else if (strType.equalsIgnoreCase("lcsee")) {
															strType = "see ";
														} else if (strType.equalsIgnoreCase("see")) {
															strType = "See ";
														} else if (strType.equalsIgnoreCase("seealso")) {
															strType = "See also ";
														} else if (strType.equalsIgnoreCase("seeunder")) {
															strType = "See under ";
														} else if (strType.equalsIgnoreCase("seeat")) {
															strType = "See at ";
														} else if (strType.equalsIgnoreCase("seeex")) {
															strType = "See example at ";
														} else if (strType.equalsIgnoreCase("seediag")) {
															strType = "See diag. under ";
														} else if (strType.equalsIgnoreCase("seediags")) {
															strType = "See diags. under ";
														} else if (strType.equalsIgnoreCase("seeillus")) {
															strType = "See illus. under ";
														} else if (strType.equalsIgnoreCase("seemap")) {
															strType = "See map under ";
														} else if (strType.equalsIgnoreCase("seetable")) {
															strType = "See table under ";
														} else if (strType.equalsIgnoreCase("contr")) {
															strType = "contrasted with ";
														} else if (strType.equalsIgnoreCase("dist")) {
															strType = "distinguished from ";
														} else if (strType.equalsIgnoreCase("opp")) {
															strType = "opposed to ";
														}
													}
												} catch (Exception ex) {
												}

												for (int lc1 = 0; lc1 < ndLst1.getLength(); lc1++) {
													Node tNd = ndLst1.item(lc1);

													if (tNd.getNodeName().equalsIgnoreCase("xr")) {
														NodeList ndLst2 = tNd.getChildNodes();
														for (int lc11 = 0; lc11 < ndLst2.getLength(); lc11++) {
															Node tNd2 = ndLst2.item(lc11);

															if (tNd2.getNodeName().equalsIgnoreCase("x")) {
																defination = defination + strType + StringUtils.defaultString(getCdataValue(tNd2)) + " ";
															} else if (tNd2.getNodeName().equalsIgnoreCase("hn")) {
																// hn values are wrapped in <sup> tags and followed
																// by a space; the type prefix is not applied to
																// them.
																defination = defination + "<sup>" + StringUtils.defaultString(getCdataValue(tNd2)) + "</sup>" + " ";
															} else if (tNd2.getNodeName().equalsIgnoreCase("dn")) {
																String strPretext = "";
																String strParens = "";
																try {
																	NamedNodeMap tempMap1 = tNd2.getAttributes();
																	Node dnNode = tempMap1.getNamedItem("pretext");
																	// Same single-try read as above.
																	strPretext = dnNode != null ? dnNode.getNodeValue() : "";
																	Node dnNode2 = tempMap1.getNamedItem("parens");
																	strParens = dnNode2.getNodeValue();
																} catch (Exception ex) {
																}

																if (strPretext != null) {
																	if (strPretext.equals("def")) {
																		strPretext = "def. ";
																	} else if (strPretext.equals("defs")) {
																		strPretext = "defs. ";
																	} else if (strPretext.equals("for")) {
																		strPretext = "for ";
																	} else if (strPretext.equals("alsofor")) {
																		strPretext = "also, for ";
																	} else if (strPretext.equals("orfor")) {
																		strPretext = "or, for ";
																	} else if (strPretext.equals("orespfor")) {
																		strPretext = "or, especially for ";
																	} else if (strPretext.equals("oroccasfor")) {
																		strPretext = "or, occasionally for ";
																	} else if (strPretext.equals("fordef")) {
																		strPretext = "for def. ";
																	} else if (strPretext.equals("fordefs")) {
																		strPretext = "for defs. ";
																	} else if (strPretext.equals("espfor")) {
																		strPretext = "especially for ";
																	} else if (strPretext.equals("espcollectivelyfor")) {
																		strPretext = "especially collectively for ";
																	} else if (strPretext.equals("espfordef")) {
																		strPretext = "especially for def. ";
																	} else if (strPretext.equals("espfordefs")) {
																		strPretext = "especially for defs. ";
																	} else if (strPretext.equals("indef")) {
																		strPretext = "in def. ";
																	} else if (strPretext.equals("indefs")) {
																		strPretext = "in defs. ";
																	} else if (strPretext.equals("orespincourtfor")) {
																		strPretext = "or, especially in court for ";
																	} else if (strPretext.equals("orforptformof")) {
																		strPretext = "or, for past tense form of ";
																	} else if (strPretext.equals("none")) {
																		strPretext = "  ";
																	}
																}

																if (strParens != null) {
																	if (strParens.equals("t")) {
																		defination = defination + "(" + strPretext + StringUtils.defaultString(getCdataValue(tNd2)) + ")" + " ";
																	} else {
																		defination = defination + strPretext + StringUtils.defaultString(getCdataValue(tNd2)) + " ";
																	}
																} else {
																	defination = defination + strPretext + StringUtils.defaultString(getCdataValue(tNd2)) + " ";
																}
															}
														}
													}
												}
											} else if (strNdName.equalsIgnoreCase("subdefset")) {

												// Each subdef starts a new line with <br/>, followed
												// by its bullet in parentheses and then its
												// children's text.
												NodeList ndLst2 = tmpNd.getChildNodes();
												for (int lc4 = 0; lc4 < ndLst2.getLength(); lc4++) {
													Node tmpNd4 = ndLst2.item(lc4);
													if (tmpNd4 != null) {
														if (tmpNd4.getNodeName().equalsIgnoreCase("subdef")) {
															NodeList nl2;
															// Globals.bullets is indexed by the running count,
															// so one def must hold no more subdefs than bullets
															// has entries; past that, the index exception ends
															// the whole build. The first subdef uses bullets[0]
															// and the second uses bullets[1].
															defination = defination + "<br/>" + "(" + Globals.bullets[subDefCntr].toString() + ")" + " ";
															subDefCntr++;
															nl2 = tmpNd4.getChildNodes();
															Node tmpNd5;
															for (int lc5 = 0; lc5 < nl2.getLength(); lc5++) {
																tmpNd5 = nl2.item(lc5);

																// Inside a subdef, xrefGrp adds only its x values,
																// with no type prefix and nothing for dn or hn.
																if (tmpNd5.getNodeName().equalsIgnoreCase("xrefGrp")) {

																	NodeList ndLst3 = tmpNd5.getChildNodes();
																	for (int lc6 = 0; lc6 < ndLst3.getLength(); lc6++) {
																		Node tNd = ndLst3.item(lc6);

																		if (tNd.getNodeName().equalsIgnoreCase("xr")) {
																			NodeList ndLst4 = tNd.getChildNodes();
																			for (int lc11 = 0; lc11 < ndLst4.getLength(); lc11++) {
																				Node tNd2 = ndLst4.item(lc11);

																				if (tNd2.getNodeName().equalsIgnoreCase("x")) {

																					defination = defination + StringUtils.defaultString(getCdataValue(tNd2)) + " ";

																				}
																			}
																		}
																	}
																}

																// This test is a separate if, not an else-if of the
																// xrefGrp test above. So an xrefGrp child also
																// reaches the else branch below, and its text value
																// is appended after its x values.
																if (tmpNd5.getNodeName().equalsIgnoreCase("labset")) {
																	NodeList ndListlabset = tmpNd5.getChildNodes();

																	for (int iLcntr1 = 0; iLcntr1 < ndListlabset.getLength(); iLcntr1++) {
																		Node Ndlabset = ndListlabset.item(iLcntr1);
																		if (Ndlabset != null) {
																			if (Ndlabset.getNodeName().equalsIgnoreCase("lab")) {

																				String defi = getCdataValue(Ndlabset);
																				if (defi != null && defi != "") {
																					if (defi.equalsIgnoreCase("Obs.")) {
																						// Labels here take no pretext or punc. "Obs."
																						// becomes "Obsolete. . ", a label with a dot gets a
																						// space, and one without a dot gets a dot.
																						defi = "Obsolete. . ";
																					} else if (defi.lastIndexOf(".") >= 0) {
																						defi = defi + " ";
																					} else {
																						defi = defi + ".";
																					}
																					defination = defination + defi;
																				}

																			}
																		}
																	}
																} else {
																	// Any other subdef child, text nodes included, adds
																	// its text value with no separator.
																	String def2 = getNodeTextValue(tmpNd5);
																	if (def2 != null && def2 != "") {
																		defination = defination + def2;
																	}
																}
															}
														}
													}
												}
											} else if (strNdName.equalsIgnoreCase("labset")) {
												// A labset directly under def follows the same label
												// rules as inside a subdef, but each label also gets
												// one extra space, so "Obs." adds "Obsolete. .  ".
												NodeList labsetArray1 = tmpNd.getChildNodes();
												Node labsetNd;

												for (int lCntr2 = 0; lCntr2 < labsetArray1.getLength(); lCntr2++) {
													labsetNd = labsetArray1.item(lCntr2);

													if (labsetNd != null) {
														String strNdName1 = labsetNd.getNodeName();

														if (strNdName1.equalsIgnoreCase("lab")) {
															String defi = getCdataValue(labsetNd);
															if (defi != null && defi != "") {
																if (defi.equalsIgnoreCase("Obs.")) {
																	defi = "Obsolete. . ";
																} else if (defi.lastIndexOf(".") >= 0) {
																	defi = defi + " ";
																} else {
																	defi = defi + ".";
																}
																defination = defination + defi + " ";
															}
														}
													}
												}
											} else if (strNdName.equalsIgnoreCase("shape")) {
												// shape and r values add a trailing space, while frm
												// adds none.
												String strshapedef = getCdataValue(tmpNd);
												if (strshapedef != null && strshapedef != "") {
													defination = defination + strshapedef + " ";
												}
											} else if (strNdName.equalsIgnoreCase("frm")) {
												String strfrm = getCdataValue(tmpNd);

												if (strfrm != null && strfrm != "") {
													defination = defination + strfrm;
												}
											} else if (strNdName.equalsIgnoreCase("he")) {
												// In he, r children add their value and every other
												// child adds its text, all with no separators.
												NodeList ndLst1 = tmpNd.getChildNodes();
												for (int lc = 0; lc < ndLst1.getLength(); lc++) {
													Node tNd = ndLst1.item(lc);

													if (tNd.getNodeName().equalsIgnoreCase("r")) {
														defination = defination + StringUtils.defaultString(getCdataValue(tNd));
													} else {
														String def2 = getNodeTextValue(tNd);
														if (def2 != null && def2 != "") {
															defination = defination + def2;
														}
													}
												}
											} else if (strNdName.equalsIgnoreCase("mfrac")) {
												// Only mn children of mfrac add text; any other
												// child, text nodes included, adds nothing.
												NodeList ndLst1 = tmpNd.getChildNodes();

												for (int lc = 0; lc < ndLst1.getLength(); lc++) {
													Node tNd = ndLst1.item(lc);

													if (tNd.getNodeName().equalsIgnoreCase("mn")) {
														// The slash follows the first mn, whatever text nodes
														// come before it. If getCdataValue gives "1" and "2",
														// the fraction <mfrac><mn>1</mn><mn>2</mn></mfrac>
														// gives "1/2 ".
														if (tNd == getFirstChildElementNode(tmpNd)) {
															defination = defination + StringUtils.defaultString(getCdataValue(tNd)) + "/";
														} else {
															defination = defination + StringUtils.defaultString(getCdataValue(tNd)) + " ";
														}
													}
												}
											} else if (strNdName.equalsIgnoreCase("r")) {
												String strVal = getCdataValue(tmpNd);

												if (strVal != null && strVal != "") {
													defination = defination + strVal + " ";
												}
											} else {
												defination = defination + StringUtils.defaultString(getNodeTextValue(tmpNd)) + " ";
											}
										}
									}
								}
							} else if (nodeChild.getNodeName().equalsIgnoreCase("bio")) {
								// bio gathers only Name and date children, each followed by a
								// space. The whole run then gets one more space before joining
								// defination.
								Node tBioNode;
								String strBio = "";
								NodeList bioNodes = nodeChild.getChildNodes();
								for (int iLc = 0; iLc < bioNodes.getLength(); iLc++) {
									tBioNode = bioNodes.item(iLc);
									if (tBioNode != null) {
										if (tBioNode.getNodeName().equalsIgnoreCase("Name")) {
											String tStr = getCdataValue(tBioNode);
											if (tStr != null && tStr != "") {
												strBio = strBio + tStr + " ";
											}
										} else if (tBioNode.getNodeName().equalsIgnoreCase("date")) {
											String tStr = getCdataValue(tBioNode);
											if (tStr != null && tStr != "") {
												strBio = strBio + tStr + " ";
											}
										}
									}
								}

								if (strBio != null && strBio != "") {
									defination = defination + strBio + " ";
								}

							} else if (nodeChild.getNodeName().equalsIgnoreCase("varf")) {

								// For varf, the type attribute gives a leading phrase, then
								// xrefGrp x values and frm parts follow in document order, all
								// gathered in strTemp.
								String strTemp = "";
								NodeList NDlst = nodeChild.getChildNodes();

								// The attribute read and the child loop share one try. So a varf
								// without a type attribute throws on getNodeValue before the loop
								// and contributes nothing at all.
								try {
									NamedNodeMap tempMap1 = nodeChild.getAttributes();
									Node varfNode = tempMap1.getNamedItem("type");
									String strType = varfNode.getNodeValue();

									// Type "none", in any case, leaves strTemp empty, so the varf
									// adds only its x and frm text. Listed types are matched
									// case-insensitively, for example "Modern_Greek" gives "Modern
									// Greek, ", and an unmatched type falls to the final else and
									// becomes a single space.
									if (strType != null && strType != "" && !strType.equalsIgnoreCase("none")) {
										if (strType.equalsIgnoreCase("alsocalled")) {
											strTemp = "Also called ";
										} else if (strType.equalsIgnoreCase("none")) {
											strTemp = " ";
										} else if (strType.equalsIgnoreCase("alsocalledcomma")) {
											strTemp = "Also called, ";
										} else if (strType.equalsIgnoreCase("formerlync")) {
											strTemp = "Formerly ";
										} else if (strType.equalsIgnoreCase("formerlygerman")) {
											strTemp = "Formerly, German, ";
										} else if (strType.equalsIgnoreCase("formerlyrussian")) {
											strTemp = "Formerly, Russian, ";
										} else if (strType.equalsIgnoreCase("formerlydutch")) {
											strTemp = "Formerly, Dutch, ";
										} else if (strType.equalsIgnoreCase("Afrikaans")) {
											strTemp = "Afrikaans ";
										} else if (strType.equalsIgnoreCase("Ancient")) {
											strTemp = "Ancient ";
										} else if (strType.equalsIgnoreCase("Ancient_Greek")) {
											strTemp = "Ancient Greek, ";
										} else if (strType.equalsIgnoreCase("Arabic")) {
											strTemp = "Arabic ";
										} else if (strType.equalsIgnoreCase("Assyrian")) {
											strTemp = "Assyrian ";
										} else if (strType.equalsIgnoreCase("Biblical")) {
											strTemp = "Biblical ";
										} else if (strType.equalsIgnoreCase("Biblical_name")) {
											strTemp = "Biblical name, ";
										} else if (strType.equalsIgnoreCase("Catalan")) {
											strTemp = "Catalan ";
										} else if (strType.equalsIgnoreCase("Chinese")) {
											strTemp = "Chinese ";
										} else if (strType.equalsIgnoreCase("Czech")) {
											strTemp = "Czech ";
										} else if (strType.equalsIgnoreCase("Czech_and_Slovak")) {
											strTemp = "Czech and Slovak, ";
										} else if (strType.equalsIgnoreCase("Danish")) {
											strTemp = "Danish ";
										} else if (strType.equalsIgnoreCase("Dutch")) {
											strTemp = "Dutch ";
										} else if (strType.equalsIgnoreCase("English")) {
											strTemp = "English ";
										} else if (strType.equalsIgnoreCase("Estonian")) {
											strTemp = "Estonian ";
										} else if (strType.equalsIgnoreCase("Finnish")) {
											strTemp = "Finnish ";
										} else if (strType.equalsIgnoreCase("Flemish")) {
											strTemp = "Flemish ";
										} else if (strType.equalsIgnoreCase("Former_official_name")) {
											strTemp = "Former official name, ";
										} else if (strType.equalsIgnoreCase("Formerly")) {
											strTemp = "Formerly ";
										} else if (strType.equalsIgnoreCase("French")) {
											strTemp = "French ";
										} else if (strType.equalsIgnoreCase("French_and_German")) {
											strTemp = "French and German, ";
										} else if (strType.equalsIgnoreCase("Gaelic")) {
											strTemp = "Gaelic ";
										} else if (strType.equalsIgnoreCase("German")) {
											strTemp = "German ";
										} else if (strType.equalsIgnoreCase("Greek")) {
											strTemp = "Greek ";
										} else if (strType.equalsIgnoreCase("Hindi")) {
											strTemp = "Hindi ";
										} else if (strType.equalsIgnoreCase("Hungarian")) {
											strTemp = "Hungarian ";
										} else if (strType.equalsIgnoreCase("Irish")) {
											strTemp = "Irish ";
										} else if (strType.equalsIgnoreCase("Italian")) {
											strTemp = "Italian ";
										} else if (strType.equalsIgnoreCase("Japanese")) {
											strTemp = "Japanese ";
										} else if (strType.equalsIgnoreCase("Latin")) {
											strTemp = "Latin ";
										} else if (strType.equalsIgnoreCase("Latvian")) {
											strTemp = "Latvian ";
										} else if (strType.equalsIgnoreCase("Literary_name")) {
											strTemp = "Literary name, ";
										} else if (strType.equalsIgnoreCase("Lithuanian")) {
											strTemp = "Lithuanian ";
										} else if (strType.equalsIgnoreCase("Macedonian")) {
											strTemp = "Macedonian ";
										} else if (strType.equalsIgnoreCase("Malay")) {
											strTemp = "Malay ";
										} else if (strType.equalsIgnoreCase("Medieval")) {
											strTemp = "Medieval ";
										} else if (strType.equalsIgnoreCase("Mexican")) {
											strTemp = "Mexican ";
										} else if (strType.equalsIgnoreCase("Modern_Greek")) {
											strTemp = "Modern Greek, ";
										} else if (strType.equalsIgnoreCase("Modern_name")) {
											strTemp = "Modern name, ";
										} else if (strType.equalsIgnoreCase("Norwegian")) {
											strTemp = "Norwegian ";
										} else if (strType.equalsIgnoreCase("Official_name")) {
											strTemp = "Official name, ";
										} else if (strType.equalsIgnoreCase("Old_Norse")) {
											strTemp = "Old Norse, ";
										} else if (strType.equalsIgnoreCase("Originally")) {
											strTemp = "Originally ";
										} else if (strType.equalsIgnoreCase("Pali")) {
											strTemp = "Pali ";
										} else if (strType.equalsIgnoreCase("Persian")) {
											strTemp = "Persian ";
										} else if (strType.equalsIgnoreCase("Phoenician")) {
											strTemp = "Phoenician ";
										} else if (strType.equalsIgnoreCase("Polish")) {
											strTemp = "Polish ";
										} else if (strType.equalsIgnoreCase("Portuguese")) {
											strTemp = "Portuguese ";
										} else if (strType.equalsIgnoreCase("Portuguese_and_Spanish")) {
											strTemp = "Portuguese and Spanish ";
										} else if (strType.equalsIgnoreCase("Romanian")) {
											strTemp = "Romanian ";
										} else if (strType.equalsIgnoreCase("Russian")) {
											strTemp = "Russian ";
										} else if (strType.equalsIgnoreCase("Serbian")) {
											strTemp = "Serbian ";
										} else if (strType.equalsIgnoreCase("Serbo-Croatian")) {
											strTemp = "Serbo-Croatian ";
										} else if (strType.equalsIgnoreCase("Slovak")) {
											strTemp = "Slovak ";
										} else if (strType.equalsIgnoreCase("Spanish")) {
											strTemp = "Spanish ";
										} else if (strType.equalsIgnoreCase("Swedish")) {
											strTemp = "Swedish ";
										} else if (strType.equalsIgnoreCase("Swedish_and_Danish")) {
											strTemp = "Swedish and Danish, ";
										} else if (strType.equalsIgnoreCase("Turkish")) {
											strTemp = "Turkish ";
										} else if (strType.equalsIgnoreCase("Ukrainian")) {
											strTemp = "Ukrainian ";
										} else {
											strTemp = " ";
										}
									}

									Node NdCurr;

									for (int lcI = 0; lcI < NDlst.getLength(); lcI++) {
										NdCurr = NDlst.item(lcI);

										// These two tests are separate ifs, but a child has one
										// name, so each child adds at most one kind of text:
										// xrefGrp x values or frm parts.
										if (NdCurr.getNodeName().equalsIgnoreCase("xrefGrp")) {
											NodeList ndLst1 = NdCurr.getChildNodes();

											for (int lc = 0; lc < ndLst1.getLength(); lc++) {
												Node tNd = ndLst1.item(lc);

												if (tNd.getNodeName().equalsIgnoreCase("xr")) {
													NodeList ndLst2 = tNd.getChildNodes();

													for (int lc11 = 0; lc11 < ndLst2.getLength(); lc11++) {
														Node tNd2 = ndLst2.item(lc11);

														if (tNd2.getNodeName().equalsIgnoreCase("x")) {
															strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd2)) + " ";
														}
													}
												}
											}
										}

										if (NdCurr.getNodeName().equalsIgnoreCase("frm")) {
											NodeList ndLst1 = NdCurr.getChildNodes();

											for (int lc = 0; lc < ndLst1.getLength(); lc++) {
												Node tNd = ndLst1.item(lc);

												// Inside frm, bi, alt, sup, obj, b and rn values
												// each get a trailing space, and any other child,
												// text nodes included, adds its text with no
												// separator. Type "alsocalled" with one frm holding
												// bi "colour" adds "Also called colour ".
												if (tNd.getNodeName().equalsIgnoreCase("bi")) {
													strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd)) + " ";
												} else if (tNd.getNodeName().equalsIgnoreCase("alt")) {
													strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd)) + " ";
												} else if (tNd.getNodeName().equalsIgnoreCase("sup")) {
													strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd)) + " ";
												} else if (tNd.getNodeName().equalsIgnoreCase("obj")) {
													strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd)) + " ";
												} else if (tNd.getNodeName().equalsIgnoreCase("b")) {
													strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd)) + " ";
												} else if (tNd.getNodeName().equalsIgnoreCase("rn")) {
													strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd)) + " ";
												} else {
													strTemp = strTemp + StringUtils.defaultString(getNodeTextValue(tNd));
												}
											}
										}
									}
								} catch (Exception ex) {

								}

								if (strTemp != null && strTemp != "") {
									defination = defination + strTemp;
								}
							} else if (nodeChild.getNodeName().equalsIgnoreCase("var")) {
								// Unlike varf, var places its mapped type before each frm and each
								// x value, not once.
								String strTemp = "";
								String strType;
								NodeList NDlst = nodeChild.getChildNodes();

								// A var without a type attribute throws on getNodeValue before the
								// loop, so nothing from it is added.
								try {
									NamedNodeMap tempMap1 = nodeChild.getAttributes();
									Node varfNode = tempMap1.getNamedItem("type");
									strType = varfNode.getNodeValue();
									if (strType != null) {
										// A mapped value keeps its own spacing. Any other value
										// but "none" gains one trailing space, and "none" becomes
										// two spaces.
										if (strType.equals("Also")) {
											strType = "Also, ";
										} else if (strType.equals("Usually")) {
											strType = "Usually ";
										} else if (strType.equals("Often")) {
											strType = "Often ";
										} else if (strType.equals("Sometimes")) {
											strType = "Sometimes ";
										} else if (strType.equals("none")) {
											strType = "  ";
										} else {
											strType = strType + " ";
										}
									}

									Node NdCurr;
									for (int lcI = 0; lcI < NDlst.getLength(); lcI++) {
										NdCurr = NDlst.item(lcI);

										// Worked example: type "Also" with frm values "color" and
										// "colour" builds "Also, color Also, colour ".
										if (NdCurr.getNodeName().equalsIgnoreCase("frm")) {
											// Each frm or x is added to strTemp, prefixed by the type.
											strTemp = strTemp + strType + StringUtils.defaultString(getCdataValue(NdCurr)) + " ";
										}
										if (NdCurr.getNodeName().equalsIgnoreCase("xrefGrp")) {
											NodeList ndLst1 = NdCurr.getChildNodes();

											for (int lc = 0; lc < ndLst1.getLength(); lc++) {
												Node tNd = ndLst1.item(lc);

												if (tNd.getNodeName().equalsIgnoreCase("xr")) {
													NodeList ndLst2 = tNd.getChildNodes();

													for (int lc11 = 0; lc11 < ndLst2.getLength(); lc11++) {
														Node tNd2 = ndLst2.item(lc11);

														if (tNd2.getNodeName().equalsIgnoreCase("x")) {
															strTemp = strTemp + strType + StringUtils.defaultString(getCdataValue(tNd2)) + " ";
														}
													}
												}
											}
										}
									}
								} catch (Exception ex) {

								}

								if (strTemp != null && strTemp != "") {
									defination = defination + strTemp;
								}
							}
						}

						// The defset entry is stored after all its children are read, and passes
						// through unescapeHtml like the header.
						if (defination != null && defination != "") {
							wordDefinations.addDefination(StringEscapeUtils.unescapeHtml(defination));
						}
					}
				}
			}

			// In idib blocks, each child of each defset produces its own entry: idi children under
			// "word", and def, var and labset children under "defn".
			Vector idiblNodes = getChildElementNodesNamed(node, "idib");
			int numEntries2 = idiblNodes.size();
			for (int i = 0; i < numEntries2; i++) {
				Node idib = (Node) idiblNodes.elementAt(i);
				if (idib != null) {
					NodeList ndList1 = idib.getChildNodes();
					for (int j = 0; j < ndList1.getLength(); j++) {
						Node idibNodes = ndList1.item(j);
						// Only defset children of an idib are read; its other children are
						// ignored.
						if (idibNodes.getNodeName().equalsIgnoreCase("defset")) {
							Node defset = idibNodes;
							if (defset != null) {
								NodeList ndlist1 = defset.getChildNodes();
								Node tmpNd1;
								for (int lc4 = 0; lc4 < ndlist1.getLength(); lc4++) {
									// Reset for each defset child, so each def, var or labset
									// child becomes its own defn entry. An idi child never touches
									// it, and so adds no defn entry.
									String defination = "";
									tmpNd1 = ndlist1.item(lc4);
									String definition2 = "";
									if (tmpNd1.getNodeName().equalsIgnoreCase("idi")) {
										Node idi = tmpNd1;
										if (idi != null) {
											String strPunc = "";
											// The punc attribute is optional; without it strPunc
											// stays empty and maps to a space.
											NamedNodeMap tempMap = idi.getAttributes();
											Node puncNode = tempMap.getNamedItem("punc");

											if (puncNode != null) {
												strPunc = puncNode.getNodeValue();
											}
											NodeList idiNodeList = idi.getChildNodes();
											for (int ic2 = 0; ic2 < idiNodeList.getLength(); ic2++) {
												Node Ndidi1 = idiNodeList.item(ic2);
												if (Ndidi1 != null) {
													// alt values are joined with "/" and no space, so
													// alt values "a" and "b" give "a/b/".
													if (Ndidi1.getNodeName().equalsIgnoreCase("alt")) {

														definition2 = definition2 + StringUtils.defaultString(getCdataValue(Ndidi1)) + "/";

													} else {

														// strPunc is mapped in place inside the loop. Only
														// the first non-alt child sees the original code,
														// and later non-alt children see the mapped mark,
														// which matches no code and becomes a space. With
														// punc "comma" and two non-alt children whose text
														// is "x" and "y", the result is "x, y  ". Whitespace
														// text nodes count as non-alt children too.
														if (strPunc.equalsIgnoreCase("comma")) {
															strPunc = ",";
														} else if (strPunc.equalsIgnoreCase("stop")) {
															strPunc = ".";
														} else if (strPunc.equalsIgnoreCase("semi")) {
															strPunc = ";";
														} else if (strPunc.equalsIgnoreCase("colon")) {
															strPunc = ":";
														} else if (strPunc.equalsIgnoreCase("none")) {
															strPunc = " ";
														} else {
															strPunc = " ";
														}
														definition2 = definition2 + StringUtils.defaultString(getNodeTextValue(Ndidi1)) + strPunc + " ";
													}
												}
											}

											// One "word" entry is stored per idi, even when
											// definition2 stayed empty.
											wordDefinations.addidibDefination("word", StringEscapeUtils.unescapeHtml(definition2));
										}

									} else if (tmpNd1.getNodeName().equalsIgnoreCase("def")) {
										Node def = tmpNd1;
										if (def != null) {
											Node tmpNd5;
											int subDefCntr = 0;
											NodeList defNodeList = def.getChildNodes();
											for (int lc5 = 0; lc5 < defNodeList.getLength(); lc5++) {
												Node tmpNd2 = defNodeList.item(lc5);
												// No type attribute is read here, so x values carry
												// no prefix, and hn children are ignored. dn follows
												// the same pretext and parens rules as before.
												if (tmpNd2.getNodeName().equalsIgnoreCase("xrefGrp")) {

													NodeList ndLst1 = tmpNd2.getChildNodes();
													for (int lc = 0; lc < ndLst1.getLength(); lc++) {
														Node tNd = ndLst1.item(lc);

														if (tNd.getNodeName().equalsIgnoreCase("xr")) {
															NodeList ndLst2 = tNd.getChildNodes();
															for (int lc11 = 0; lc11 < ndLst2.getLength(); lc11++) {
																Node tNd2 = ndLst2.item(lc11);

																if (tNd2.getNodeName().equalsIgnoreCase("x")) {
																	defination = defination + StringUtils.defaultString(getCdataValue(tNd2)) + " ";
																} else if (tNd2.getNodeName().equalsIgnoreCase("dn")) {
																	String strPretext = "";
																	String strParens = "";
																	try {
																		NamedNodeMap tempMap1 = tNd2.getAttributes();
																		Node dnNode = tempMap1.getNamedItem("pretext");
																		// Same single-try read as above.
																		strPretext = dnNode != null ? dnNode.getNodeValue() : "";
																		Node dnNode2 = tempMap1.getNamedItem("parens");
																		strParens = dnNode2.getNodeValue();
																	} catch (Exception ex) {
																	}

																	if (strPretext != null) {
																		if (strPretext.equals("def")) {
																			strPretext = "def. ";
																		} else if (strPretext.equals("defs")) {
																			strPretext = "defs. ";
																		} else if (strPretext.equals("for")) {
																			strPretext = "for ";
																		} else if (strPretext.equals("alsofor")) {
																			strPretext = "also, for ";
																		} else if (strPretext.equals("orfor")) {
																			strPretext = "or, for ";
																		} else if (strPretext.equals("orespfor")) {
																			strPretext = "or, especially for ";
																		} else if (strPretext.equals("oroccasfor")) {
																			strPretext = "or, occasionally for ";
																		} else if (strPretext.equals("fordef")) {
																			strPretext = "for def. ";
																		} else if (strPretext.equals("fordefs")) {
																			strPretext = "for defs. ";
																		} else if (strPretext.equals("espfor")) {
																			strPretext = "especially for ";
																		} else if (strPretext.equals("espcollectivelyfor")) {
																			strPretext = "especially collectively for ";
																		} else if (strPretext.equals("espfordef")) {
																			strPretext = "especially for def. ";
																		} else if (strPretext.equals("espfordefs")) {
																			strPretext = "especially for defs. ";
																		} else if (strPretext.equals("indef")) {
																			strPretext = "in def. ";
																		} else if (strPretext.equals("indefs")) {
																			strPretext = "in defs. ";
																		} else if (strPretext.equals("orespincourtfor")) {
																			strPretext = "or, especially in court for ";
																		} else if (strPretext.equals("orforptformof")) {
																			strPretext = "or, for past tense form of ";
																		} else if (strPretext.equals("none")) {
																			strPretext = "  ";
																		}
																	}

																	if (strParens != null) {
																		if (strParens.equals("t")) {
																			defination = defination + "(" + strPretext + StringUtils.defaultString(getCdataValue(tNd2)) + ")" + " ";
																		} else {
																			defination = defination + strPretext + StringUtils.defaultString(getCdataValue(tNd2)) + " ";
																		}
																	} else {
																		defination = defination + strPretext + StringUtils.defaultString(getCdataValue(tNd2)) + " ";
																	}
																}
															}
														}
													}
												} else if (tmpNd2.getNodeName().equalsIgnoreCase("subdefset")) {

													// Within a subdefset, subdef children get bullets,
													// and var and labset children are read directly. Any
													// other child, text nodes included, is ignored.
													NodeList subdefsetNodeLst = tmpNd2.getChildNodes();
													for (int lcntr1 = 0; lcntr1 < subdefsetNodeLst.getLength(); lcntr1++) {
														Node Tnode1 = subdefsetNodeLst.item(lcntr1);

														if (Tnode1.getNodeName().equalsIgnoreCase("subdef")) {

															// Same bullet rule as in the pbk pass: the counter
															// covers all subdefsets of this def and must stay
															// within Globals.bullets.
															defination = defination + "<br/>" + "(" + Globals.bullets[subDefCntr].toString() + ")" + " ";
															subDefCntr++;
															NodeList nl2 = Tnode1.getChildNodes();

															for (int lc55 = 0; lc55 < nl2.getLength(); lc55++) {
																tmpNd5 = nl2.item(lc55);

																if (tmpNd5.getNodeName().equalsIgnoreCase("xrefGrp")) {

																	NodeList ndLst3 = tmpNd5.getChildNodes();
																	for (int lc6 = 0; lc6 < ndLst3.getLength(); lc6++) {
																		Node tNd = ndLst3.item(lc6);

																		if (tNd.getNodeName().equalsIgnoreCase("xr")) {
																			NodeList ndLst4 = tNd.getChildNodes();
																			for (int lc11 = 0; lc11 < ndLst4.getLength(); lc11++) {
																				Node tNd2 = ndLst4.item(lc11);

																				if (tNd2.getNodeName().equalsIgnoreCase("x")) {
																					defination = defination + StringUtils.defaultString(getCdataValue(tNd2)) + " ";
																				}
																			}
																		}
																	}
																}

																// As in the pbk pass, this is a separate if. So an
																// xrefGrp also falls to the else and adds its text
																// value after its x values.
																if (tmpNd5.getNodeName().equalsIgnoreCase("labset")) {
																	NodeList ndListlabset = tmpNd5.getChildNodes();

																	Node Ndlabset;
																	for (int iLcntr1 = 0; iLcntr1 < ndListlabset.getLength(); iLcntr1++) {
																		Ndlabset = ndListlabset.item(iLcntr1);
																		if (Ndlabset != null) {
																			if (Ndlabset.getNodeName().equalsIgnoreCase("lab")) {

																				String defi = getCdataValue(Ndlabset);
																				if (defi != null && defi != "") {
																					// Here every label other than "Obs." gets " . ",
																					// whether or not it already holds a dot, so "Slang."
																					// adds "Slang. . ".
																					if (defi.equalsIgnoreCase("Obs.")) {
																						defi = "Obsolete. . ";
																					} else {
																						defi = defi + " . ";
																					}
																					defination = defination + defi;
																				}
																			}
																		}
																	}
																} else {
																	// Any other subdef child, text nodes included, adds
																	// its text with no separator.
																	String def2 = getNodeTextValue(tmpNd5);
																	if (def2 != null && def2 != "") {
																		defination = defination + def2;
																	}
																}
															}
														} else {
															// The raw type text of this var goes once ahead of its
															// frm values, without the mapping applied elsewhere. A
															// var without a type attribute adds no type text.
															if (Tnode1.getNodeName().equalsIgnoreCase("var")) {
																String strTemp = "";
																String strType1;
																NodeList NDlst = Tnode1.getChildNodes();
																NamedNodeMap tempMap1 = Tnode1.getAttributes();
																Node varfNode = tempMap1.getNamedItem("type");
																strType1 = varfNode != null ? varfNode.getNodeValue() : "";
																if (strType1 != null && strType1 != "" && !strType1.equalsIgnoreCase("none")) {
																	strTemp = strTemp + strType1 + " ";
																}
																for (int lcI = 0; lcI < NDlst.getLength(); lcI++) {
																	Node NdCurr = NDlst.item(lcI);
																	if (NdCurr.getNodeName().equalsIgnoreCase("frm")) {
																		strTemp = strTemp + StringUtils.defaultString(getCdataValue(NdCurr)) + " ";
																	}
																}

																if (strTemp != null && strTemp != "") {
																	defination = defination + strTemp + " ";
																}
															} else if (Tnode1.getNodeName().equalsIgnoreCase("labset")) {

																// A labset directly under subdefset maps six
																// abbreviations to words. Other labels get a space
																// if they contain a dot and a dot otherwise, and
																// each result gets one more space, so "Brit." adds
																// "British  ".
																NodeList labsetArray1 = Tnode1.getChildNodes();
																for (int lCntr2 = 0; lCntr2 < labsetArray1.getLength(); lCntr2++) {
																	Node labsetNd = labsetArray1.item(lCntr2);
																	if (labsetNd != null) {
																		String strNdName1 = labsetNd.getNodeName();

																		if (strNdName1.equalsIgnoreCase("lab")) {
																			String defi = getCdataValue(labsetNd);
																			if (defi != null && defi != "") {
																				if (defi.equalsIgnoreCase("Obs.")) {
																					defi = "Obsolete. ";
																				} else if (defi.equalsIgnoreCase("Brit.")) {
																					defi = "British ";
																				} else if (defi.equalsIgnoreCase("Naut.")) {
																					defi = "Nautical ";
																				} else if (defi.equalsIgnoreCase("Elect.")) {
																					defi = "Electricity ";
																				} else if (defi.equalsIgnoreCase("Chem.")) {
																					defi = "Chemistry ";
																				} else if (defi.equalsIgnoreCase("Biochem.")) {
																					defi = "Biochemistry ";
																				} else if (defi.lastIndexOf(".") >= 0) {
																					defi = defi + " ";
																				} else {
																					defi = defi + ".";
																				}
																				defination = defination + defi + " ";
																			}
																		}
																	}
																}

															}
														}
													}
												} else {
													// Any def child besides xrefGrp and subdefset, text
													// nodes included, adds its text and a space.
													defination = defination + StringUtils.defaultString(getNodeTextValue(tmpNd2)) + " ";

												}
											}
										}
									} else if (tmpNd1.getNodeName().equalsIgnoreCase("var")) {
										String strTemp = "";
										NodeList NDlst = tmpNd1.getChildNodes();
										String strType1 = "";
										// The type attribute is re-read for each child, but only
										// its last mapped value is used, once, in the append after
										// the loop. A var without a type attribute adds no type
										// text.
										for (int lcI = 0; lcI < NDlst.getLength(); lcI++) {
											NamedNodeMap tempMap1 = tmpNd1.getAttributes();

											Node varfNode = tempMap1.getNamedItem("type");
											strType1 = varfNode != null ? varfNode.getNodeValue() : "";
											if (strType1 != null && strType1 != "") {
												if (strType1.equals("Also")) {
													strType1 = "Also, ";
												} else if (strType1.equals("Usually")) {
													strType1 = "Usually ";
												} else if (strType1.equals("Often")) {
													strType1 = "Often ";
												} else if (strType1.equals("Sometimes")) {
													strType1 = "Sometimes ";
												} else if (strType1.equalsIgnoreCase("alsocalled")) {
													strType1 = "Also called ";
												} else if (strType1.equalsIgnoreCase("none")) {
													strType1 = " ";
												} else if (strType1.equalsIgnoreCase("alsocalledcomma")) {
													strType1 = "Also called, ";
												} else if (strType1.equalsIgnoreCase("formerlync")) {
													strType1 = "Formerly ";
												} else if (strType1.equalsIgnoreCase("formerlygerman")) {
													strType1 = "Formerly, German, ";
												} else if (strType1.equalsIgnoreCase("formerlyrussian")) {
													strType1 = "Formerly, Russian, ";
												} else if (strType1.equalsIgnoreCase("formerlydutch")) {
													strType1 = "Formerly, Dutch, ";
												} else if (strType1.equalsIgnoreCase("Afrikaans")) {
													strType1 = "Afrikaans ";
												} else if (strType1.equalsIgnoreCase("Ancient")) {
													strType1 = "Ancient ";
												} else if (strType1.equalsIgnoreCase("Ancient_Greek")) {
													strType1 = "Ancient Greek, ";
												} else if (strType1.equalsIgnoreCase("Arabic")) {
													strType1 = "Arabic ";
												} else if (strType1.equalsIgnoreCase("Assyrian")) {
													strType1 = "Assyrian ";
												} else if (strType1.equalsIgnoreCase("Biblical")) {
													strType1 = "Biblical ";
												} else if (strType1.equalsIgnoreCase("Biblical_name")) {
													strType1 = "Biblical name, ";
												} else if (strType1.equalsIgnoreCase("Catalan")) {
													strType1 = "Catalan ";
												} else if (strType1.equalsIgnoreCase("Chinese")) {
													strType1 = "Chinese ";
												} else if (strType1.equalsIgnoreCase("Czech")) {
													strType1 = "Czech ";
												} else if (strType1.equalsIgnoreCase("Czech_and_Slovak")) {
													strType1 = "Czech and Slovak, ";
												} else if (strType1.equalsIgnoreCase("Danish")) {
													strType1 = "Danish ";
												} else if (strType1.equalsIgnoreCase("Dutch")) {
													strType1 = "Dutch ";
												} else if (strType1.equalsIgnoreCase("English")) {
													strType1 = "English ";
												} else if (strType1.equalsIgnoreCase("Estonian")) {
													strType1 = "Estonian ";
												} else if (strType1.equalsIgnoreCase("Finnish")) {
													strType1 = "Finnish ";
												} else if (strType1.equalsIgnoreCase("Flemish")) {
													strType1 = "Flemish ";
												} else if (strType1.equalsIgnoreCase("Former_official_name")) {
													strType1 = "Former official name, ";
												} else if (strType1.equalsIgnoreCase("Formerly")) {
													strType1 = "Formerly ";
												} else if (strType1.equalsIgnoreCase("French")) {
													strType1 = "French ";
												} else if (strType1.equalsIgnoreCase("French_and_German")) {
													strType1 = "French and German, ";
												} else if (strType1.equalsIgnoreCase("Gaelic")) {
													strType1 = "Gaelic ";
												} else if (strType1.equalsIgnoreCase("German")) {
													strType1 = "German ";
												} else if (strType1.equalsIgnoreCase("Greek")) {
													strType1 = "Greek ";
												} else if (strType1.equalsIgnoreCase("Hindi")) {
													strType1 = "Hindi ";
												} else if (strType1.equalsIgnoreCase("Hungarian")) {
													strType1 = "Hungarian ";
												} else if (strType1.equalsIgnoreCase("Irish")) {
													strType1 = "Irish ";
												} else if (strType1.equalsIgnoreCase("Italian")) {
													strType1 = "Italian ";
												} else if (strType1.equalsIgnoreCase("Japanese")) {
													strType1 = "Japanese ";
												} else if (strType1.equalsIgnoreCase("Latin")) {
													strType1 = "Latin ";
												} else if (strType1.equalsIgnoreCase("Latvian")) {
													strType1 = "Latvian ";
												} else if (strType1.equalsIgnoreCase("Literary_name")) {
													strType1 = "Literary name, ";
												} else if (strType1.equalsIgnoreCase("Lithuanian")) {
													strType1 = "Lithuanian ";
												} else if (strType1.equalsIgnoreCase("Macedonian")) {
													strType1 = "Macedonian ";
												} else if (strType1.equalsIgnoreCase("Malay")) {
													strType1 = "Malay ";
												} else if (strType1.equalsIgnoreCase("Medieval")) {
													strType1 = "Medieval ";
												} else if (strType1.equalsIgnoreCase("Mexican")) {
													strType1 = "Mexican ";
												} else if (strType1.equalsIgnoreCase("Modern_Greek")) {
													strType1 = "Modern Greek, ";
												} else if (strType1.equalsIgnoreCase("Modern_name")) {
													strType1 = "Modern name, ";
												} else if (strType1.equalsIgnoreCase("Norwegian")) {
													strType1 = "Norwegian ";
												} else if (strType1.equalsIgnoreCase("Official_name")) {
													strType1 = "Official name, ";
												} else if (strType1.equalsIgnoreCase("Old_Norse")) {
													strType1 = "Old Norse, ";
												} else if (strType1.equalsIgnoreCase("Originally")) {
													strType1 = "Originally ";
												} else if (strType1.equalsIgnoreCase("Pali")) {
													strType1 = "Pali ";
												} else if (strType1.equalsIgnoreCase("Persian")) {
													strType1 = "Persian ";
												} else if (strType1.equalsIgnoreCase("Phoenician")) {
													strType1 = "Phoenician ";
												} else if (strType1.equalsIgnoreCase("Polish")) {
													strType1 = "Polish ";
												} else if (strType1.equalsIgnoreCase("Portuguese")) {
													strType1 = "Portuguese ";
												} else if (strType1.equalsIgnoreCase("Portuguese_and_Spanish")) {
													strType1 = "Portuguese and Spanish ";
												} else if (strType1.equalsIgnoreCase("Romanian")) {
													strType1 = "Romanian ";
												} else if (strType1.equalsIgnoreCase("Russian")) {
													strType1 = "Russian ";
												} else if (strType1.equalsIgnoreCase("Serbian")) {
													strType1 = "Serbian ";
												} else if (strType1.equalsIgnoreCase("Serbo-Croatian")) {
													strType1 = "Serbo-Croatian ";
												} else if (strType1.equalsIgnoreCase("Slovak")) {
													strType1 = "Slovak ";
												} else if (strType1.equalsIgnoreCase("Spanish")) {
													strType1 = "Spanish ";
												} else if (strType1.equalsIgnoreCase("Swedish")) {
													strType1 = "Swedish ";
												} else if (strType1.equalsIgnoreCase("Swedish_and_Danish")) {
													strType1 = "Swedish and Danish, ";
												} else if (strType1.equalsIgnoreCase("Turkish")) {
													strType1 = "Turkish ";
												} else if (strType1.equalsIgnoreCase("Ukrainian")) {
													strType1 = "Ukrainian ";
												} else {
													// Here "none" and any unknown type both become a
													// single space. The defset-level var in the pbk pass
													// turns "none" into two spaces instead.
													strType1 = " ";
												}
											}
											Node NdCurr = NDlst.item(lcI);
											// Only frm children add parts. Each bi, alt, sup, obj,
											// b or rn value gets a trailing space, and any other
											// frm child adds its text with none.
											if (NdCurr.getNodeName().equalsIgnoreCase("frm")) {
												NodeList ndLst1 = NdCurr.getChildNodes();
												for (int lc = 0; lc < ndLst1.getLength(); lc++) {
													Node tNd = ndLst1.item(lc);

													if (tNd.getNodeName().equalsIgnoreCase("bi")) {
														strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd)) + " ";
													} else if (tNd.getNodeName().equalsIgnoreCase("alt")) {
														strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd)) + " ";
													} else if (tNd.getNodeName().equalsIgnoreCase("sup")) {
														strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd)) + " ";
													} else if (tNd.getNodeName().equalsIgnoreCase("obj")) {
														strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd)) + " ";
													} else if (tNd.getNodeName().equalsIgnoreCase("b")) {
														strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd)) + " ";
													} else if (tNd.getNodeName().equalsIgnoreCase("rn")) {
														strTemp = strTemp + StringUtils.defaultString(getCdataValue(tNd)) + " ";
													} else {
														strTemp = strTemp + StringUtils.defaultString(getNodeTextValue(tNd));
													}
												}
											}
										}
										if (strTemp != null && strTemp != "") {
											// The mapped type goes once before all frm parts: type
											// "Latin" with one frm holding bi "terra" adds "Latin
											// terra  ".
											defination = defination + strType1 + strTemp + " ";
										}
									} else if (tmpNd1.getNodeName().equalsIgnoreCase("labset")) {

										Node labsetNd;
										NodeList labsetArray1 = tmpNd1.getChildNodes();
										for (int lCntr2 = 0; lCntr2 < labsetArray1.getLength(); lCntr2++) {
											labsetNd = labsetArray1.item(lCntr2);

											if (labsetNd != null) {
												String strNdName1 = labsetNd.getNodeName();

												if (strNdName1.equalsIgnoreCase("lab")) {
													String defi = getCdataValue(labsetNd);
													if (defi != null && defi != "") {
														if (defi.equalsIgnoreCase("Obs.")) {
															defi = "Obsolete. ";
														} else if (defi.equalsIgnoreCase("Brit.")) {
															defi = "British ";
														} else if (defi.equalsIgnoreCase("Naut.")) {
															defi = "Nautical ";
														} else if (defi.equalsIgnoreCase("Elect.")) {
															defi = "Electricity ";
														} else if (defi.equalsIgnoreCase("Chem.")) {
															defi = "Chemistry ";
														} else if (defi.equalsIgnoreCase("Biochem.")) {
															defi = "Biochemistry ";
														} else if (defi.lastIndexOf(".") >= 0) {
															defi = defi + " ";
														} else {
															defi = defi + ".";
														}
														defination = defination + defi;
													}
												}
											}

										}
									}
									// Stored under "defn" once per defset child, through
									// unescapeHtml. An idi child, which never touches defination,
									// stores nothing here.
									if (defination != null && defination != "") {
										wordDefinations.addidibDefination("defn", StringEscapeUtils.unescapeHtml(defination));
									}
								}
							}

						}

					}
				}
			}

			// In phvb blocks, phv children of each defset store the phrase under "phv", and def
			// children store their text under "defn". Other defset children are ignored, and these
			// strings skip unescapeHtml.
			Vector phvbNodes = getChildElementNodesNamed(node, "phvb");
			int numEntries4 = phvbNodes.size();
			for (int i = 0; i < numEntries4; i++) {
				Node phvb = (Node) phvbNodes.elementAt(i);
				if (phvb != null) {
					NodeList ndList4 = phvb.getChildNodes();
					Node phvbNode;
					for (int iLc = 0; iLc < ndList4.getLength(); iLc++) {
						phvbNode = ndList4.item(iLc);
						if (phvbNode != null) {
							if (phvbNode.getNodeName().equalsIgnoreCase("defset")) {
								// One buffer per defset, cleared after every store, so a phrase
								// and the definitions after it never end up in the same entry.
								String strValue = "";
								NodeList ndLst14 = phvbNode.getChildNodes();
								Node defsetNodes;
								for (int iLc2 = 0; iLc2 < ndLst14.getLength(); iLc2++) {
									defsetNodes = ndLst14.item(iLc2);

									if (defsetNodes.getNodeName().equalsIgnoreCase("phv")) {
										NodeList phvND = defsetNodes.getChildNodes();
										Node temp;
										for (int iLc3 = 0; iLc3 < phvND.getLength(); iLc3++) {
											temp = phvND.item(iLc3);

											if (temp.getNodeName().equalsIgnoreCase("alt")) {
												// The slash goes before an alt only when strValue is
												// still empty. So if an earlier child added text,
												// even whitespace, the first alt gets a slash too.
												// Alt values "get up" and "get on" alone give "get
												// up/get on".
												if (strValue.equalsIgnoreCase("")) {
													strValue = strValue + StringUtils.defaultString(getCdataValue(temp));
												} else {
													strValue = strValue + "/" + StringUtils.defaultString(getCdataValue(temp));
												}
											} else {
												strValue = strValue + StringUtils.defaultString(getNodeTextValue(temp));
											}
										}
										// Stored as built, without StringEscapeUtils.unescapeHtml,
										// and then the buffer is cleared.
										wordDefinations.addphvbdefinations("phv", strValue);

										strValue = "";

									} else if (defsetNodes.getNodeName().equalsIgnoreCase("def")) {
										NodeList ndLst15 = defsetNodes.getChildNodes();
										int tCnt = ndLst15.getLength();
										// Bullet counter per def, shared by its subdefsets. More
										// subdefs than Globals.bullets entries throws and ends the
										// build.
										int subDefCntr = 0;
										Node defNodes;
										for (int ic4 = 0; ic4 < tCnt; ic4++) {
											defNodes = ndLst15.item(ic4);
											if (defNodes != null) {
												// A subdefset yields one defn entry. Any other def
												// child, text nodes included, yields its own defn
												// entry through the else.
												if (defNodes.getNodeName().equalsIgnoreCase("subdefset")) {
													NodeList ndLst16 = defNodes.getChildNodes();
													Node subdefsetNode;
													for (int iLc16 = 0; iLc16 < ndLst16.getLength(); iLc16++) {
														subdefsetNode = ndLst16.item(iLc16);
														if (subdefsetNode != null) {
															if (subdefsetNode.getNodeName().equalsIgnoreCase("subdef")) {
																// Each subdef adds "<br/>(bullet) " plus its value
																// from getCdataValue; its inner children are not
																// walked one by one as in the other sections.
																String strTValue = "<br/>(" + Globals.bullets[subDefCntr].toString() + ") ";
																subDefCntr++;
																strTValue = strTValue + StringUtils.defaultString(getCdataValue(subdefsetNode));
																if (strTValue != null && strTValue != "") {
																	strValue = strValue + strTValue + " ";
																}
															} else if (subdefsetNode.getNodeName().equalsIgnoreCase("labset")) {
																NodeList labsetArray1 = subdefsetNode.getChildNodes();
																Node labsetNd;
																for (int lCntr2 = 0; lCntr2 < labsetArray1.getLength(); lCntr2++) {
																	labsetNd = labsetArray1.item(lCntr2);

																	if (labsetNd != null) {
																		String strNodeName = labsetNd.getNodeName();
																		String strPunc = "";

																		if (strNodeName.equalsIgnoreCase("lab")) {
																			String strPretext = "";
																			try {
																				NamedNodeMap tempMap1 = labsetNd.getAttributes();
																				Node labNode = tempMap1.getNamedItem("pretext");
																				strPretext = labNode.getNodeValue();
																			} catch (Exception e) {

																			}

																			try {
																				NamedNodeMap tempMap1 = labsetNd.getAttributes();
																				Node puncNode = tempMap1.getNamedItem("punc");

																				if (puncNode != null) {
																					strPunc = puncNode.getNodeValue();
																				}
																			} catch (Exception e) {

																			}

																			if (strPretext != null && strPretext != "") {
																				if (strPretext.equals("Chiefly")) {
																					strPretext = "Chiefly ";
																				} else if (strPretext.equals("Now")) {
																					strPretext = "Now ";
																				} else if (strPretext.equals("NowOften")) {
																					strPretext = "Now Often ";
																				} else if (strPretext.equals("NowUsually")) {
																					strPretext = "Now Usually ";
																				} else if (strPretext.equals("Often")) {
																					strPretext = "Often ";
																				} else if (strPretext.equals("Sometimes")) {
																					strPretext = "Sometimes ";
																				} else if (strPretext.equals("Usually")) {
																					strPretext = "Usually ";
																				} else if (strPretext.equals("also")) {
																					strPretext = "also ";
																				} else if (strPretext.equals("alsoesp")) {
																					strPretext = "also, especially ";
																				} else if (strPretext.equals("both")) {
																					strPretext = "both ";
																				} else if (strPretext.equals("esp")) {
																					strPretext = "especially ";
																				} else if (strPretext.equals("in")) {
																					strPretext = "in ";
																				} else if (strPretext.equals("often")) {
																					strPretext = "often ";
																				} else if (strPretext.equals("opchiefly")) {
																					strPretext = "(chiefly ";
																				} else if (strPretext.equals("opin")) {
																					strPretext = "(in ";
																				} else if (strPretext.equals("or")) {
																					strPretext = "or, ";
																				} else if (strPretext.equals("oresp")) {
																					strPretext = "or, especially ";
																				} else if (strPretext.equals("sometimes")) {
																					strPretext = "sometimes ";
																				} else if (strPretext.equals("usually")) {
																					strPretext = "usually ";
																				} else if (strPretext.equals("none")) {
																					strPretext = "";
																				}
																			}

																			if (strPretext == null) {
																				strPretext = "";
																			}

																			if (strPunc != null) {
																				if (strPunc.equalsIgnoreCase("comma")) {
																					strPunc = ", ";
																				} else if (strPunc.equalsIgnoreCase("stop")) {
																					strPunc = ".";
																				} else if (strPunc.equalsIgnoreCase("semi")) {
																					strPunc = ";";
																				} else if (strPunc.equalsIgnoreCase("colon")) {
																					strPunc = ":";
																				} else if (strPunc.equalsIgnoreCase("none")) {
																					strPunc = " ";
																				} else {
																					strPunc = " ";
																				}
																			} else {
																				strPunc = " ";
																			}

																			String defi = getCdataValue(labsetNd);

																			if (defi != null && defi != "") {
																				if (defi.equalsIgnoreCase("Obs.")) {
																					defi = strPretext + "Obsolete." + " ";
																				} else if (defi.equalsIgnoreCase("Elect.")) {
																					defi = strPretext + "Electricity" + " ";
																				} else if (defi.equalsIgnoreCase("Naut.")) {
																					defi = strPretext + "Nautical" + " ";
																				} else if (defi.equalsIgnoreCase("Brit.")) {
																					defi = "<i>" + strPretext + "British" + "</i>" + " ";
																				} else if (defi.equalsIgnoreCase("l.c.")) {
																					defi = strPretext + "lowercase" + " . ";
																				} else if (defi.equalsIgnoreCase("Chem.")) {
																					defi = strPretext + "Chemistry" + " ";
																				} else if (defi.equalsIgnoreCase("Biochem.")) {
																					defi = strPretext + "Biochemistry" + " ";
																				} else if (defi.equalsIgnoreCase("cap.")) {
																					defi = strPretext + "cap." + " ";
																				} else if (defi.lastIndexOf(".") >= 0) {
																					defi = defi + " ";
																				} else {
																					defi = defi + ".";
																				}

																				strValue = strValue + defi + strPunc;
																			}

																		}
																	}

																}
															}

														}

													}

													// All subdefs and labels of this subdefset form one
													// entry.
													wordDefinations.addphvbdefinations("defn", strValue);
													strValue = "";

												} else {
													// The entry is stored even when getNodeTextValue
													// gives nothing. So every non-subdefset child of
													// def, whitespace text nodes included, stores one
													// defn entry, which may be empty.
													String strTValue = getNodeTextValue(defNodes);
													if (strTValue != null && strTValue != "") {
														strValue = strValue + strTValue + " ";
													}
													wordDefinations.addphvbdefinations("defn", strValue);
													strValue = "";
												}
											}
										}
									}
								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the object the handler fills in place; later buildWordDefinations calls on this
	 * handler keep adding to it.
	 */
	public WordDefinations getWordDefinations() {
		return wordDefinations;
	}
}
