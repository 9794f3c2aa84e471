/*
 * Groups profile text fields, Long follower counts and nested Avatar and Links values.
 */
package com.torraria.service.network.types.v3

data class Profile(
    val isPublic: Boolean,
    val nickName: String,
    val realName: String,
    val bio: String,
    val gender: String,
    val role: String,
    val followingCount: Long,
    val followerCount: Long,
    val avatar: Avatar,
    val links: Links
)
