/*
 * Wraps a list of ContentId values under a single tracks field.
 */
package com.torraria.service.network.types

data class TracksBody(val tracks: List<ContentId>)
