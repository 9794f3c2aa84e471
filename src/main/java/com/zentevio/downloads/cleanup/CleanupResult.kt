package com.zentevio.downloads.cleanup

/** What one clean-up step found: downloaded tracks it looked at and how many it removed. */
data class CleanupResult(val tracksBeforeDeletion: Int, val deletedTracks: Int)

fun List<CleanupResult>.summarize(): CleanupResult =
    CleanupResult(
        tracksBeforeDeletion = sumOf { it.tracksBeforeDeletion },
        deletedTracks = sumOf { it.deletedTracks },
    )
