/*
 * Stand-in for the older Facebook SDK's sign-in behaviours (sign-in with Facebook isn't rebuilt
 * here; no public registry serves the SDK for this build).
 */
package com.facebook;

public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK,
    SSO_ONLY,
    SUPPRESS_SSO
}
