/*
 * Shows the downloads screen of the my-music area as an Epoxy list, rebuilt whenever the view
 * model's banner flag emits a new value. If the flag is true, a maintenance banner goes first, and
 * its close and enable clicks go to the view model, which re-checks the flag and so can cause
 * another rebuild. The remaining rows come from helpers inherited from MyMusicBaseFragment, chosen
 * by settings read from DependenciesManager on every build.
 */
package com.zentevio.mymusic

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.download.ui.RecentDownloadsActivity
import com.zentevio.downloads.maintenance.DownloadsMaintenanceBannerModel
import com.zentevio.extensions.createIntent
import com.zentevio.activity.radio.MyStationsActivity
import com.zentevio.util.dependencies.DependenciesManager

class MyDownloadsFragment : MyMusicBaseFragment() {

    private val viewModel by viewModels<MyDownloadsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and
        // withModels replaces the whole model list, so the banner and the rows are always rebuilt
        // together.
        viewModel.showBanner.observe(viewLifecycleOwner) { showBanner ->
            epoxyController.withModels {
                buildModels(showBanner)
            }
        }
    }

    private fun EpoxyController.buildModels(showBanner: Boolean) {
        if (showBanner) {
            addMaintenanceBanner()
        }
        buildMyMusicModels()
    }

    private fun EpoxyController.addMaintenanceBanner() {
        DownloadsMaintenanceBannerModel().apply {
            // A fixed id lets Epoxy treat the banner as the same item across rebuilds.
            id("Downloads Maintenance Banner")
            onCloseClick { _ -> viewModel.onBannerCloseClick() }
            onEnableClick { _ -> viewModel.onBannerEnableClick() }
            add(this)
        }
    }

    private fun EpoxyController.buildMyMusicModels() {
        addHeader(filterSearch = true)

        if (DependenciesManager.get().getMyMusicSettings().isSectionEnabled()) {
            addSection(filterSearch = true)
        }

        // Exactly one of these two rows appears, and the setting is read again on each rebuild
        // rather than cached.
        if (DependenciesManager.get().getDownloadsSettings().isRecentDownloadsEnabled()) {
            addItem(
                    "recent downloads",
                    R.string.my_music_recent_downloads,
                    R.drawable.djard__ic_download,
                    createIntent(RecentDownloadsActivity::class.java, true)
            )
        } else {
            addItem(
                    "stations",
                    R.string.my_music_my_stations,
                    R.drawable.stations_logo,
                    createIntent(MyStationsActivity::class.java)
            )
        }
    }
}
