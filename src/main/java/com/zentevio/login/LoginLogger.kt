package com.zentevio.login

import com.zentevio.util.Logger

/** Writes the failures of the sign-in's device registration to the log. */
class LoginLogger private constructor() {

    fun logError(error: Throwable) {
        Logger.error(TAG, "Device registration failed", error)
    }

    companion object {
        private const val TAG = "Login"

        @JvmStatic
        val instance = LoginLogger()
    }
}
