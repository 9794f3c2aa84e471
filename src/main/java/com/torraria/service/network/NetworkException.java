package com.torraria.service.network;

/** A failed call of the network layer; the cause is the HTTP or I/O failure. */
public class NetworkException extends RuntimeException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
