/*
 * Builds a Synonym from a synonymlist document. The root's totalresults attribute decides whether
 * there are results, the query attribute becomes the headword, and each headword child's CDATA is
 * added as a synonym. The returned object is null on a wrong root, a missing totalresults, a count
 * of zero or less, or any exception. The static noResults flag is shared by all callers and keeps
 * the value from the last parse that reached a count.
 */
package com.brarolix.app.data.model.handlers;

import com.brarolix.app.data.model.apimodel.synonym.Synonym;
import com.brarolix.app.xtremeutil.util.Logger;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SynonymXmlHandler extends XmlHandler {
	public static boolean noResults = false;
	private Synonym synonymList;

	public SynonymXmlHandler() {
		// Initialize variables...
		synonymList = new Synonym();
	}

	public static Synonym buildFromXml(String xml) {
		Synonym output = null;

		try {
			Node rootElement = getRootNode(xml);

			if ((rootElement == null) || !nodeIsNamed(rootElement, "synonymlist")) {
				Logger.getInstance().log("Expected root node of XML file to be <synonymlist>. Error in SynonymXmlHandler.buildFromXML");
			} else {
				SynonymXmlHandler handler = new SynonymXmlHandler();

				handler.buildSynonym(rootElement);

				output = handler.getSynonym();
			}
		} catch (Exception e) {
			Logger.getInstance().log("error in Synonym.buildFromXML", e);
		}

		return output;
	}

	public void buildSynonym(Node node) {
		NamedNodeMap tempMap = node.getAttributes();
		if (tempMap != null) {
			Node totalResultsNode = tempMap.getNamedItem("totalresults");
			if (totalResultsNode != null) {
				// A non-numeric value throws NumberFormatException, which buildFromXml catches and
				// logs, so the result is null.
				int totalresults = Integer.parseInt(totalResultsNode
						.getNodeValue());
				if (totalresults > 0) {
					noResults = false;
				} else{
					synonymList = null;
					noResults = true;
					return;
				}
				Node queryNode = tempMap.getNamedItem("query");
				if (queryNode != null) {
					String query = queryNode.getNodeValue();
					if(query!=null) synonymList.setHeadword(query);
				}
				
				Vector words = getChildElementNodesNamed(node, "headword");

				for (int i = 0; i < words.size(); ++i) {
					// A headword without a leading CDATA child makes getCdataValue return null,
					// which is passed on to addSynonym.
					String word = getCdataValue((Node) words.elementAt(i));
					synonymList.addSynonym(word);
				}

			}else{
				synonymList = null;
			}

		}
	}

	public Synonym getSynonym() {
		return synonymList;
	}
}
