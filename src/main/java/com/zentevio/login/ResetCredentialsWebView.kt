/*
 * Shows credential-reset web pages in a WebView and closes once the reset is done. onCreate sets
 * up the WebView first, then loads the username-reset and/or password-reset URL. Those URLs are
 * built from codes that OAuthManager kept from a weak-credentials login failure. The client checks
 * each page start, and when the URL contains the login path it logs a success event chosen by
 * isUsernameReset and finishes the activity.
 */
package com.zentevio.login

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zentevio.R
import com.zentevio.RhapsodyApplication
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.util.dependencies.DependenciesManager
import startup.UserAgent

class ResetCredentialsWebView: AppCompatActivity(R.layout.activity_reset_credentials) {

    /**
     * Resolved when the activity is constructed, before onCreate reads the reset codes from it.
     */
    private val oAuthManager: OAuthManager = DependenciesManager.get().getOAuthManager()
    private val appFlavor = RhapsodyApplication.getEnvironment()
    private lateinit var webView: WebView

    private fun loadResetPages() {
        // When both codes are null nothing is loaded and the WebView stays empty; when both exist,
        // both loads are issued in this order.
        oAuthManager.getUsernameResetCode()?.let {
            logEvent(EventName.LOG_IN_NAPI_V3_USERNAME_RESET_REQUIRED)
            webView.loadUrl(appFlavor.getUsernameResetUrl(it))
        }
        oAuthManager.getPasswordResetCode()?.let {
            logEvent(EventName.LOG_IN_NAPI_V3_PASSWORD_RESET_REQUIRED)
            webView.loadUrl(appFlavor.getPasswordResetUrl(it))
        }
    }

    private inner class ResetWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            url?.let {
                // Being sent back to the login page means the reset completed
                if (it.contains(CREDENTIALS_SUCCESS_URL)) {
                    showResultAndFinish()
                }
            }
        }
    }

    private fun showResultAndFinish() {
        // Chooses the success event from the stored error, not from the URL that was reached.
        if (oAuthManager.isUsernameReset()) {
            logEvent(EventName.LOG_IN_NAPI_V3_USERNAME_RESET_SUCCESS)
        } else {
            logEvent(EventName.LOG_IN_NAPI_V3_PASSWORD_RESET_SUCCESS)
        }
        finish()
    }

    private fun logEvent(name: EventName) {
        AmplitudeTracker.track(AmplitudeEvent(name))
    }

    private fun setUpWebView() {
        webView = findViewById<WebView>(R.id.resetCredentialsWebview)!!
        webView.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
        webView.settings.javaScriptEnabled = true
        webView.settings.userAgentString = UserAgent.getUserAgent()
        webView.webViewClient = ResetWebViewClient()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before loadResetPages, which uses the lateinit webView and relies on the client
        // being attached to detect completion.
        setUpWebView()
        loadResetPages()
    }

}

/**
 * Matched as a substring anywhere in a started URL, so any address containing it ends the
 * activity.
 */
private const val CREDENTIALS_SUCCESS_URL = "play.music.example/login"
