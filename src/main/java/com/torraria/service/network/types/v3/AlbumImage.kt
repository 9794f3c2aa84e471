/*
 * Wraps a single image URL; Album holds a list of these.
 */
package com.torraria.service.network.types.v3

data class AlbumImage(val url: String)
