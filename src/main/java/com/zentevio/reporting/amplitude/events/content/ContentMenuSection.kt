/*
 * Holds the display strings for the two content menu sections, header and scroll.
 */
package com.zentevio.reporting.amplitude.events.content

enum class ContentMenuSection(val value: String) {
    HEADER("Menu Header"),
    SCROLL("Menu Scroll")
}
