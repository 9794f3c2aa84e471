/*
 * Stand-in for Login with Amazon's error (sign-in with Amazon isn't rebuilt here): what a request
 * to the Amazon account service failed with.
 */
package com.amazon.identity.auth.device;

public class AuthError extends Exception {

    public AuthError(String message) {
        super(message);
    }
}
