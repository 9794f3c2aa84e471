/*
 * Shows the configured GPT page in a WebView and exchanges messages with it through a JavaScript
 * bridge named JSBridge. Pages within the configured origin load in place, while other main-frame
 * links open in an external app. The page calls postMessage to request the auth token, which is
 * returned only while the current page shares the configured origin. It calls showMessageInNative
 * to report a created playlist or to ask to close, and onPageStarted keeps pageUrl current for
 * that origin check.
 */
package com.zentevio.playlist.gpt

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.zentevio.R
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.util.dependencies.DependenciesManager
import startup.UserAgent
import com.zentevio.util.AppSettings
import navigation.PlaylistNavigator
import com.zentevio.util.Logger
import navigation.PlaylistIntentBuilder

class PlaylistGPTWebView : AppCompatActivity(R.layout.playlist_gpt_web_view_act) {

    private lateinit var webView: WebView
    /**
     * Provides gptUrl, which is both the start page and the reference origin for isGptOrigin.
     */
    private val dependencies = DependenciesManager.get().getPlaylistGptConfig()

    /**
     * Written on the UI thread by onPageStarted and read by postMessage on the WebView's bridge
     * thread; Volatile keeps the latest value visible to that thread.
     */
    @Volatile
    private var pageUrl: String? = null

    /**
     * Same origin means equal scheme and host, ignoring case, and an equal port as parsed; an
     * omitted port parses as -1, so an explicit :443 does not match a URL with no port.
     */
    private fun isGptOrigin(uri: Uri?): Boolean {
        if (uri == null) return false
        val base = Uri.parse(dependencies.gptUrl)
        return uri.scheme.equals(base.scheme, ignoreCase = true) &&
            uri.host.equals(base.host, ignoreCase = true) &&
            uri.port == base.port
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = findViewById(R.id.web)
        webView.setBackgroundColor(ContextCompat.getColor(this, R.color.app_main_background))

        webView.settings.apply {
            javaScriptEnabled = true
            userAgentString = UserAgent.getUserAgent()
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Subframe loads and same-origin pages load normally; any other main-frame URL
                // goes to an external app, and runCatching drops the failure when no app can open
                // it.
                if (!request.isForMainFrame || isGptOrigin(request.url)) return false
                runCatching { startActivity(Intent(Intent.ACTION_VIEW, request.url)) }
                return true
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageUrl = url
            }
        }
        // Page scripts see this as window.JSBridge; it is added before loadUrl so the first page
        // can already call it.
        webView.addJavascriptInterface(WebAppInterface(this), "JSBridge")
        webView.loadUrl(dependencies.gptUrl)
    }

    @Keep
    class WebAppInterface(private val activity: PlaylistGPTWebView) {

        // A token request from the configured GPT page is answered with the session's access token; anything else is echoed back.
        @JavascriptInterface
        fun postMessage(payload: String): String =
            if (Gson().fromJson(payload, GPTMessage::class.java).type == GPTMessageType.Token.value &&
                activity.isGptOrigin(activity.pageUrl?.let(Uri::parse))) {
                // The reply goes back as the JavaScript call's return value, serialized as
                // {"type":"token","data":{"token":...}}.
                val token = AppSettings.getAuthToken()
                val messageToken = GPTMessageToken(token)
                val json = Gson().toJson(messageToken)
                Logger.info("PlaylistGPT", "Return token message")
                json
            } else {
                Logger.info("PlaylistGPT", "Just return same payload $payload")
                payload
            }


        @JavascriptInterface
        fun showMessageInNative(payload: String) {
            // Unknown type strings become None, so Loaded, Playing, Paused and unknown messages
            // are only logged.
            when(GPTMessageType.fromValue(Gson().fromJson(payload, GPTMessage::class.java).type)) {
                GPTMessageType.Playlist -> { onPlaylistCreated(payload) }
                GPTMessageType.Close -> { activity.finish() }
                else -> Logger.info("PlaylistGPT","Not handled message $payload")
            }
        }

        /**
         * The payload is parsed again with the typed class to reach data.id; the event is reported
         * before navigating, and the activity finishes last.
         */
        private fun onPlaylistCreated(data: String) {
            val message = Gson().fromJson(data, GPTMessagePlaylist::class.java)
            val playlistId = message.data.id
            reportEvent(playlistId)
            PlaylistNavigator.navigate(playlistId)
            openPlaylist(playlistId)
            activity.finish()
        }

        private fun openPlaylist(playlistId: String) {

            val intent = PlaylistIntentBuilder().run {
                setPlaylistId(playlistId)
                build(this@WebAppInterface.activity)
            }
            // The playlist screen slides in from the right while this one slides out to the left.
            val options = ActivityOptionsCompat.makeCustomAnimation(activity,
                R.anim.slide_in_right, R.anim.slide_out_left)
            ContextCompat.startActivity(activity, intent, options.toBundle())
        }
        private fun reportEvent(playlistId: String) {
            val event = AmplitudeEvent(EventName.PLAYLIST_CREATED_VIA_PLAYLIST_GPT)
            event.addAttribute("playlistId", playlistId)
            AmplitudeTracker.track(event)
        }
    }
}
