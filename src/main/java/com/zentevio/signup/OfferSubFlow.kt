package com.zentevio.signup

/** Why the subscription offer opens: a first purchase (after sign-up, or an expired subscription). */
enum class OfferSubFlow {
    InitialPurchase
}
