/*
 * Stores the user's subscription as Gson JSON and a weak-credentials-checked flag in their own
 * SharedPreferences file. The subscription is exposed through RxJava Singles, and the flag through
 * suspend functions that run on Dispatchers.IO.
 */
package com.zentevio.util

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.torraria.service.network.types.v3.Subscription
import com.zentevio.util.dependencies.DependenciesManager
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserProfileSettings(private val gson: Gson) {

    private val preferences: SharedPreferences =
        DependenciesManager.get().getSharedPreferences("user_profile_shared_preferences")

    /**
     * Returns null when nothing is stored, because Gson's fromJson yields null for a null string.
     */
    private fun readSubscription(): Subscription? =
        preferences.getString(SUBSCRIPTION_KEY, null)
            .let { gson.fromJson(it, Subscription::class.java) }

    private fun writeSubscription(subscription: Subscription): Subscription {
        preferences.edit().putString(SUBSCRIPTION_KEY, gson.toJson(subscription)).apply()
        return subscription
    }

    /**
     * Reads on each subscription, on the caller's scheduler; with no stored value the !! makes the
     * Single emit an error.
     */
    fun observeSubscription() = Single.fromCallable<Subscription> { readSubscription()!! }

    suspend fun hasCheckedWeakCredentials(): Boolean = withContext(Dispatchers.IO) {
        preferences.getBoolean(HAS_CREDENTIALS_KEY, false)
    }

    suspend fun setCheckedWeakCredentials() = withContext(Dispatchers.IO) {
        preferences.edit {
            putBoolean(HAS_CREDENTIALS_KEY, true)
        }
    }

    /**
     * Writes on Schedulers.io(), and apply() persists asynchronously; the Single then emits the
     * same object it was given.
     */
    fun saveSubscription(subscription: Subscription): Single<Subscription> =
        Single.fromCallable { writeSubscription(subscription) }
            .subscribeOn(Schedulers.io())

    private companion object {
        private const val SUBSCRIPTION_KEY = "subscription_key"
        private const val HAS_CREDENTIALS_KEY = "has_checked_weak_creds"
    }
}
