/*
 * Pairs an avatar URL with a flag marking it as the default.
 */
package com.torraria.service.network.types.v3

data class MemberAvatar(val url: String, val defaultAvatar: Boolean)
