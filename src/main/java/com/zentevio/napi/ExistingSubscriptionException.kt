/*
 * A Throwable type with no message or cause, caught by its class alone.
 */
package com.zentevio.napi

class ExistingSubscriptionException : Throwable()
