package com.zentevio.mymusic.data

/** An item of the member's library list: an album, playlist or station that the member played lately. */
data class LibraryItem(val contentId: String, val contentName: String, val imageUrl: String?)
