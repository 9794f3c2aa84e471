/*
 * Pairs each OAuth grant kind with its wire grant_type string.
 */
package com.torraria.service.network

enum class GrantType(val value: String) {
    AuthCode("authorization_code"),
    RefreshToken("refresh_token");
}
