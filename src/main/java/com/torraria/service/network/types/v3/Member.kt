/*
 * Describes a member's identity, role, avatar and follow counts; only the avatar may be null.
 */
package com.torraria.service.network.types.v3

data class Member(
    val type: String,
    val id: String,
    val screenName: String,
    val role: String,
    val href: String,
    val avatar: MemberAvatar?,
    val followingCount: Int,
    val followerCount: Int,
    val isPublic: Boolean,
    val gender: String
)
