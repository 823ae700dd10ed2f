package com.brarolix.app.data.model.apimodel.error;

import com.brarolix.app.data.model.apimodel.ApiModel;

/**
 * Server error message class. Every message returned from the server has a code
 * and a message
 */
public class ServerErrorMessage extends ApiModel {

	/**
	 * Both fields stay null until set. Codes are kept as the server's strings, not parsed to
	 * numbers.
	 */
	private String errorCode;
	private String errorMessage;

	/**
	 * Creates a new instance of ServerErrorMessage
	 */
	public ServerErrorMessage() {
	}

	/**
	 * Sets the server side error code
	 * 
	 * @param code
	 *            Error code returned by the server
	 */
	public void setErrorCode(String code) {
		this.errorCode = code;
	}

	/**
	 * Sets the error message
	 * 
	 * @param message
	 *            Error message returned by the server
	 */
	public void setErrorMessage(String message) {
		this.errorMessage = message;
	}

	/**
	 * Returns the instance's error code
	 * 
	 * @return Error code
	 */
	public String getErrorCode() {
		return this.errorCode;
	}

	/**
	 * Returns the instance's error message
	 * 
	 * @return An error message
	 */
	public String getErrorMessage() {
		return this.errorMessage;
	}

}
