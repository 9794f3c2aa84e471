package com.zentevio.album

import android.content.Context
import android.content.Intent
import com.zentevio.activity.AlbumActivity

/**
 * The album screen under the name that the newer files open it by: its intent opens the app's
 * album screen (activity.AlbumActivity) with the given parameters.
 */
class AlbumDetailsActivity private constructor() {

    companion object {
        fun createIntent(context: Context, params: AlbumDetailsParams): Intent =
            Intent(context, AlbumActivity::class.java).also { AlbumIntentExtras.putDetailsParams(it, params) }
    }
}
