/*
 * Immutable user profile model combining identity, locale, name and boolean flag fields with
 * nested Subscription and Profile values, and every property is non-null.
 */
package com.torraria.service.network.types.v3

/**
 * Generated equals, hashCode and copy span all eighteen constructor properties.
 */
data class UserProfileResponse(
    val id: String,
    val type: String,
    val href: String,
    val created: String,
    val originCode: String,
    val country: String,
    val lang: String,
    val userName: String,
    val firstName: String,
    val lastName: String,
    val screenName: String,
    val dmcaRadioUser: Boolean,
    val parentalControlEnabled: Boolean,
    val isCurrentSubscriptionPayable: Boolean,
    val screenNameAutoCreated: Boolean,
    val subscription: Subscription,
    val middleName: String,
    val profile: Profile
)
