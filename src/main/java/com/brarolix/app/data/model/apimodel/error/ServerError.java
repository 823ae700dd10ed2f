package com.brarolix.app.data.model.apimodel.error;

import com.brarolix.app.data.model.apimodel.ApiModel;

import java.util.Vector;

/**
 * Object representing an API-level error from the server
 */
public class ServerError extends ApiModel {

	/**
	 * Starts empty, with room for one message; messages keep the order they were added in.
	 */
	private Vector messages = new Vector(1);
	/**
	 * Stays null until setResultType is called.
	 */
	private String resultType = null;

	/**
	 * Creates an empty ServerError object
	 */
	public ServerError() {
	}

	/**
	 * Creates an empty ServerError object; the given representation is not
	 * parsed.
	 * 
	 * @param jsonError
	 *            representation sent by server as a java.lang.String
	 */
	public ServerError(String jsonError) {

	}

	/**
	 * Add a ServerErrorMessage
	 * 
	 * @param message
	 *            ServerErrorMessage object
	 */
	public void addErrorMessage(ServerErrorMessage message) {
		messages.addElement(message);
	}

	/**
	 * Get stored messages
	 * 
	 * @return Vector holding stored messages
	 */
	public Vector getMessages() {
		// Returns the live vector, so changes by callers alter this error.
		return messages;
	}

	/**
	 * Sets a string representation of the error as it was returned by the
	 * server.
	 * 
	 * @param resultType
	 *            the error type. Ex. "Success"
	 */
	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	/**
	 * Returns a string representation of the error as it was returned by the
	 * server
	 * 
	 * @return String representing the ServerError type
	 */
	public String getResultType() {
		return this.resultType;
	}

}
