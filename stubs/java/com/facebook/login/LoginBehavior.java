/*
 * Stand-in for the Facebook SDK's sign-in behaviours (sign-in with Facebook isn't rebuilt here).
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    NATIVE_ONLY,
    WEB_ONLY
}
