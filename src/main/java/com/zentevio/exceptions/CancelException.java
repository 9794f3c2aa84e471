package com.zentevio.exceptions;

import java.io.IOException;

/** A request given up because its thread was interrupted (the call was cancelled). */
public class CancelException extends IOException {

    public CancelException(String message) {
        super(message);
    }
}
