/*
 * Parses an error response into a ServerError. buildFromXml requires the root to be named
 * errorresponse in any case, logging and returning null otherwise. buildServerError then picks a
 * container element under the root and reads its message and resulttype children. Each message
 * element becomes a ServerErrorMessage holding a code and a text, and is appended to the handler's
 * ServerError in document order.
 */
package com.brarolix.app.data.model.handlers;

import com.brarolix.app.data.model.apimodel.error.ServerError;
import com.brarolix.app.data.model.apimodel.error.ServerErrorMessage;
import com.brarolix.app.xtremeutil.util.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerErrorXmlHandler extends XmlHandler {
	private ServerError serverError;

	public ServerErrorXmlHandler() {
		// Initialize variables...
		serverError = new ServerError();
	}

	public static ServerError buildFromXml(String xml) {
		ServerError errls = null;
		Node rootElement = getRootNode(xml);

		if ((rootElement == null) || !nodeIsNamed(rootElement, "errorresponse")) {
			
			Logger.getInstance().log("Expected root node of XML file to be <ErrorResponse>. Error in ServerErrorXmlHandler.buildFromXML");
		} else {
			ServerErrorXmlHandler handler = new ServerErrorXmlHandler();

			handler.buildServerError(rootElement);

			errls = handler.getServerError();
		}

		return errls;
	}

	public void buildServerError(Node node) {
		NodeList messagesList = node.getChildNodes();
		Node messages = null;
		int i;
		int messagesNumChildren = messagesList.getLength();

		// The loop does not stop at the first match, so the last element child of the root is the
		// container used; with no element children nothing is set.
		for (i = 0; i < messagesNumChildren; ++i) {
			if (messagesList.item(i).getNodeType() == Node.ELEMENT_NODE) {
				messages = messagesList.item(i);
			}
		}

		if (messages != null) {
			NodeList childNodes = messages.getChildNodes();
			int numChildren = childNodes.getLength();

			for (i = 0; i < numChildren; ++i) {
				Node childNode = childNodes.item(i);
				
				if (nodeIsNamed(childNode, "message")) {
					
					buildServerErrorMessage(childNode);
				} else if (nodeIsNamed(childNode, "resulttype")) {
					// getTextValue reads only a leading text node, so an element that is empty or
					// starts with a non-text child stores null.
					serverError.setResultType(getTextValue(childNode));
				}
			}
		}
	}

	public void buildServerErrorMessage(Node messageNode) {
		NodeList messageChildNodes = messageNode.getChildNodes();
		Node messageChildNode = null;
		int i;
		int numChildren = messageChildNodes.getLength();
		ServerErrorMessage errorMessage = new ServerErrorMessage();
		
		for (i = 0; i < numChildren; ++i) {
			messageChildNode = messageChildNodes.item(i);

			if (nodeIsNamed(messageChildNode, "code")) {
				errorMessage.setErrorCode(getTextValue(messageChildNode));
			} else if(nodeIsNamed(messageChildNode, "text")){
				errorMessage.setErrorMessage(getTextValue(messageChildNode));
			}
		}
		// The message is added even when neither a code nor a text child was found.
		serverError.addErrorMessage(errorMessage);
	}

	public ServerError getServerError() {
		return serverError;
	}
}
