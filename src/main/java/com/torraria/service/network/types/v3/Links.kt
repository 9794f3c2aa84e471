/*
 * Holds two string references, one for followers and one for following.
 */
package com.torraria.service.network.types.v3

data class Links(val followers: String, val following: String)
