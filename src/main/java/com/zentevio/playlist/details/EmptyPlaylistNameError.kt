/*
 * Marks an empty playlist name; showError shows a dedicated toast for it.
 */
package com.zentevio.playlist.details

class EmptyPlaylistNameError : Throwable()
