/*
 * Wraps one href string in an immutable data class compared by value.
 */
package com.torraria.service.network.types.v3

data class PlaylistMembers(
    val href: String
)
