/*
 * Signals that sign-up failed because the account already exists.
 */
package com.zentevio.signup

class AccountExistsException : Exception()
