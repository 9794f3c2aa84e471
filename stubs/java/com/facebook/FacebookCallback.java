/*
 * Stand-in for the Facebook SDK's callback (sign-in with Facebook isn't rebuilt here; no public
 * registry serves the SDK for this build): the three outcomes the app handles.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
