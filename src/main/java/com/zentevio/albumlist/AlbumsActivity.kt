/*
 * Hosts the album fragment for one set of album parameters carried in the launching intent.
 * createIntent packs the parameters and a screen-view source. onCreate unpacks them, sets the
 * title from the parameter type and adds the fragment on first creation only. The same parameters
 * also name the screen-view event.
 */
package com.zentevio.albumlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zentevio.R
import com.zentevio.activity.BaseActivity
import com.zentevio.reporting.amplitude.events.ScreenViewEvent
import com.zentevio.util.UiUtils

class AlbumsActivity : BaseActivity() {

    companion object {
        /**
         * Holds the same string the fragment uses as its arguments key.
         */
        private const val ALBUMS_EXTRA_PARAMS = "albums_extra_params"

        @JvmStatic
        fun createIntent(
            context: Context,
            params: AlbumsParams,
            screenViewSource: String,
        ): Intent {
            return Intent(context, AlbumsActivity::class.java).apply {
                putExtra(ALBUMS_EXTRA_PARAMS, params)
                UiUtils.addScreenViewSource(this, screenViewSource)
            }
        }
    }

    /**
     * Set in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var params: AlbumsParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container_toolbar)
        // The non-null assertion throws if the intent lacks this extra, as when it was not built
        // by createIntent.
        params = intent.getParcelableExtra(ALBUMS_EXTRA_PARAMS)!!
        title = getScreenTitle()

        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would discard the restored one and its state.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, AlbumParamsFragment.newInstance(params), "Albums")
                .commit()
        }
    }

    override fun createScreenViewEvent(screenViewSource: String) = ScreenViewEvent(
        params.toEventName(),
        screenViewSource,
    )

    private fun getScreenTitle(): String {
        // Only these three types have a title; any other type, such as listening-history albums,
        // makes onCreate throw.
        return when (params) {
            is AlbumsParams.BestNewReleases -> getString(R.string.modern_rock_500_best_new_releases)
            is AlbumsParams.NewForYouReleases -> getString(R.string.they_might_rock_discover_new_music_picks)
            is AlbumsParams.Audiobooks -> getString(R.string.audiobooks)
            else -> throw IllegalArgumentException("Unsupported type: $params")
        }
    }
}
