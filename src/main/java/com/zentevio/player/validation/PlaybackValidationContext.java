package com.zentevio.player.validation;

import com.zentevio.content.ContentIdType;

public enum PlaybackValidationContext {
    ON_DEMAND, BASICRADIO, PREM_RADIO;

    /**
     * Helper method that returns the correct radio context based on the provided (radio-affiliated) content id.
     */
    public static PlaybackValidationContext getRadioContext(String radioId) {
        // A null id gives a null context. Any non-null id not recognized as basic radio is treated
        // as premium radio.
        if (radioId == null) {
            return null;
        }
        if (ContentIdType.isBasicRadio(radioId)) {
            return BASICRADIO;
        } else {
            return PREM_RADIO;
        }
    }
}
