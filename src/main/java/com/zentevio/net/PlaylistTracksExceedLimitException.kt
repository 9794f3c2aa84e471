/*
 * Exception type that can wrap an underlying cause, which defaults to none.
 */
package com.zentevio.net

class PlaylistTracksExceedLimitException(cause: Throwable? = null) : Exception(cause)
