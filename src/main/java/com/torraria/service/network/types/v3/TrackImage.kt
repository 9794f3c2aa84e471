/*
 * Wraps a nullable image URL, so callers must handle a missing one.
 */
package com.torraria.service.network.types.v3

data class TrackImage(val url: String?)
