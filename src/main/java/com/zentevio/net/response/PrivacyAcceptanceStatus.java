/*
 * Immutable pair of an acceptance flag and a policy details URL, both set once in the constructor
 * and only read afterwards.
 */
package com.zentevio.net.response;

public class PrivacyAcceptanceStatus {

    /**
     * Shared default that reports the policy as accepted, with an empty URL.
     */
    public static final PrivacyAcceptanceStatus EMPTY = new PrivacyAcceptanceStatus( true, "" );

    private boolean _accepted;
    private String _policyDetailsUrl;

    public PrivacyAcceptanceStatus(final boolean accepted, final String policyDetailsUrl) {
        _accepted = accepted;
        _policyDetailsUrl = policyDetailsUrl;
    }

    public boolean isAccepted() {
        return _accepted;
    }

    public String getPolicyDetailsUrl() {
        return _policyDetailsUrl;
    }
}
