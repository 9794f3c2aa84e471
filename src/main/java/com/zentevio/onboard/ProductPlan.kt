package com.zentevio.onboard

import com.zentevio.content.Artist

/** Which artists the onboarding can't offer to follow. */
object ProductPlan {
    /** The catalog's "various artists" stand-in and the artists of the member's own files aren't followed. */
    @JvmStatic
    fun isLocked(artist: Artist): Boolean =
        artist.id == Artist.GENERIC_ARTIST_ID || artist.id.orEmpty().startsWith(Artist.LIBRARY_ARTIST_PREFIX)
}
