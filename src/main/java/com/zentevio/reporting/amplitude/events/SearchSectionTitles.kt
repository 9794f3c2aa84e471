package com.zentevio.reporting.amplitude.events

/**
 * Report labels of where an item was listed: the list's section and the item's (one-based) position
 * in it, as the search results and the charts' tabs report what was opened or played from them.
 */
object SearchSectionTitles {

    /** The section's title with the position: " - Albums Section" and 3 give " - Albums Section - 3". */
    @JvmStatic
    fun format(section: String, position: Int): String = "$section - $position"

    /** An album of the popular albums of a genre (or of the charts, without one), at position. */
    @JvmStatic
    fun create(genreId: String?, position: Int): String = popularScreen(genreId) + format(" - Albums Section", position)

    /** A track of the popular tracks of a genre (or of the charts, without one), at position. */
    @JvmStatic
    fun genreTrackSource(genreId: String?, position: Int): String =
        popularScreen(genreId) + format(" - Tracks Section", position)

    private fun popularScreen(genreId: String?): String =
        if (genreId == null) EventName.SEARCH_POPULAR_SCREEN.eventName else EventName.GENRE_POPULAR_SCREEN.eventName
}
