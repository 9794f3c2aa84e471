/*
 * Throwable carrying optional username and password reset codes, both defaulting to null.
 */
package com.torraria.service.network.types.error

class WeakCredentialsError(
    val usernameResetCode: String? = null,
    val passwordResetCode: String? = null
) : Throwable()
