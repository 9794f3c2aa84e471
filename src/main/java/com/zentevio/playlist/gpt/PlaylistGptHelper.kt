package com.zentevio.playlist.gpt

import android.content.Context
import android.content.Intent

/** Opens Playlist GPT's page (PlaylistGPTWebView), where a playlist is made from a prompt. */
class PlaylistGptHelper {

    fun openPlaylistGpt(context: Context) {
        context.startActivity(Intent(context, PlaylistGPTWebView::class.java))
    }
}
