/*
 * Immutable genre record holding an id, name and link, compared by content.
 */
package com.torraria.service.network.types.v3

data class TrackGenre(val id: String, val name: String, val link: String)
