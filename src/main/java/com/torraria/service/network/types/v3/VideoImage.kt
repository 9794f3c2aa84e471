/*
 * Holds one picture link for a video; Video uses only the first.
 */
package com.torraria.service.network.types.v3

data class VideoImage(
    val url: String
)
