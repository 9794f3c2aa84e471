package com.zentevio.earprint.screens.hearingtest;

import java.util.ArrayList;
import java.util.List;

/** What HearingTestController tells the hearing test screen, over the app's event bus. */
public final class HearingTestEvents {

    private HearingTestEvents() {
    }

    /** The test started: the logo can be tapped. */
    public static final class TestStartEvent {
    }

    /** The test is over: the screen moves on. */
    public static final class TestAdvanceEvent {
    }

    public static final class CountdownStartEvent {
    }

    public static final class CountdownStopEvent {
    }

    /** A tone plays, at this frequency and volume. */
    public static final class ToneLevelEvent {
        public final HearingTestResult frequency;

        public ToneLevelEvent(HearingTestResult frequency) {
            this.frequency = frequency;
        }
    }

    /** The headline to show: an index of earprint_hearing_test_headlines. */
    public static final class HeadlineEvent {
        public final int headline;

        public HeadlineEvent(int headline) {
            this.headline = headline;
        }
    }

    /** The volume is checked before the test: its level now and the highest. */
    public static final class VolumeCheckEvent {
        public final int currentVolume;
        public final int maxVolume;

        public VolumeCheckEvent(int currentVolume, int maxVolume) {
            this.currentVolume = currentVolume;
            this.maxVolume = maxVolume;
        }
    }

    /** A frequency was heard: the tones heard so far, and the headline. */
    public static final class HearingTestUpdateEvent {
        private final List<HearingTestResult> results;
        public final int headline;

        public HearingTestUpdateEvent(List<HearingTestResult> results, int headline) {
            this.results = new ArrayList<>(results);
            this.headline = headline;
        }

        public List<HearingTestResult> getResults() {
            return results;
        }
    }

    /** The test is paused: the user continues or quits. */
    public static final class PauseEvent {
        public final int messageResId;

        public PauseEvent(int messageResId) {
            this.messageResId = messageResId;
        }
    }

    /** The volume changed during the test. */
    public static final class VolumeChangedEvent {
    }
}
