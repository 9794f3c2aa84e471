package com.zentevio.mymusic.data

import com.zentevio.content.ContentItem

/** The profile's recently played items as library items (their ids, names and images). */
class ProfileIdConverter {
    fun convert(items: List<ContentItem>): List<LibraryItem> =
        items.map { LibraryItem(it.id, it.name ?: "", it.image) }
}
