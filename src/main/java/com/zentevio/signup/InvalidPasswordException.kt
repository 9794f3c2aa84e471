/*
 * Marks a rejected password and carries no message or cause.
 */
package com.zentevio.signup

class InvalidPasswordException() : Exception()
