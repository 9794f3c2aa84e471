/*
 * RxJava map function that takes the subscription out of a user profile response, so
 * fetchSubscription handles only that part.
 */
package com.zentevio.napi

import io.reactivex.rxjava3.functions.Function
import com.torraria.service.network.types.v3.Subscription
import com.torraria.service.network.types.v3.UserProfileResponse

internal object SubscriptionMapper : Function<UserProfileResponse, Subscription> {

    override fun apply(response: UserProfileResponse): Subscription = response.subscription
}
