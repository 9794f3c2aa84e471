/*
 * Wraps UserProfileService for devices, the last update date, subscription data and AppsFlyer ids,
 * mixing RxJava Singles with suspend calls. The subscription is read from UserProfileSettings
 * first. If that read fails, it is fetched from the user profile and saved back through the
 * settings.
 */
package com.zentevio.napi

import io.reactivex.rxjava3.core.Single
import android.content.Context
import com.torraria.service.network.UserProfileService
import com.torraria.service.network.types.error.toErrorResponse
import com.torraria.service.network.types.v3.AppsFlyerData
import com.torraria.service.network.types.v3.Subscription
import com.zentevio.login.LoginLogger
import com.zentevio.napi.exception.MaxDevicesRegisteredException
import com.zentevio.util.UserProfileSettings
import com.zentevio.device.DeviceInfo
import errors.ErrorMessages
import mapping.DeviceMapper
import java.net.SocketTimeoutException
import java.util.Date
import retrofit2.HttpException

class UserProfileRepository(
    private val appContext: Context,
    private val userProfileService: UserProfileService,
    private val userProfileSettings: UserProfileSettings
) {

    suspend fun getAllDevices() =
        userProfileService.getDevices().devices.map { DeviceMapper.toDevice(it) }

    /**
     * singleOrError fails the Single if the source emits no item or more than one.
     */
    fun getLastUpdateDate(): Single<Date> =
        userProfileService.getLastUpdateDate().map(LastUpdateDateMapper).singleOrError()

    // Falls back to loading the subscription from the user profile when the stored one fails.
    fun getSubscriptionWithFallback(): Single<Subscription> =
        userProfileSettings.observeSubscription().onErrorResumeNext { fetchSubscription() }

    fun fetchSubscription(): Single<Subscription> =
        userProfileService.getUserProfile()
            .map(SubscriptionMapper)
            .singleOrError()
            .flatMap {
                // The flatMap makes callers wait on saveSubscription, and the Single it returns
                // becomes the result.
                userProfileSettings.saveSubscription(it)
            }

    /**
     * Blocks the calling thread on the stored subscription, and any error from it gives null
     * instead of throwing.
     */
    fun getSubscriptionState() =
        runCatching {
            userProfileSettings.observeSubscription().blockingGet().state
        }.getOrNull()

    suspend fun sendAppsFlyerData(device: DeviceInfo, appsFlyerId: String?) {
        // The platform is sent as the literal ANDROID, and appsFlyerId may be null.
        val data = AppsFlyerData(device.deviceId, "ANDROID", appsFlyerId)
        userProfileService.sendAppsFlyerData(data)
    }

    /**
     * A socket timeout is logged and reported as false. An HTTP error whose message ErrorMessages
     * treats as the max-devices case becomes MaxDevicesRegisteredException, and every other HTTP
     * error is rethrown.
     */
    @Throws(MaxDevicesRegisteredException::class)
    suspend fun registerDevice(device: DeviceInfo): Boolean = try {
        userProfileService.registerDevice(DeviceMapper.toDeviceRequest(device)).isDeviceRegistered()
    } catch (e: SocketTimeoutException) {
        LoginLogger.instance.logError(e)
        false
    } catch (e: HttpException) {
        val errorResponse = e.toErrorResponse()
        if (ErrorMessages.isMaxDevicesMessage(errorResponse?.message)) {
            throw MaxDevicesRegisteredException()
        } else {
            throw e
        }
    }

    /**
     * The result is the negation of isDeviceRegistered on the response, so true means the device
     * is no longer registered.
     */
    suspend fun unregisterDevice(device: DeviceInfo): Boolean =
        !userProfileService.unregisterDevice(DeviceMapper.toDeviceRequest(device)).isDeviceRegistered()
}
