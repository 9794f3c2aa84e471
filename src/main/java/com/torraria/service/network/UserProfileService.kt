/*
 * Retrofit interface for the signed-in member's profile and devices under v3/me. The two reads
 * return cold Observables, which send the request only when subscribed. The device and AppsFlyer
 * calls are suspend functions: they throw on a non-2xx response instead of returning it.
 */
package com.torraria.service.network

import com.torraria.service.network.types.v2.DeviceRequest
import com.torraria.service.network.types.v2.DevicesResponse
import com.torraria.service.network.types.v2.LastUpdateDateResponse
import com.torraria.service.network.types.v2.RegisterDeviceResponse
import com.torraria.service.network.types.v3.AppsFlyerData
import com.torraria.service.network.types.v3.UserProfileResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST

/** The member's profile, subscription and registered devices (NAPI v3), for the signed-in member. */
interface UserProfileService {

    @GET("v3/me")
    fun getUserProfile(): Observable<UserProfileResponse>

    @GET("v3/me/lastUpdateDate")
    fun getLastUpdateDate(): Observable<LastUpdateDateResponse>

    @GET("v3/me/devices")
    suspend fun getDevices(): DevicesResponse

    @POST("v3/me/devices")
    suspend fun registerDevice(@Body device: DeviceRequest): RegisterDeviceResponse

    @HTTP(method = "DELETE", path = "v3/me/devices", hasBody = true)
    suspend fun unregisterDevice(@Body device: DeviceRequest): RegisterDeviceResponse

    @POST("v3/me/appsflyer")
    suspend fun sendAppsFlyerData(@Body data: AppsFlyerData)
}
