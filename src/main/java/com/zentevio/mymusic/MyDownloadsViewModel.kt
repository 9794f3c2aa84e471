/*
 * Tracks whether the downloads maintenance banner should show. It starts false and is refreshed
 * from DownloadsMaintenance in viewModelScope at creation and after each banner action.
 * distinctUntilChanged stops repeated equal values from reaching observers, so the fragment's list
 * is not rebuilt for no change.
 */
package com.zentevio.mymusic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentevio.downloads.maintenance.DownloadsMaintenance
import com.zentevio.util.dependencies.DependenciesManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyDownloadsViewModel : ViewModel() {

    private val downloadsMaintenance: DownloadsMaintenance = DependenciesManager.get().getDownloadsMaintenance()

    private val showBannerState = MutableLiveData(false)

    val showBanner = showBannerState.distinctUntilChanged()

    /**
     * Until this first check finishes, the banner stays hidden.
     */
    init {
        viewModelScope.launch {
            showBannerState.value = downloadsMaintenance.shouldShowBanner()
        }
    }

    fun onBannerCloseClick(): Job = viewModelScope.launch {
        // The flag is read again only after the action completes, so it reflects the state the
        // action left.
        downloadsMaintenance.recordRecoveryAttempt()
        showBannerState.value = downloadsMaintenance.shouldShowBanner()
    }

    fun onBannerEnableClick(): Job = viewModelScope.launch {
        downloadsMaintenance.enableAutoRecovery()
        showBannerState.value = downloadsMaintenance.shouldShowBanner()
    }
}
