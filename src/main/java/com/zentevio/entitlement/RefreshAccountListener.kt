/*
 * Keeps the account in step with access token events: a failed token refresh signs a logged-in
 * user out and shows a message, while a successful one starts a silent re-login on the IO
 * dispatcher. The refreshing flag stops further successful-refresh events from starting another
 * re-login while one runs. A message appears only when the re-login changed the entitlement
 * generation, and any failure signs the user out on the main thread.
 */
package com.zentevio.entitlement

import android.content.Context
import com.torraria.service.network.AccessTokenManager
import com.zentevio.activity.BaseActivity
import com.zentevio.login.CoroutineLoginManager
import com.zentevio.login.LoginDialogProperties
import com.zentevio.util.AppSettings
import com.zentevio.util.UiUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import t4.Logger

class RefreshAccountListener(
    private val appContext: Context,
    private val coroutineScope: CoroutineScope,
    private val coroutineLoginManager: CoroutineLoginManager,
    private val entitlementManager: EntitlementManager
) : AccessTokenManager.Listener {

    // Set while a refresh triggered by a token refresh is running
    private val refreshing = AtomicBoolean(false)

    private fun showActiveActivityMessage() {
        BaseActivity.getActiveActivity()?.let { activity ->
            UiUtils.showMessage(activity)
        }
    }

    private fun isUserLoggedIn(): Boolean {
        return coroutineLoginManager.session().isLoggedIn
    }

    private suspend fun loginSilently() {
        coroutineLoginManager.login(
            appContext,
            AppSettings.getUsername(),
            AppSettings.getPassword(),
            AppSettings.getAuthSource(),
            false,
            LoginDialogProperties.NO_DIALOG
        )
    }

    private fun signOutIfLoggedIn() {
        if (isUserLoggedIn()) {
            coroutineLoginManager.session().signOut(appContext)
            showActiveActivityMessage()
        }
    }

    private suspend fun refreshAccount() {
        // Snapshot taken before logging in and compared afterwards; for example, 3 before and 4
        // after means the login changed entitlements, so the message is shown.
        val entitlementGeneration = entitlementManager.generation()

        loginSilently()

        if (entitlementGeneration == entitlementManager.generation()) {
            return
        }

        // Entitlements changed, notify the active activity on the main thread
        withContext(Dispatchers.Main) {
            showActiveActivityMessage()
        }
    }

    override fun onAccessTokenRefreshFailed() {
        signOutIfLoggedIn()
    }

    override fun onAccessTokenRefreshed() {
        if (!refreshing.get() && isUserLoggedIn()) {
            refreshing.set(true)

            coroutineScope.launch(Dispatchers.IO) {
                try {
                    refreshAccount()
                } catch (t: Throwable) {
                    Logger.error("Failed to refresh account on NAPI Access Token refreshed", t)
                    // NonCancellable lets the sign-out finish even if the scope was cancelled, and
                    // Main runs it on the UI thread because it may show a message.
                    withContext(NonCancellable + Dispatchers.Main) {
                        signOutIfLoggedIn()
                    }
                }
                // Cleared after success or a caught failure so the next token refresh can start
                // another re-login.
                refreshing.set(false)
            }
        }
    }
}
