package com.zentevio.content.account;

/**
 * The service's answer to a change of the account's links to third-party sign-ins (e.g. Facebook
 * disconnected).
 */
public class AccountResponse {
}
