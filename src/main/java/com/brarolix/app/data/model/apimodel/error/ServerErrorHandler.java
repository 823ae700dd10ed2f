package com.brarolix.app.data.model.apimodel.error;

/**
 * Interface that represents a Server Error Handler.
 * 
 */
public interface ServerErrorHandler {
    /**
     * Receives a ServerError, and allows the class implementing this interface,
     * to handle the Server Error
     * 
     * @param serverError
     *            the ServerError object;
     */
    public void handleServerError(ServerError serverError);
}
