/*
 * Logs in through OAuthService and handles credentials the service reports as weak.
 * blockingNapiV3Login runs the suspend login on the calling thread and rethrows any failure, first
 * storing a WeakCredentialsError in weakCredentialsError. The reset-code getters and
 * isUsernameReset read that stored error, so they give null or false until a login has failed that
 * way. checkIfWeakCredentials logs in again with the saved credentials at most until one check per
 * profile succeeds or finds them weak, and only when the environment forces the check; weak
 * credentials sign the user out. openResetCredentials starts ResetCredentialsWebView, which reads
 * the stored codes.
 */
package com.zentevio.login

import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.torraria.service.network.OAuthService
import com.torraria.service.network.types.error.WeakCredentialsError
import com.torraria.service.network.types.error.isUsernameReset
import com.zentevio.R
import com.zentevio.RhapsodyApplication
import com.zentevio.activity.BaseActivity
import com.zentevio.util.AppSettings
import com.zentevio.util.UserProfileSettings
import kotlinx.coroutines.runBlocking
import com.zentevio.util.Logger

class OAuthManager(
    private val appContext: Context,
    private val oAuthService: OAuthService,
    private val userProfileSettings: UserProfileSettings,
    private val loginManager: LoginManager,
) {

    /**
     * Set only by napiV3Login on a WeakCredentialsError failure and read by the three reset
     * getters below.
     */
    private var weakCredentialsError: WeakCredentialsError? = null

    private fun signOutUser() {
        // With a current activity the user is signed out and sent home; with none, only signOut
        // runs with the application context.
        BaseActivity.getActiveActivity()?.let { activity ->
            loginManager.signOutAndGoHome(activity)
        }
        ?: run {
            loginManager.signOut(appContext)
        }
    }

    fun blockingNapiV3Login(username: String, password: String) {
        // Blocks the calling thread until the login completes; a failure reaches the caller as the
        // exception thrown here.
        runBlocking {
            napiV3Login(username, password)
        }
    }

    private suspend fun napiV3Login(username: String, password: String) {
        // The third argument is the environment's forcing flag here, while checkIfWeakCredentials
        // always passes true.
        oAuthService.login(username, password, DEBUG_CHECK_FOR_WEAK_CREDENTIALS).onFailure { throwable ->
            if (throwable is WeakCredentialsError) {
                weakCredentialsError = throwable
            }
            // Every failure is rethrown, weak or not, so callers of blockingNapiV3Login see it.
            throw throwable
        }
    }

    /**
     * A getter, so the flag is read from the environment on every access.
     */
    private val DEBUG_CHECK_FOR_WEAK_CREDENTIALS: Boolean
        get() = RhapsodyApplication.getEnvironment().isForcingWeakCredentialsCheck()

    suspend fun checkIfWeakCredentials() {
        Logger.debug(TAG, "Check if weak credentials")
        val hasCheckedWeakCredentials = userProfileSettings.hasCheckedWeakCredentials()
        val debugShouldCheckForWeakCredentials = DEBUG_CHECK_FOR_WEAK_CREDENTIALS
        // Returns early if already checked or if forcing is off. For example, hasChecked false and
        // forcing false still returns, so nothing runs unless forcing is on.
        if (hasCheckedWeakCredentials || !DEBUG_CHECK_FOR_WEAK_CREDENTIALS) {
            Logger.debug(TAG, "Already checked ($hasCheckedWeakCredentials) or not forcing (${!debugShouldCheckForWeakCredentials})")
            return
        }
        val username = AppSettings.getUsername()
        val password = AppSettings.getPassword()
        // The !! operators throw NullPointerException when no username or password is stored.
        oAuthService.login(username!!, password!!, true).onSuccess {
            Logger.debug(TAG, "Check success, credentials are not weak!")
            userProfileSettings.setCheckedWeakCredentials()
        }.onFailure {
            when (it) {
                is WeakCredentialsError -> {
                    Logger.debug(TAG, "Credentials are weak -> logout")
                    // The flag is set before signing out, so later calls return early instead of
                    // checking again.
                    userProfileSettings.setCheckedWeakCredentials()
                    signOutUser()
                }

                else -> {
                    // Other failures leave the flag unset, so the next call repeats the check.
                    Logger.error(TAG, "Credentials check failed", it)
                }
            }
        }
    }

    fun getPasswordResetCode(): String? {
        return weakCredentialsError?.passwordResetCode
    }

    fun getUsernameResetCode(): String? {
        return weakCredentialsError?.usernameResetCode
    }

    fun isUsernameReset(): Boolean {
        // False when no weak-credentials error has been stored.
        return weakCredentialsError?.isUsernameReset() ?: false
    }

    fun openResetCredentials(context: Context) {
        val resetCredentialsIntent = Intent(context, ResetCredentialsWebView::class.java)
        val animation = ActivityOptionsCompat.makeCustomAnimation(
            context,
            R.anim.fragment_enter_animation,
            R.anim.fragment_leave_animation
        )
        ContextCompat.startActivity(context, resetCredentialsIntent, animation.toBundle())
    }

    companion object {
        private const val TAG = "OAuth"
    }
}
