package com.zentevio.exceptions;

import java.io.IOException;

/** The server refused a request as malformed (HTTP 400). */
public class BadRequestException extends IOException {

    public BadRequestException(String message) {
        super(message);
    }
}
