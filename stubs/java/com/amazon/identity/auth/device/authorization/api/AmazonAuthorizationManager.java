/*
 * Stand-in for Login with Amazon's authorization manager (sign-in with Amazon isn't rebuilt here):
 * no Amazon account service is reachable, so authorizing and asking for the profile both answer
 * with an error; nobody is signed in.
 */
package com.amazon.identity.auth.device.authorization.api;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.shared.APIListener;

public class AmazonAuthorizationManager {

    public AmazonAuthorizationManager(Context context, Bundle options) {
    }

    public void authorize(String[] scopes, Bundle options, AuthorizationListener listener) {
        listener.onError(new AuthError("Login with Amazon isn't available"));
    }

    public void getProfile(APIListener listener) {
        listener.onError(new AuthError("Login with Amazon isn't available"));
    }
}
