/*
 * Unchecked exception carrying a message that describes an invalid data-service request.
 */
package com.zentevio.net;

public class DataServiceRequestInvalidException extends RuntimeException {
    private static final long serialVersionUID = -4474533009913918969L;

    public DataServiceRequestInvalidException(String detailMessage) {
        super(detailMessage);
    }
}
