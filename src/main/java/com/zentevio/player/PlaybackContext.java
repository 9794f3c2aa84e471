/*
 * Playback source kinds; getRadioContext maps a station id to basic or premium radio, or to null
 * for a null id.
 */
package com.zentevio.player;

import com.zentevio.content.ContentIdType;

public enum PlaybackContext {
    ON_DEMAND,
    BASICRADIO,
    PREM_RADIO;

    public static PlaybackContext getRadioContext(String stationId) {
        if (stationId == null) {
            return null;
        }

        if (ContentIdType.isBasicRadio(stationId)) {
            return BASICRADIO;
        }
        return PREM_RADIO;

    }
}
