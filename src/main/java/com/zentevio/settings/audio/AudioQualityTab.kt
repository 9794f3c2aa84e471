/*
 * Lists the three audio-quality tabs, each tied to the string resource used as its tab title.
 */
package com.zentevio.settings.audio

import androidx.annotation.StringRes
import com.zentevio.R

enum class AudioQualityTab(@StringRes val tabName: Int) {
    WIFI(R.string.SETTINGS_AUDIO_QUALITY_WIFI_HEADER),
    CELLULAR(R.string.SETTINGS_AUDIO_QUALITY_CELLULAR_HEADER),
    DOWNLOADS(R.string.SETTINGS_AUDIO_QUALITY_DOWNLOADS_HEADER),
}
