/*
 * Turns callback-based DataService calls into suspend functions. Each call suspends, hands
 * DataService a callback that holds the coroutine's continuation, and resumes with the delivered
 * value or throws the reported error. A null success value or a null error becomes a thrown
 * Throwable, so callers never receive null.
 */
package com.zentevio.net

import auth.AuthenticationInfo
import com.zentevio.RhapsodyApplication
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class CoroutineDataService(private val dataService: DataService) {
    /**
     * Shared by the two library calls. DataService must invoke it at most once, because resuming a
     * suspendCoroutine continuation twice throws IllegalStateException.
     */
    private class DefaultNetworkCallback<T>(
        private val continuation: Continuation<T>,
    ) : NetworkCallback<T> {
        override fun onError(e: Exception?) {
            continuation.resumeWithException(
                e ?: Throwable(
                    "Unknown error",
                ),
            )
        }

        override fun onSuccess(data: T) {
            // T is unconstrained, so a null result is checked here and thrown as an error rather
            // than resumed.
            if (data == null) {
                continuation.resumeWithException(Throwable("Data is null"))
                return
            }
            continuation.resume(data)
        }
    }

    suspend fun addTrackToLibrary(trackId: String): String = suspendCoroutine {
        dataService.addTrackToLibrary(trackId, DefaultNetworkCallback(it))
    }

    suspend fun addAlbumToLibrary(albumId: String): String = suspendCoroutine {
        dataService.addAlbumToLibrary(albumId, DefaultNetworkCallback(it))
    }

    /**
     * Builds its callback inline instead of using DefaultNetworkCallback, with the same null
     * handling, and passes the application context to DataService.
     */
    suspend fun createAccount(email: String, password: String): AuthenticationInfo =
        suspendCoroutine {
            dataService.createAccount(
                RhapsodyApplication.getAppContext(),
                email,
                password,
                object : NetworkCallback<AuthenticationInfo> {
                    override fun onSuccess(authenticationInfo: AuthenticationInfo?) {
                        if (authenticationInfo == null) {
                            it.resumeWithException(Throwable("AuthenticationInfo is null"))
                            return
                        }
                        it.resume(authenticationInfo)
                    }

                    override fun onError(exception: Exception?) {
                        it.resumeWithException(exception ?: Throwable("Unknown error"))
                    }
                },
            )
        }
}
