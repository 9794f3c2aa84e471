/*
 * Stand-in for Login with Amazon's answer listener (sign-in with Amazon isn't rebuilt here).
 */
package com.amazon.identity.auth.device.shared;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

public interface APIListener {

    void onSuccess(Bundle response);

    void onError(AuthError error);
}
