/*
 * Pairs each of two reportable events with its fixed string name.
 */
package com.zentevio.reporting.firebase

enum class FirebaseEvent(val value: String) {
    PLAYED_EVENT("Play_played_content"),
    NETWORK_CHANGE("Network_change")
}
