/*
 * Holds account details alongside an optional error message and derives a status from both each
 * time getStatus is called. Nothing is cached, so setting the message later changes the reported
 * status.
 */
package com.zentevio.net.response;

import android.text.TextUtils;

import account.AccountDetails;

public class UserAccountDetailsResponse {
    private AccountDetails _accountDetails = new AccountDetails();
    private String _errorMessage;

    public AccountDetails getAccountDetails() {
        return this._accountDetails;
    }

    public Status getStatus() {
        return Status.getStatus(this._errorMessage, this._accountDetails);
    }

    public void setErrorMessage(String errorMessage) {
        this._errorMessage = errorMessage;
    }

    public enum Status {
        SUCCESS,
        FAIL_UNAUTHORIZED,
        FAIL_INVALID_PASSWORD,
        FAIL_NO_CONTENT_BODY,
        UNKNOWN;

        public static Status getStatus(String errorMessage, AccountDetails accountDetails) {
            // Success needs non-null, successful details and an empty message. Otherwise the
            // message is searched for code:401, then code:403, then code:204, in that order. A
            // message holding both code:401 and code:403 therefore yields FAIL_UNAUTHORIZED, and a
            // failed result with no message yields UNKNOWN.
            return (accountDetails == null || !accountDetails.isSuccessful() || !TextUtils.isEmpty(errorMessage))
                    ? (TextUtils.isEmpty(errorMessage) || !errorMessage.contains("code:401"))
                        ? (TextUtils.isEmpty(errorMessage) || !errorMessage.contains("code:403"))
                            ? (TextUtils.isEmpty(errorMessage) || !errorMessage.contains("code:204"))
                                ? UNKNOWN
                                : FAIL_NO_CONTENT_BODY
                            : FAIL_INVALID_PASSWORD
                        : FAIL_UNAUTHORIZED
                    : SUCCESS;
        }
    }
}
