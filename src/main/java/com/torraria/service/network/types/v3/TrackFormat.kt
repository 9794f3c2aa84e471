/*
 * Immutable audio format record whose numeric fields accept any Int, unchecked.
 */
package com.torraria.service.network.types.v3

data class TrackFormat(val type: String, val bitrate: Int, val name: String, val bitDepth: Int, val sampleRate: Int)
