/*
 * Immutable value pairing an album id with its name, compared by content.
 */
package com.torraria.service.network.types.v3

data class TrackAlbum(val id: String, val name: String)
