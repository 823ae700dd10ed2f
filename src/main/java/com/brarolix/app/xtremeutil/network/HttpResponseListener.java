package com.brarolix.app.xtremeutil.network;

/**
 * Receives the answer of a server request on the main thread.
 */
public interface HttpResponseListener {

	/**
	 * Called with the body of a successful answer.
	 */
	void handleServerResponse(Object responseData);

	/**
	 * Called when the request fails or the server answers an error status.
	 */
	void handleServerError(String errorMessage);
}
