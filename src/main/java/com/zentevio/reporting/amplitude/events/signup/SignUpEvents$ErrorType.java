/*
 * Lists the sign-up error kinds. Each constant carries its message text in value, which differs
 * from the constant name, so reports should read value.
 */
package com.zentevio.reporting.amplitude.events.signup;

public enum SignUpEvents$ErrorType {
    EmailExists("Account with this e-mail already exists"),
    InvalidEmail("Invalid Email Address"),
	UnableToAddSubscription("Unable to add subscription"),
	NonPayment("Service Interrupted - Non-payment"),
    SubscriptionError("Subscription error"),
    AccountSignInFailed("Account Sign in Failed"),
    Generic("Something's gone wrong");
    public final String value;

    SignUpEvents$ErrorType(String value) {
        this.value = value;
    }

}
