package com.zentevio.napi

import com.zentevio.util.AppSettings
import com.zentevio.util.Logger
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The signed-in member's profile at the REST API (/v3/me): refreshProfile fetches it in the
 * background and stores its subscription (UserProfileRepository.fetchSubscription), so the screens
 * that read the stored subscription see the current one. Without a signed-in member there is no
 * profile to fetch.
 */
class ProfileManager {

    fun refreshProfile() {
        if (AppSettings.getGuid().isNullOrEmpty()) return
        ServiceRegistry.getUserProfileRepository().fetchSubscription()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { subscription -> Logger.debug(TAG, "Profile refreshed: ${subscription.state}") },
                { error -> Logger.warn(TAG, "Profile refresh failed", error) }
            )
    }

    companion object {
        private const val TAG = "ProfileManager"
    }
}
