/*
 * Stand-in for the Facebook SDK's error type (sign-in with Facebook isn't rebuilt here).
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }
}
