package com.zentevio.playlist.details

import com.zentevio.content.Playlist2

/** A playlist just made on the create-playlist sheet, under the name that was typed. */
class CreatePlaylistResult(val name: String, val playlist: Playlist2)
