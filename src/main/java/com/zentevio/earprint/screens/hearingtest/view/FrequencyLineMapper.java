package com.zentevio.earprint.screens.hearingtest.view;

import com.zentevio.earprint.screens.hearingtest.HearingTestResult;

/**
 * A tone's volume as the length of its frequency line: the louder the tone had to be, the longer
 * the line, in percent of the longest line.
 */
class FrequencyLineMapper {

    /** The volume steps a tone rises through before it counts as not heard. */
    static final int VOLUME_STEPS = 10;

    final int lineSize;

    private FrequencyLineMapper(int volumeIndex) {
        int index = Math.max(0, Math.min(volumeIndex, VOLUME_STEPS - 1));
        this.lineSize = (index + 1) * 100 / VOLUME_STEPS;
    }

    static FrequencyLineMapper of(HearingTestResult result) {
        return new FrequencyLineMapper(result.volumeIndex);
    }

    /** The first volume step of the result's tone. */
    static FrequencyLineMapper firstOf(HearingTestResult result) {
        return new FrequencyLineMapper(0);
    }

    /** The step before the result's; null when the result is its tone's first step. */
    static FrequencyLineMapper previousOf(HearingTestResult result) {
        return result.volumeIndex > 0 ? new FrequencyLineMapper(result.volumeIndex - 1) : null;
    }
}
