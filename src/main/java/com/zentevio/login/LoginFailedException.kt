/*
 * Wraps a sign-in result as a throwable so it can be thrown.
 */
package com.zentevio.login

class LoginFailedException(val result: LoginManager.SigninCallback.SigninResult) : Throwable()
