/*
 * Maps integer command codes to commands; an unlisted code such as 4 resolves to UNKNOWN.
 */
package com.zentevio.downloads

enum class Command(val value: Int) {
    UNKNOWN(0),
    CANCEL(3),
    RETRY(6);

    companion object {

        fun fromValue(value: Int): Command {
            return values().find { it.value == value } ?: UNKNOWN
        }
    }
}
