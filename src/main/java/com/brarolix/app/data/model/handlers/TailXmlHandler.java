/*
 * Turns the children of one DOM element into the text fields of a Tail: etymology, origin dates,
 * confusables, related forms, synonyms, antonyms, usage notes and post-definition notes.
 * buildFromNode is the entry point. It creates a handler, whose constructor makes a fresh Tail,
 * runs buildTailDefinations over the node's direct children, and returns that Tail through
 * getTailDefinations. buildTailDefinations dispatches each child by case-insensitive element name
 * and walks its subtree, building display strings by concatenation and expanding attribute codes
 * into words and punctuation. Text comes from the inherited getCdataValue and getNodeTextValue.
 * Etymology, date, related-form and supnt strings pass through StringEscapeUtils.unescapeHtml,
 * while confset and postdef strings are stored as built.
 */
package com.brarolix.app.data.model.handlers;

import com.brarolix.app.data.model.apimodel.wordnew.Tail;
import com.brarolix.app.xtremeutil.util.StringEscapeUtils;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each instance fills one Tail, so repeated buildTailDefinations calls on the same handler all
 * operate on that same Tail object.
 */
public class TailXmlHandler extends XmlHandler {
	/**
	 * This is the target that buildTailDefinations fills and getTailDefinations hands out. It is
	 * created in the constructor and never replaced.
	 */
	private Tail tail;

	/**
	 * Each handler starts with its own fresh Tail, so results from separate buildFromNode calls
	 * never share state.
	 */
	public TailXmlHandler() {
		tail = new Tail();
	}

	/**
	 * Returns null only if an exception reaches this catch, which can come from construction,
	 * because buildTailDefinations catches its own. A parse that fails partway still returns the
	 * partly filled Tail.
	 */
	public static Tail buildFromNode(Node node) {
		Tail tail = null;
		try {
			TailXmlHandler tailXmlHandler = new TailXmlHandler();
			tailXmlHandler.buildTailDefinations(node);
			tail = tailXmlHandler.getTailDefinations();
		}
		catch (Exception e) {
		}
		return tail;
	}

	/**
	 * Children whose names match none of ety, confset, roset, supnt or postdef are skipped, and
	 * that includes text and comment nodes. Any exception inside the walk lands in the final
	 * catch, which ends the walk silently. Entries already added to tail stay, and later siblings
	 * are not visited. Some inner blocks have their own catch, so a missing attribute there only
	 * drops that attribute's text.
	 */
	public void buildTailDefinations(Node node) {
		try {
			NodeList ndList1 = node.getChildNodes();
			int cntr1 = ndList1.getLength();
			for (int lc1 = 0; lc1 < cntr1; lc1++) {
				Node tempND1 = ndList1.item(lc1);
				// An ety element yields one origin-date string and one etymology string. Both are
				// built from its date, ford, xrefGrp and other children in document order.
				if (tempND1.getNodeName().equalsIgnoreCase("ety")) {
					Node ety = tempND1;
					// strWordData gathers the etymology text and strdate gathers the date text.
					// Both restart for each ety element, so each ety produces its own entry.
					String strWordData = "";
					NodeList ndList2 = ety.getChildNodes();
					int allCnt = ndList2.getLength();
					String strdate = "";
					for (int lc2 = 0; lc2 < allCnt; lc2++) {
						Node tempND2 = ndList2.item(lc2);
						if (tempND2.getNodeName().equalsIgnoreCase("date")) {
							Node date = tempND2;
							// Each date value is prefixed with a space, so two dates A and B give
							// " A B".
							strdate = strdate + " " + getCdataValue(date);
						} else if (tempND2.getNodeName().equalsIgnoreCase("ford")) {
							// ford feeds the date string, not the etymology string. For each dn
							// child it adds the dn's pretext and CDATA text.
							NodeList ndLstford = tempND2.getChildNodes();
							for (int lc = 0; lc < ndLstford.getLength(); lc++) {
								Node tNd = ndLstford.item(lc);
								if (tNd.getNodeName().equalsIgnoreCase("dn")) {
									NamedNodeMap tempMap1 = tNd.getAttributes();

									// Reads the pretext attribute of each dn. A value of none, in
									// any case, adds nothing; any other value is wrapped in spaces
									// and placed before the dn's CDATA text.
									Node dnpretext = tempMap1
											.getNamedItem("pretext");

									String strType1 = dnpretext.getNodeValue();
									if ((strType1 != null)
											&& (strType1 != "")
											&& (!strType1
													.equalsIgnoreCase("none"))) {
										strdate = strdate + " " + strType1
												+ " ";
									}
									NodeList ndLst2 = tNd.getChildNodes();
									for (int lc11 = 0; lc11 < ndLst2
											.getLength(); lc11++) {
										Node tNd2 = ndLst2.item(lc11);
										// Only CDATA children of dn count here; plain text
										// children of dn are not read.
										if ((tNd2 != null)
												&& (tNd2.getNodeType() == Node.CDATA_SECTION_NODE)) {
											strdate = strdate + " "
													+ getNodeTextValue(tNd2)
													+ " ";
										}
									}

								}
							}
						} else if (tempND2.getNodeName().equalsIgnoreCase(
								"xrefGrp")) {
							Node xrefGrpNode = null;
							// This block has its own catch. If the type attribute is absent or
							// unreadable, the lead phrase is skipped, but the xr children below
							// are still read.
							try {
								NamedNodeMap tempMap1 = tempND2.getAttributes();
								xrefGrpNode = tempMap1.getNamedItem("type");
								String strType1 = xrefGrpNode.getNodeValue();
								if(strType1 == null){
									strType1 = "";
								}
								
								// Maps the type code, ignoring case, to a lead phrase. Each phrase
								// already ends in a space and one more is appended, so compare
								// yields "compare  ". A type not listed adds nothing.
								if ((strType1 != null) && (strType1 != "")) {
									if (strType1.equalsIgnoreCase("compare")) {
										strType1 = "compare ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1.equalsIgnoreCase("none")) {
										strType1 = " ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("compareillus")) {
										strType1 = "Compare illus. under ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("etycf") && !strType1.equals("etyCF")) {
										strType1 = "cf. ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("etyCF")) {
										strType1 = "Cf. ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("lcsee")) {
										strType1 = "see ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("see")) {
										strType1 = "See ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("seealso")) {
										strType1 = "See also ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("seeunder")) {
										strType1 = "See under ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("seeat")) {
										strType1 = "See at ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("seeex")) {
										strType1 = "See example at ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("seediag")) {
										strType1 = "See diag. under ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("seediags")) {
										strType1 = "See diags. under ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("seeillus")) {
										strType1 = "See illus. under ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("seemap")) {
										strType1 = "See map under ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("seetable")) {
										strType1 = "See table under ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("contr")) {
										strType1 = "contrasted with ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("dist")) {
										strType1 = "distinguished from ";
										strWordData = strWordData + strType1
												+ " ";
									} else if (strType1
											.equalsIgnoreCase("opp")) {
										strType1 = "opposed to ";
										strWordData = strWordData + strType1
												+ " ";
									}
								}
							} catch (Exception e) {
							}
							// The xr children are read whether or not the type was recognised.
							NodeList ndLst1 = tempND2.getChildNodes();
							for (int lc = 0; lc < ndLst1.getLength(); lc++) {
								Node tNd = ndLst1.item(lc);
								if (tNd.getNodeName().equalsIgnoreCase("xr")) {
									// Punctuation for this xr comes from its punc attribute.
									// comma, stop, semi and colon become the matching mark; none,
									// an unknown code or a missing attribute all become a single
									// space.
									String strPunc = "";
									try {
										NamedNodeMap tempMap = tNd
												.getAttributes();
										Node puncNode = tempMap
												.getNamedItem("punc");
										if (puncNode != null) {
											strPunc = puncNode.getNodeValue();
										}

										if (strPunc.equalsIgnoreCase("comma")) {
											strPunc = ",";
										} else if (strPunc
												.equalsIgnoreCase("stop")) {
											strPunc = ".";
										} else if (strPunc
												.equalsIgnoreCase("semi")) {
											strPunc = ";";
										} else if (strPunc
												.equalsIgnoreCase("colon")) {
											strPunc = ":";
										} else if (strPunc
												.equalsIgnoreCase("none")) {
											strPunc = " ";
										} else {
											strPunc = " ";
										}
									} catch (Exception e) {
									}

									NodeList ndLst2 = tNd.getChildNodes();
									for (int lc11 = 0; lc11 < ndLst2
											.getLength(); lc11++) {
										Node tNd2 = ndLst2.item(lc11);
										if (tNd2.getNodeName().equalsIgnoreCase(
												"x")) {
											// Each x value is followed by the xr's mark and a
											// space. x "heat" with punc comma gives "heat, ", and
											// with no punc it gives "heat  ".
											strWordData = strWordData
													+ getCdataValue(tNd2)
													+ strPunc + " ";
										} else if (tNd2.getNodeName()
												.equalsIgnoreCase("hn")) {
											// hn values are wrapped in sup tags with no
											// punctuation, so that markup is part of the stored
											// etymology string.
											strWordData = strWordData
													+ "<sup>"
													+ getCdataValue(tNd2)
													+ "</sup>" + " ";
										}
									}
								}
							}
						} else {
							// Any other child of ety, text nodes included, adds whatever
							// getNodeTextValue returns, followed by a space.
							String defi = getNodeTextValue(tempND2);
							if ((defi != null) && (defi != "")) {
								strWordData = strWordData + defi + " ";
							}
						}
					}
					// Called once for every ety, even when it had no date or ford child. In that
					// case it receives the unescaped form of the still-empty strdate.
					tail.setOriginDate(StringEscapeUtils.unescapeHtml(strdate));
					// strWordData starts as the literal "" and keeps that same interned reference
					// until something is appended. The reference test therefore skips an ety that
					// produced no text.
					if ((strWordData != null) && (strWordData != "")) {
						tail.addEtyNodes(StringEscapeUtils
								.unescapeHtml(strWordData));
					}
				} else if (tempND1.getNodeName().equalsIgnoreCase("confset")) {
					// Flattens confset, then confGrp, then xr, and adds one confusable entry per
					// non-empty value.
					NodeList nL1 = tempND1.getChildNodes();
					for (int lCnt1 = 0; lCnt1 < nL1.getLength(); lCnt1++) {
						Node confGrpNodes = nL1.item(lCnt1);
						if (confGrpNodes.getNodeName().equalsIgnoreCase(
								"confGrp")) {
							NodeList nL2 = confGrpNodes.getChildNodes();
							for (int lCnt2 = 0; lCnt2 < nL2.getLength(); lCnt2++) {
								Node xrNodes = nL2.item(lCnt2);
								if (xrNodes.getNodeName().equalsIgnoreCase("xr")) {
									NodeList nL3 = xrNodes.getChildNodes();
									for (int lCnt3 = 0; lCnt3 < nL3.getLength(); lCnt3++) {
										Node xNodes = nL3.item(lCnt3);
										// Every non-null child of xr is read, not only x elements.
										// The values are stored without unescaping.
										if (xNodes != null) {
											String strXval = getCdataValue(xNodes);
											if (strXval != null
													&& strXval != "") {
												tail.addConfsetNodes(strXval);
											}
										}
									}
								}
							}
						}
					}
				} else if (tempND1.getNodeName().equalsIgnoreCase("roset")) {
					Node roset = tempND1;
					// Builds one comma-joined string per roset from its ro, pos and inflset
					// children, in document order.
					String strRelatedForms = "";
					NodeList NdLst11 = roset.getChildNodes();
					for (int lCnt11 = 0; lCnt11 < NdLst11.getLength(); lCnt11++) {
						Node rosetNodes = NdLst11.item(lCnt11);
						if (rosetNodes.getNodeName().equalsIgnoreCase("ro")) {
							Node ro = rosetNodes;
							String strRelatForm = getCdataValue(ro);
							if (strRelatForm != null) {
								// The first ro starts the string without a leading comma, and
								// later ones are joined with a comma. For example, ro a then ro b
								// gives "a,b".
								if (strRelatedForms.equalsIgnoreCase("")) {
									strRelatedForms = StringEscapeUtils
											.unescapeHtml(strRelatForm);
								} else {
									strRelatedForms = strRelatedForms
											+ ","
											+ StringEscapeUtils
													.unescapeHtml(strRelatForm);
								}
							}
						} else if (rosetNodes.getNodeName().equalsIgnoreCase(
								"pos")) {
							Node pos = rosetNodes;
							String strRelatForm = getCdataValue(pos);
							if (strRelatForm != null) {
								// A pos value containing adj. appends ",adjective"; otherwise one
								// containing adv. appends ",adverb". Other values add nothing, and
								// the comma is added even if no ro came first.
								if (strRelatForm.contains("adj.")) {
									strRelatedForms = strRelatedForms + ","
											+ "adjective";
								} else if (strRelatForm.contains("adv.")) {
									strRelatedForms = strRelatedForms + ","
											+ "adverb";
								}

							}
						} else if (rosetNodes.getNodeName().equalsIgnoreCase(
								"inflset")) {
							NodeList inflsetNodes = rosetNodes.getChildNodes();
							for (int ic1 = 0; ic1 < inflsetNodes.getLength(); ic1++) {
								Node inflsetChild = inflsetNodes.item(ic1);
								if ((inflsetChild != null)
										&& (inflsetChild.getNodeName()
												.equalsIgnoreCase("infl"))) {
									// Each infl value is appended directly, with no comma or space
									// before it.
									String strRelatForm = getCdataValue(inflsetChild);
									if (strRelatForm != null) {
										strRelatedForms = strRelatedForms
												+ StringEscapeUtils
														.unescapeHtml(strRelatForm);
									}
								}
							}
						}
					}

					// Stored as a single related-forms entry for this roset.
					if ((strRelatedForms != "") && (strRelatedForms != null))
						tail.addRelatedforms(strRelatedForms);
				} else if (tempND1.getNodeName().equalsIgnoreCase("supnt")) {
					Node supnt = tempND1;
					NamedNodeMap tempMap = supnt.getAttributes();
					Node supntNode = tempMap.getNamedItem("type");
					// A supnt without a type attribute is skipped entirely. Otherwise the type,
					// compared ignoring case, selects the syn, ant or usage handling below.
					if (supntNode != null) {
						String strType = supntNode.getNodeValue();
						String strSynonyms;
						NodeList nl;
						int lCntr;
						String strAntonyms;
						if (strType.equalsIgnoreCase("syn")) {

							nl = supnt.getChildNodes();

							for (lCntr = 0; lCntr < nl.getLength(); ++lCntr) {
								Node tmpNd = nl.item(lCntr);

								if (tmpNd != null) {
									if (tmpNd.getNodeName().equalsIgnoreCase(
											"xrefGrp")) {
										// Each xrefGrp becomes one synonym entry: its raw type
										// value, then every x under its xr children, each followed
										// by a space.
										strSynonyms = "";
										NamedNodeMap tempMap1 = tmpNd
												.getAttributes();
										Node xrefGrpNode = tempMap1
												.getNamedItem("type");
										String strType1 = xrefGrpNode
												.getNodeValue();
										if ((strType1 != null)
												&& (strType1 != "")) {
											strSynonyms = strSynonyms
													+ strType1 + " ";
										}
										NodeList ndLst1 = tmpNd
												.getChildNodes();
										for (int lc = 0; lc < ndLst1
												.getLength(); lc++) {
											Node tNd = ndLst1.item(lc);
											if (tNd.getNodeName()
													.equalsIgnoreCase("xr")) {
												NodeList ndLst2 = tNd
														.getChildNodes();
												for (int lc11 = 0; lc11 < ndLst2
														.getLength(); lc11++) {
													Node tNd2 = ndLst2
															.item(lc11);
													if (tNd2.getNodeName()
															.equalsIgnoreCase(
																	"x")) {
														strSynonyms = strSynonyms
																+ getCdataValue(tNd2)
																+ " ";
													}
												}
											}
										}

										// This entry is added even when nothing was collected for
										// it.
										tail.addSynonyms(StringEscapeUtils
												.unescapeHtml(strSynonyms));

									} else {
										// Any other child with text becomes its own separate
										// synonym entry.
										strSynonyms = getNodeTextValue(tmpNd);
										if ((strSynonyms != null)
												&& (strSynonyms != "")) {
											tail.addSynonyms(StringEscapeUtils
													.unescapeHtml(strSynonyms));
										}
									}
								}

							}
						}

						// For antonyms, each child of supnt that has text becomes a separate
						// entry; xrefGrp gets no special handling here.
						if (strType.equalsIgnoreCase("ant")) {

							nl = supnt.getChildNodes();

							for (lCntr = 0; lCntr < nl.getLength(); ++lCntr) {
								Node tmpNd = nl.item(lCntr);

								if (tmpNd != null) {
									strAntonyms = getNodeTextValue(tmpNd);
									if ((strAntonyms != null)
											&& (strAntonyms != "")) {
										tail.addAntonyms(StringEscapeUtils
												.unescapeHtml(strAntonyms));
									}
								}
							}
						}

						if (strType.equalsIgnoreCase("usage")) {
							// Unlike syn, usage joins all children into one string and stores it
							// once.
							String defi = "";

							nl = supnt.getChildNodes();

							for (lCntr = 0; lCntr < nl.getLength(); ++lCntr) {
								Node tmpNd = nl.item(lCntr);

								if (tmpNd != null) {

									if (tmpNd.getNodeName().equalsIgnoreCase(
											"xrefGrp")) {
										NamedNodeMap tempMap1 = tmpNd
												.getAttributes();
										Node xrefGrpNode = tempMap1
												.getNamedItem("type");
										String strType1 = xrefGrpNode
												.getNodeValue();
										if ((strType1 != null)
												&& (strType1 != "")) {
											// The raw type value is used as it is, not mapped to a
											// phrase as in ety.
											defi = defi + strType1 + " ";
										}
										NodeList ndLst1 = tmpNd
												.getChildNodes();
										for (int lc = 0; lc < ndLst1
												.getLength(); lc++) {
											Node tNd = ndLst1.item(lc);
											if (tNd.getNodeName()
													.equalsIgnoreCase("xr")) {
												NodeList ndLst2 = tNd
														.getChildNodes();
												for (int lc11 = 0; lc11 < ndLst2
														.getLength(); lc11++) {
													Node tNd2 = ndLst2
															.item(lc11);
													if (tNd2.getNodeName()
															.equalsIgnoreCase(
																	"x")) {
														defi = defi
																+ getCdataValue(tNd2)
																+ " ";
													}
												}
											}
										}
									} else {
										String strUsage = getNodeTextValue(tmpNd);
										if ((strUsage != null)
												&& (strUsage != "")) {
											defi = defi + strUsage + " ";
										}
									}
								}
							}
							if ((defi != null) && (defi != "")) {

								tail.addUsage(StringEscapeUtils
										.unescapeHtml(defi));
							}
						}
					}
				} else if (tempND1.getNodeName().equalsIgnoreCase("postdef")) {
					// strLocDef collects text from every var, xrefGrp and varf child in order. It
					// is stored once per postdef, without HTML unescaping.
					String strLocDef = "";
					NodeList ndList3 = tempND1.getChildNodes();

					for (int lc3 = 0; lc3 < ndList3.getLength(); lc3++) {

						Node postdefNodes = ndList3.item(lc3);
						if (postdefNodes.getNodeName().equalsIgnoreCase("var")) {
							NamedNodeMap tempMap1 = postdefNodes
									.getAttributes();
							Node postdefNode = tempMap1.getNamedItem("type");
							// Reads this var's type code, which becomes a lead label written
							// before the var's children.
							String strType = postdefNode.getNodeValue();

							if (strType != null) {
								// These four checks are separate ifs, so their results also run
								// through the chain below, whose final else adds another space.
								// Also becomes "Also, ", then "Also,  ", and the append after the
								// chain adds one more space.
								if (strType.equals("Also")) {
									strType = "Also, ";
								}
								if (strType.equals("Usually")) {
									strType = "Usually ";
								}
								if (strType.equals("Often")) {
									strType = "Often ";
								}
								if (strType.equals("Sometimes")) {
									strType = "Sometimes ";
								}
								// Underscored codes become spaced words, and several multiword
								// ones take a trailing comma; for example, Old_Norse gives "Old
								// Norse, ". The code none becomes two spaces.
								if (strType.equals("none")) {
									strType = "  ";
								} else if (strType.equals("alsocalled")) {
									strType = "Also called ";
								} else if (strType.equals("none")) {
									strType = " ";
								} else if (strType.equals("alsocalledcomma")) {
									strType = "Also called, ";
								} else if (strType.equals("formerlync")) {
									strType = "Formerly ";
								} else if (strType.equals("formerlygerman")) {
									strType = "Formerly, German, ";
								} else if (strType.equals("formerlyrussian")) {
									strType = "Formerly, Russian, ";
								} else if (strType.equals("formerlydutch")) {
									strType = "Formerly, Dutch, ";
								} else if (strType.equals("Afrikaans")) {
									strType = "Afrikaans ";
								} else if (strType.equals("Ancient")) {
									strType = "Ancient ";
								} else if (strType.equals("Ancient_Greek")) {
									strType = "Ancient Greek, ";
								} else if (strType.equals("Arabic")) {
									strType = "Arabic ";
								} else if (strType.equals("Assyrian")) {
									strType = "Assyrian ";
								} else if (strType.equals("Biblical")) {
									strType = "Biblical ";
								} else if (strType.equals("Biblical_name")) {
									strType = "Biblical name, ";
								} else if (strType.equals("Catalan")) {
									strType = "Catalan ";
								} else if (strType.equals("Chinese")) {
									strType = "Chinese ";
								} else if (strType.equals("Czech")) {
									strType = "Czech ";
								} else if (strType.equals("Czech_and_Slovak")) {
									strType = "Czech and Slovak, ";
								} else if (strType.equals("Danish")) {
									strType = "Danish ";
								} else if (strType.equals("Dutch")) {
									strType = "Dutch ";
								} else if (strType.equals("English")) {
									strType = "English ";
								} else if (strType.equals("Estonian")) {
									strType = "Estonian ";
								} else if (strType.equals("Finnish")) {
									strType = "Finnish ";
								} else if (strType.equals("Flemish")) {
									strType = "Flemish ";
								} else if (strType
										.equals("Former_official_name")) {
									strType = "Former official name, ";
								} else if (strType.equals("Formerly")) {
									strType = "Formerly ";
								} else if (strType.equals("French")) {
									strType = "French ";
								} else if (strType.equals("French_and_German")) {
									strType = "French and German, ";
								} else if (strType.equals("Gaelic")) {
									strType = "Gaelic ";
								} else if (strType.equals("German")) {
									strType = "German ";
								} else if (strType.equals("Greek")) {
									strType = "Greek ";
								} else if (strType.equals("Hindi")) {
									strType = "Hindi ";
								} else if (strType.equals("Hungarian")) {
									strType = "Hungarian ";
								} else if (strType.equals("Irish")) {
									strType = "Irish ";
								} else if (strType.equals("Italian")) {
									strType = "Italian ";
								} else if (strType.equals("Japanese")) {
									strType = "Japanese ";
								} else if (strType.equals("Latin")) {
									strType = "Latin ";
								} else if (strType.equals("Latvian")) {
									strType = "Latvian ";
								} else if (strType.equals("Literary_name")) {
									strType = "Literary name, ";
								} else if (strType.equals("Lithuanian")) {
									strType = "Lithuanian ";
								} else if (strType.equals("Macedonian")) {
									strType = "Macedonian ";
								} else if (strType.equals("Malay")) {
									strType = "Malay ";
								} else if (strType.equals("Medieval")) {
									strType = "Medieval ";
								} else if (strType.equals("Mexican")) {
									strType = "Mexican ";
								} else if (strType.equals("Modern_Greek")) {
									strType = "Modern Greek, ";
								} else if (strType.equals("Modern_name")) {
									strType = "Modern name, ";
								} else if (strType.equals("Norwegian")) {
									strType = "Norwegian ";
								} else if (strType.equals("Official_name")) {
									strType = "Official name, ";
								} else if (strType.equals("Old_Norse")) {
									strType = "Old Norse, ";
								} else if (strType.equals("Originally")) {
									strType = "Originally ";
								} else if (strType.equals("Pali")) {
									strType = "Pali ";
								} else if (strType.equals("Persian")) {
									strType = "Persian ";
								} else if (strType.equals("Phoenician")) {
									strType = "Phoenician ";
								} else if (strType.equals("Polish")) {
									strType = "Polish ";
								} else if (strType.equals("Portuguese")) {
									strType = "Portuguese ";
								} else if (strType
										.equals("Portuguese_and_Spanish")) {
									strType = "Portuguese and Spanish ";
								} else if (strType.equals("Romanian")) {
									strType = "Romanian ";
								} else if (strType.equals("Russian")) {
									strType = "Russian ";
								} else if (strType.equals("Serbian")) {
									strType = "Serbian ";
								} else if (strType.equals("Serbo-Croatian")) {
									strType = "Serbo-Croatian ";
								} else if (strType.equals("Slovak")) {
									strType = "Slovak ";
								} else if (strType.equals("Spanish")) {
									strType = "Spanish ";
								} else if (strType.equals("Swedish")) {
									strType = "Swedish ";
								} else if (strType.equals("Swedish_and_Danish")) {
									strType = "Swedish and Danish, ";
								} else if (strType.equals("Turkish")) {
									strType = "Turkish ";
								} else if (strType.equals("Ukrainian")) {
									strType = "Ukrainian ";
								} else {
									strType = strType + " ";
								}
							}
							if ((strType != null) && (strType != "")) {
								strLocDef = strLocDef + strType + " ";
							}

							NodeList ndList4 = postdefNodes.getChildNodes();
							for (int lc4 = 0; lc4 < ndList4.getLength(); lc4++) {
								Node varNodes = ndList4.item(lc4);
								if (varNodes != null) {
									// Inside var, x and hn values under xrefGrp and xr are
									// appended with one space each. defaultString turns a null
									// value into an empty string.
									if (varNodes.getNodeName()
											.equalsIgnoreCase("xrefGrp")) {
										NodeList ndLst1 = varNodes
												.getChildNodes();
										for (int lc = 0; lc < ndLst1
												.getLength(); lc++) {
											Node tNd = ndLst1.item(lc);
											if (tNd.getNodeName()
													.equalsIgnoreCase("xr")) {
												NodeList ndLst2 = tNd
														.getChildNodes();
												for (int lc5 = 0; lc5 < ndLst2
														.getLength(); lc5++) {
													Node tNd2 = ndLst2
															.item(lc5);
													if (tNd2.getNodeName()
															.equalsIgnoreCase(
																	"x")) {
														strLocDef = strLocDef
																+ StringUtils.defaultString(getCdataValue(tNd2))
																+ " ";
													} else if (tNd2
															.getNodeName()
															.equalsIgnoreCase(
																	"hn")) {
														strLocDef = strLocDef
																+ StringUtils.defaultString(getCdataValue(tNd2))
																+ " ";
													}
												}
											}
										}
									} else if (varNodes.getNodeName()
											.equalsIgnoreCase("labset")) {
										// The labset punctuation defaults to a space and is mapped
										// as in ety. The block's own catch keeps the default if
										// reading the attribute fails.
										String strPunc = " ";
										try {
											NamedNodeMap tempMap = varNodes
													.getAttributes();
											Node puncNode = tempMap
													.getNamedItem("punc");
											if (puncNode != null) {
												strPunc = puncNode
														.getNodeValue();
											}
											if (strPunc
													.equalsIgnoreCase("comma")) {
												strPunc = ",";
											} else if (strPunc
													.equalsIgnoreCase("stop")) {
												strPunc = ".";
											} else if (strPunc
													.equalsIgnoreCase("semi")) {
												strPunc = ";";
											} else if (strPunc
													.equalsIgnoreCase("colon")) {
												strPunc = ":";
											} else if (strPunc
													.equalsIgnoreCase("none")) {
												strPunc = " ";
											} else {
												strPunc = " ";
											}
										} catch (Exception e) {
										}

										// Only a real mark is written before the labels, followed
										// by a space; a space result writes nothing.
										if (!strPunc.equals(" ")) {
											strLocDef = strLocDef + strPunc
													+ " ";
										}
										NodeList ndLstNew = varNodes
												.getChildNodes();

										for (int it = 0; it < ndLstNew
												.getLength(); it++) {
											Node labsetNode = ndLstNew.item(it);

											if (labsetNode.getNodeName()
													.equalsIgnoreCase("lab")) {
												String strPretext = "";
												// If lab has no pretext attribute, the lookup throws
												// and the catch leaves strPretext empty. The label
												// itself is still written.
												try {
													NamedNodeMap tempMap2 = labsetNode
															.getAttributes();
													Node labNode = tempMap2
															.getNamedItem("pretext");
													strPretext = labNode
															.getNodeValue();
												} catch (Exception e) {
												}
												if ((strPretext != null)
														&& (strPretext != "")) {
													// Known pretext codes become words with a trailing
													// space, and the op-prefixed ones open a
													// parenthesis, so opin gives "(in ". An unlisted
													// code is kept unchanged with no space added.
													if (strPretext
															.equals("Chiefly")) {
														strPretext = "Chiefly ";
													} else if (strPretext
															.equals("Now")) {
														strPretext = "Now ";
													} else if (strPretext
															.equals("NowOften")) {
														strPretext = "Now Often ";
													} else if (strPretext
															.equals("NowUsually")) {
														strPretext = "Now Usually ";
													} else if (strPretext
															.equals("Often")) {
														strPretext = "Often ";
													} else if (strPretext
															.equals("Sometimes")) {
														strPretext = "Sometimes ";
													} else if (strPretext
															.equals("Usually")) {
														strPretext = "Usually ";
													} else if (strPretext
															.equals("also")) {
														strPretext = "also ";
													} else if (strPretext
															.equals("alsoesp")) {
														strPretext = "also, especially ";
													} else if (strPretext
															.equals("both")) {
														strPretext = "both ";
													} else if (strPretext
															.equals("esp")) {
														strPretext = "especially ";
													} else if (strPretext
															.equals("in")) {
														strPretext = "in ";
													} else if (strPretext
															.equals("often")) {
														strPretext = "often ";
													} else if (strPretext
															.equals("opchiefly")) {
														strPretext = "(chiefly ";
													} else if (strPretext
															.equals("opin")) {
														strPretext = "(in ";
													} else if (strPretext
															.equals("or")) {
														strPretext = "or, ";
													} else if (strPretext
															.equals("oresp")) {
														strPretext = "or, especially ";
													} else if (strPretext
															.equals("sometimes")) {
														strPretext = "sometimes ";
													} else if (strPretext
															.equals("usually")) {
														strPretext = "usually ";
													} else if (strPretext
															.equals("none")) {
														// none clears the pretext, so only the label text is
														// written.
														strPretext = "";
													}
												}

												if (strPretext == null) {
													strPretext = "";
												}
												// For label text, a few abbreviations are expanded,
												// ignoring case. Any other value v becomes v
												// followed by " . ".
												String defi = getCdataValue(labsetNode);
												if ((defi != null)
														&& (defi != "")) {

													if (defi.equalsIgnoreCase("Obs.")) {
														defi = "Obsolete ";
													} else if (defi.equalsIgnoreCase("Elect.")) {
														defi = "Electricity ";
													} else if (defi.equalsIgnoreCase("Naut.")) {
														defi = "Nautical ";
													} else if (defi.equalsIgnoreCase("Brit.")) {
														defi = "<i>British</i> ";
													} else if (defi.equalsIgnoreCase("l.c.")) {
														defi = "(Sometimes lowercase) . ";
													} else if (defi.equalsIgnoreCase("Chem.")) {
														defi = "Chemistry ";
													} else if (defi.equalsIgnoreCase("Biochem.")) {
														defi = "Biochemistry ";
													} else {
														defi = defi + " . ";
													}
												}
												// Writes the pretext, then the label, then a space.
												// With pretext opin and label Naut. this gives "(in
												// Nautical  ".
												strLocDef = strLocDef
														+ strPretext + StringUtils.defaultString(defi)
														+ " ";
											} else {
												// Non-lab children of labset, text nodes included,
												// add their getNodeTextValue text and a space.
												strLocDef = strLocDef
														+ StringUtils.defaultString(getNodeTextValue(labsetNode))
														+ " ";
											}
										}

									} else if (varNodes.getNodeName()
											.equalsIgnoreCase("frm")) {
										// A frm child of var adds its value and one space.
										strLocDef = strLocDef
												+ StringUtils.defaultString(getCdataValue(varNodes)) + " ";
									}
								}
							}
						} else if (postdefNodes.getNodeName().equalsIgnoreCase(
								"xrefGrp")) {

							NamedNodeMap tempMap1 = postdefNodes
									.getAttributes();
							// A postdef-level xrefGrp writes its raw type value first. No inner
							// catch guards this lookup, so any failure here ends the whole walk at
							// the outer catch.
							Node postdefNode = tempMap1.getNamedItem("type");
							String strType = postdefNode.getNodeValue();
							if ((strType != null) && (strType != "")) {
								strLocDef = strLocDef + strType + " ";
							}

							NodeList ndLst6 = postdefNodes.getChildNodes();
							for (int lc6 = 0; lc6 < ndLst6.getLength(); lc6++) {
								Node tNd = ndLst6.item(lc6);
								if (tNd.getNodeName()
										.equalsIgnoreCase("xr")) {
									NodeList ndLst7 = tNd
											.getChildNodes();
									for (int lc7 = 0; lc7 < ndLst7
											.getLength(); lc7++) {
										Node tNd2 = ndLst7.item(lc7);
										if (tNd2.getNodeName()
												.equalsIgnoreCase("x")) {
											// Each x gets two trailing spaces, and a comma follows
											// unless it is the last child node of its xr. That
											// count includes every child node, text and hn too.
											// With children x a and x b this gives "a  ,b  ".
											strLocDef = strLocDef
													+ StringUtils.defaultString(getCdataValue(tNd2))
													+ "  ";
											if (lc7 < ndLst7.getLength() - 1) {
												strLocDef = strLocDef + ",";
											}
										} else if (tNd2
												.getNodeName()
												.equalsIgnoreCase(
														"hn")) {
											// hn adds its value and one space, with no comma
											// logic.
											strLocDef = strLocDef
													+ StringUtils.defaultString(getCdataValue(tNd2))
													+ " ";
										}
									}
								}
							}
						} else if (postdefNodes.getNodeName().equalsIgnoreCase(
								"varf")) {

							// varf uses the same type codes as var, but in a single else-if chain.
							// So Also gives just "Also, " before the append below adds one more
							// space.
							NamedNodeMap tempMap1 = postdefNodes
									.getAttributes();
							Node varfNode = tempMap1.getNamedItem("type");
							String strType1 = varfNode.getNodeValue();
							if (strType1 != null) {
								if (strType1.equals("Also")) {
									strType1 = "Also, ";
								} else if (strType1.equals("Usually")) {
									strType1 = "Usually ";
								} else if (strType1.equals("Often")) {
									strType1 = "Often ";
								} else if (strType1.equals("Sometimes")) {
									strType1 = "Sometimes ";
								} else if (strType1.equals("none")) {
									strType1 = "  ";
								} else if (strType1.equals("alsocalled")) {
									strType1 = "Also called ";
								} else if (strType1.equals("none")) {
									strType1 = " ";
								} else if (strType1.equals("alsocalledcomma")) {
									strType1 = "Also called, ";
								} else if (strType1.equals("formerlync")) {
									strType1 = "Formerly ";
								} else if (strType1.equals("formerlygerman")) {
									strType1 = "Formerly, German, ";
								} else if (strType1.equals("formerlyrussian")) {
									strType1 = "Formerly, Russian, ";
								} else if (strType1.equals("formerlydutch")) {
									strType1 = "Formerly, Dutch, ";
								} else if (strType1.equals("Afrikaans")) {
									strType1 = "Afrikaans ";
								} else if (strType1.equals("Ancient")) {
									strType1 = "Ancient ";
								} else if (strType1.equals("Ancient_Greek")) {
									strType1 = "Ancient Greek, ";
								} else if (strType1.equals("Arabic")) {
									strType1 = "Arabic ";
								} else if (strType1.equals("Assyrian")) {
									strType1 = "Assyrian ";
								} else if (strType1.equals("Biblical")) {
									strType1 = "Biblical ";
								} else if (strType1.equals("Biblical_name")) {
									strType1 = "Biblical name, ";
								} else if (strType1.equals("Catalan")) {
									strType1 = "Catalan ";
								} else if (strType1.equals("Chinese")) {
									strType1 = "Chinese ";
								} else if (strType1.equals("Czech")) {
									strType1 = "Czech ";
								} else if (strType1.equals("Czech_and_Slovak")) {
									strType1 = "Czech and Slovak, ";
								} else if (strType1.equals("Danish")) {
									strType1 = "Danish ";
								} else if (strType1.equals("Dutch")) {
									strType1 = "Dutch ";
								} else if (strType1.equals("English")) {
									strType1 = "English ";
								} else if (strType1.equals("Estonian")) {
									strType1 = "Estonian ";
								} else if (strType1.equals("Finnish")) {
									strType1 = "Finnish ";
								} else if (strType1.equals("Flemish")) {
									strType1 = "Flemish ";
								} else if (strType1
										.equals("Former_official_name")) {
									strType1 = "Former official name, ";
								} else if (strType1.equals("Formerly")) {
									strType1 = "Formerly ";
								} else if (strType1.equals("French")) {
									strType1 = "French ";
								} else if (strType1.equals("French_and_German")) {
									strType1 = "French and German, ";
								} else if (strType1.equals("Gaelic")) {
									strType1 = "Gaelic ";
								} else if (strType1.equals("German")) {
									strType1 = "German ";
								} else if (strType1.equals("Greek")) {
									strType1 = "Greek ";
								} else if (strType1.equals("Hindi")) {
									strType1 = "Hindi ";
								} else if (strType1.equals("Hungarian")) {
									strType1 = "Hungarian ";
								} else if (strType1.equals("Irish")) {
									strType1 = "Irish ";
								} else if (strType1.equals("Italian")) {
									strType1 = "Italian ";
								} else if (strType1.equals("Japanese")) {
									strType1 = "Japanese ";
								} else if (strType1.equals("Latin")) {
									strType1 = "Latin ";
								} else if (strType1.equals("Latvian")) {
									strType1 = "Latvian ";
								} else if (strType1.equals("Literary_name")) {
									strType1 = "Literary name, ";
								} else if (strType1.equals("Lithuanian")) {
									strType1 = "Lithuanian ";
								} else if (strType1.equals("Macedonian")) {
									strType1 = "Macedonian ";
								} else if (strType1.equals("Malay")) {
									strType1 = "Malay ";
								} else if (strType1.equals("Medieval")) {
									strType1 = "Medieval ";
								} else if (strType1.equals("Mexican")) {
									strType1 = "Mexican ";
								} else if (strType1.equals("Modern_Greek")) {
									strType1 = "Modern Greek, ";
								} else if (strType1.equals("Modern_name")) {
									strType1 = "Modern name, ";
								} else if (strType1.equals("Norwegian")) {
									strType1 = "Norwegian ";
								} else if (strType1.equals("Official_name")) {
									strType1 = "Official name, ";
								} else if (strType1.equals("Old_Norse")) {
									strType1 = "Old Norse, ";
								} else if (strType1.equals("Originally")) {
									strType1 = "Originally ";
								} else if (strType1.equals("Pali")) {
									strType1 = "Pali ";
								} else if (strType1.equals("Persian")) {
									strType1 = "Persian ";
								} else if (strType1.equals("Phoenician")) {
									strType1 = "Phoenician ";
								} else if (strType1.equals("Polish")) {
									strType1 = "Polish ";
								} else if (strType1.equals("Portuguese")) {
									strType1 = "Portuguese ";
								} else if (strType1
										.equals("Portuguese_and_Spanish")) {
									strType1 = "Portuguese and Spanish ";
								} else if (strType1.equals("Romanian")) {
									strType1 = "Romanian ";
								} else if (strType1.equals("Russian")) {
									strType1 = "Russian ";
								} else if (strType1.equals("Serbian")) {
									strType1 = "Serbian ";
								} else if (strType1.equals("Serbo-Croatian")) {
									strType1 = "Serbo-Croatian ";
								} else if (strType1.equals("Slovak")) {
									strType1 = "Slovak ";
								} else if (strType1.equals("Spanish")) {
									strType1 = "Spanish ";
								} else if (strType1.equals("Swedish")) {
									strType1 = "Swedish ";
								} else if (strType1.equals("Swedish_and_Danish")) {
									strType1 = "Swedish and Danish, ";
								} else if (strType1.equals("Turkish")) {
									strType1 = "Turkish ";
								} else if (strType1.equals("Ukrainian")) {
									strType1 = "Ukrainian ";
								} else {
									strType1 = strType1 + " ";
								}
							}
							if ((strType1 != null) && (strType1 != "")) {
								strLocDef = strLocDef + strType1 + " ";
							}
							// For varf children, frm values get two trailing spaces, and xrefGrp
							// is walked for x values only. The nested xrefGrp's type and any hn
							// children are not written.
							NodeList ndlst11 = postdefNodes.getChildNodes();
							for (int lcI = 0; lcI < ndlst11.getLength(); lcI++) {
								Node tmpND11 = ndlst11.item(lcI);
								if (tmpND11.getNodeName().equalsIgnoreCase(
										"frm")) {
									strLocDef = strLocDef
											+ StringUtils.defaultString(getCdataValue(tmpND11)) + "  ";
								} else if (tmpND11.getNodeName()
										.equalsIgnoreCase("xrefGrp")) {
									NodeList ndLst6 = tmpND11.getChildNodes();
									for (int lc6 = 0; lc6 < ndLst6.getLength(); lc6++) {
										Node tNd = ndLst6.item(lc6);
										if (tNd.getNodeName()
												.equalsIgnoreCase("xr")) {
											NodeList ndLst7 = tNd.getChildNodes();
											for (int lc7 = 0; lc7 < ndLst7
													.getLength(); lc7++) {
												Node tNd2 = ndLst7.item(lc7);
												if (tNd2.getNodeName()
														.equalsIgnoreCase("x")) {
													strLocDef = strLocDef
															+ StringUtils.defaultString(getCdataValue(tNd2))
															+ "  ";
													// Same comma rule as the postdef-level xrefGrp,
													// judged on the count of all child nodes of the xr.
													if (lc7 < ndLst7
															.getLength() - 1) {
														strLocDef = strLocDef
																+ ",";
													}
												}
											}
										}
									}
								}
							}
						}
					}
					// strLocDef stays the interned literal "" unless something was appended, so an
					// empty postdef stores nothing.
					if ((strLocDef != null) && (strLocDef != "")) {

						tail.addPostdef(strLocDef);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the handler's own Tail, not a copy, so later builds on this handler are visible
	 * through it.
	 */
	public Tail getTailDefinations() {
		return tail;
	}

}
