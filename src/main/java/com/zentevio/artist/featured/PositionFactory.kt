package com.zentevio.artist.featured

import com.zentevio.reporting.event.screen.Screen

/** Where a row stands in a screen's list (one-based), as the screen that the row opens names its origin. */
object PositionFactory {

    fun create(screen: Screen, position: Int): String = "${screen.screenName} - $position"
}
