/*
 * Turns one entry element into an EntryNew by scanning its direct children and handing head, body
 * and tail elements to the pronunciation, definitions and tail handlers, storing each result on
 * the entry this handler created in its constructor. buildFromXml parses a string first and
 * returns null when no root node was obtained; buildFromNode starts from an existing node and
 * returns null if building throws.
 */
package com.brarolix.app.data.model.handlers;

import com.brarolix.app.data.model.apimodel.wordnew.EntryNew;
import com.brarolix.app.data.model.apimodel.wordnew.Pronunciationnew;
import com.brarolix.app.data.model.apimodel.wordnew.Tail;
import com.brarolix.app.data.model.apimodel.wordnew.WordDefinations;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EntryNewXmlHandler extends XmlHandler	{
	private EntryNew entrynew;

	public EntryNewXmlHandler() {
		// Initialize variables...
		entrynew = new EntryNew();
	}

	public static EntryNew buildFromXml(String xml) {
		Node rootElement = getRootNode(xml);

		EntryNewXmlHandler handler = new EntryNewXmlHandler();
		if (rootElement != null) {
			handler.buildEntry(rootElement);
		}

		return ((rootElement == null) ? null : handler.getEntry());
	}

	public static EntryNew buildFromNode(Node node) {
		EntryNew en = null;

		try {
			EntryNewXmlHandler handler = new EntryNewXmlHandler();
			handler.buildEntry(node);
			en = handler.getEntry();
		} catch (Exception e) {
//TODO: Add a FATAL logging statement.
		}

		return en;
	}

	/**
	 * Child names are matched ignoring case. A repeated head, body or tail replaces the earlier
	 * result. Children with any other name, including whitespace text nodes, are skipped.
	 */
	public void buildEntry(Node node) {
		NodeList childNodes = node.getChildNodes();
		int numNodes = childNodes.getLength();
		
		for (int i = 0; i < numNodes; ++i) {
			Node currentNode = childNodes.item(i);
			
			if (nodeIsNamed(currentNode, "head")){
				Pronunciationnew pronset = PronunciationNewXmlHandler
						.buildFromNode(currentNode);
				entrynew.setPronunciation(pronset);
			}else if (nodeIsNamed(currentNode, "body")) {
			
				WordDefinations wordDefinations = WordDefinationsXmlHandler.buildFromNode(currentNode);
				entrynew.setWordDefinations(wordDefinations);
			}else if(nodeIsNamed(currentNode, "tail")){
				Tail tail = TailXmlHandler.buildFromNode(currentNode);
				entrynew.setTail(tail);
			}
		}
	}
	
	public EntryNew getEntry() {
		return entrynew;
	}
}
