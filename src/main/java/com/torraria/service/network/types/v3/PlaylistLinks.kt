/*
 * Groups a Playlist's four links, all of type PlaylistMembers.
 */
package com.torraria.service.network.types.v3

/**
 * Every link may be null, so each needs a check before use.
 */
data class PlaylistLinks(val members: PlaylistMembers?,
                         val tracks: PlaylistMembers?,
                         val sampleArtists: PlaylistMembers?,
                         val tags: PlaylistMembers?)
