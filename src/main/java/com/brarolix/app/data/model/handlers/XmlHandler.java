/*
 * Base class for the XML parsers. getRootNode turns a string into the normalized document element
 * of a DOM tree. The other static helpers read values from that tree and pick children from it for
 * the subclasses. Element names are matched ignoring case through nodeIsNamed. The child searches
 * look only at direct children, never at deeper descendants.
 */
package com.brarolix.app.data.model.handlers;

import com.brarolix.app.xtremeutil.util.Logger;
import com.brarolix.app.xtremeutil.util.XtremeStringUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class XmlHandler {
	/**
	 * Returns null, after logging, when building the parser or parsing fails; the callers in these
	 * handlers check for that null.
	 */
	protected static Node getRootNode(String xml) {
		Node rootElement = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		// Keep external entities and DTDs out of parsing
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// Parser does not support these features
		}

		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// getBytes() without an argument encodes with the platform default charset, and the
			// parser then decodes those bytes.
			xml = XtremeStringUtilities.stripNonValidXmlCharacters(xml);
			InputStream iStream = new ByteArrayInputStream(xml.getBytes());
			Document doc = builder.parse(iStream);
			rootElement = doc.getDocumentElement();
			// normalize merges adjacent text nodes and drops empty ones under the root, so the
			// single first-child read in getTextValue sees an element's whole text; CDATA sections
			// are not merged into text.
			rootElement.normalize();
		} catch (SAXException e) {
			Logger.getInstance().log(
					"SAXException error in XmlHandler.getRootNode", e);
		} catch (IOException e) {
			Logger.getInstance().log(
					"IOException error in XmlHandler.getRootNode", e);
		} catch (Exception e) {
			Logger.getInstance()
					.log("ParserConfigurationException error in XmlHandler.getRootNode",
							e);
		}

		return rootElement;
	}

	/**
	 * Only the first child is examined: text led by a comment or by a CDATA section yields null.
	 */
	protected static String getTextValue(Node childNode) {
		String strVal = null;
		Node textNode = childNode.getFirstChild();

		if ((textNode != null) && (textNode.getNodeType() == Node.TEXT_NODE)) {
			strVal = textNode.getNodeValue();
		}

		return strVal;
	}

	/**
	 * Reads only a first child that is a CDATA section, so whitespace text before the CDATA gives
	 * null; a null node throws inside the try and also yields null.
	 */
	protected static String getCdataValue(Node childNode) {
		String strVal = null;
		try {
			Node cdataNode = childNode.getFirstChild();

			if ((cdataNode != null) && (cdataNode.getNodeType() == Node.CDATA_SECTION_NODE)) {
				strVal = cdataNode.getNodeValue();
			}
		} catch (Exception e) {
			strVal = null;
		}

		return strVal;
	}

	/**
	 * Checks the node itself rather than its first child, and a null node yields null.
	 */
	protected static String getNodeTextValue(Node childNode) {
		String strVal = null;
		try {
			if ((childNode != null) && (childNode.getNodeType() == Node.CDATA_SECTION_NODE)) {
				strVal = childNode.getNodeValue();
			}
		} catch (Exception e) {
			strVal = null;
		}

		return strVal;
	}
	
	/**
	 * Returns the value of any first child, whatever its type; for an element child DOM gives
	 * null.
	 */
	protected static String getCdataValue2(Node childNode) {
		String strVal = null;
		Node cdataNode = childNode.getFirstChild();

		if ((cdataNode != null)) {
			strVal = cdataNode.getNodeValue();
		}

		return strVal;
	}

	/**
	 * The comparison ignores case, so "Entry" matches "entry"; a null node throws.
	 */
	protected static boolean nodeIsNamed(Node node, String name) {
		return node.getNodeName().equalsIgnoreCase(name);
	}

	protected static Node getFirstChildElementNode(Node node) {
		NodeList cNodes = node.getChildNodes();
		int numCNodes = cNodes.getLength();
		Node returnNode = null;

		for (int i = 0; i < numCNodes; ++i) {
			Node currentNode = cNodes.item(i);

			if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
				returnNode = cNodes.item(i);
				break;
			}
		}

		return returnNode;
	}

	/**
	 * Stops at the first matching element; with no match it returns null.
	 */
	protected static Node getFirstChildElementNodeNamed(Node node, String name) {
		NodeList cNodes = node.getChildNodes();
		int numCNodes = cNodes.getLength();
		Node returnNode = null;

		for (int i = 0; i < numCNodes; ++i) {
			Node currentNode = cNodes.item(i);

			if ((currentNode.getNodeType() == Node.ELEMENT_NODE) && nodeIsNamed(currentNode, name)) {
				returnNode = cNodes.item(i);
				break;
			}
		}

		return returnNode;
	}

	/**
	 * Returns an empty Vector, never null, when nothing matches; matches keep document order.
	 */
	protected static Vector getChildElementNodesNamed(Node node, String name) {
		Vector nodesNamed = new Vector(1);
		NodeList cNodes = node.getChildNodes();
		int numCNodes = cNodes.getLength();

		for (int i = 0; i < numCNodes; ++i) {
			Node currentNode = cNodes.item(i);

			if ((currentNode.getNodeType() == Node.ELEMENT_NODE)
					&& nodeIsNamed(currentNode, name)) {
				nodesNamed.addElement(currentNode);
			}
		}

		return nodesNamed;
	}
}
