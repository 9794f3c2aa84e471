/*
 * Holds one video's details and turns them into a player track. The first contributing artist and
 * the first image supply the track's artist and picture. Playback seconds become milliseconds, and
 * the video models choose between the 3D and 2D media types.
 */
package com.torraria.service.network.types.v3

/**
 * Genres, artists and images may be empty lists; toPlayerTrack then passes null for the artist id,
 * artist name and image URL. A playbackSeconds of 245 becomes a 245000 ms duration.
 */
data class Video(
    val type: String,
    val id: String,
    val name: String,
    val href: String,
    val genres: List<VideoGenre>,
    val contributingArtists: List<VideoContributingArtist>,
    val venue: Venue,
    val playbackSeconds: Long,
    val isStreamable: Boolean,
    val isExplicit: Boolean,
    val images: List<VideoImage>,
    val distributor: String,
    val label: List<String>,
    val copyright: Copyright,
    val videoModels: List<String>,
    val category: String
) : com.zentevio.player.loader.PlayerTrackConvertible {

    /** The player's form of this video (a 3D video when its models hold 360, else 2D; its stream is looked up when it plays). */
    override fun toPlayerTrack(
        uniqueId: Long,
        source: com.torraria.player.player_v2.model.PlayerTrack.Source
    ): com.torraria.player.player_v2.model.PlayerTrack =
        com.torraria.player.player_v2.model.PlayerTrack.Builder(uniqueId, id, name, source)
            .setArtistId(contributingArtists.firstOrNull()?.id)
            .setArtistName(contributingArtists.firstOrNull()?.name)
            .setImageUrl(images.firstOrNull()?.url)
            .setDuration(playbackSeconds * 1000)
            .setExplicit(isExplicit)
            .setMediaType(if (videoModels.contains(V3VideoConstants.V3_CONTENT_VIDEO_360)) com.torraria.player.player_v2.model.PlayerTrack.MediaType.VIDEO_3D
                else com.torraria.player.player_v2.model.PlayerTrack.MediaType.VIDEO_2D)
            .build()

    /**
     * Returns true whatever the fields hold, so every video reports that it can be cast.
     */
    override fun getCanCast(): Boolean = true
}
