/*
 * Groups two named string constants, "360" and "SD", under one object.
 */
package com.torraria.service.network.types.v3

object V3VideoConstants {
    const val V3_CONTENT_VIDEO_360 = "360"
    const val VIDEO_MODEL_SD = "SD"
}
