package com.zentevio.home

import java.util.concurrent.CancellationException

/**
 * A failed check never reaches the caller; only cancellation propagates.
 */
private suspend fun HomeViewModel.runWeakCredentialsCheck() {
    try {
        component.oAuthManager.checkIfWeakCredentials()
    } catch (throwable: Throwable) {
        // Other failures are ignored; cancellation is signalled with a new exception.
        if (throwable is CancellationException) {
            throw CancellationException()
        }
    }
}
