package com.zentevio.login;

/**
 * Whose credentials a sign-in uses: the service's own account, or a third party's token.
 */
public enum LoginProvider {
    EMAIL,
    FACEBOOK
}
