package com.zentevio.player;

import com.zentevio.content.ContentType2;

public enum PlaybackContext {
    ON_DEMAND,
    BASICRADIO,
    PREM_RADIO;

    public static PlaybackContext getRadioContext(String stationId) {
        if (stationId == null) {
            return null;
        }

        if (ContentType2.isBasicRadio(stationId)) {
            return BASICRADIO;
        }
        return PREM_RADIO;

    }
}
