// Stand-in for the hearing-test SDK's native library (libome, reached through JNI): the native
// hearing test and earprint filter aren't rebuilt. The hearing test steps through a fixed set of
// frequencies per ear, raising the volume until the tone is heard; the profile it yields holds the
// volume index heard for each ear and frequency. Audio passes through unchanged.
package com.torderia.sdk;

class OmeJniApi {
    static final int STEP_IDLE = 0;
    static final int STEP_CHANNEL_TEST = 4;
    static final int STEP_FINISHED = 8;
    static final int FREQUENCIES = 6;
    static final int VOLUMES = 10;

    private static int step = STEP_IDLE;
    private static int firstChannel;
    private static int channel;
    private static int frequency;
    private static int volume;
    private static byte[] thresholds = new byte[2 * FREQUENCIES];
    private static byte[] latestProfile;
    private static byte[] currentProfile;
    private static boolean filterOn;

    static synchronized OmeHearingTestState ome_hearing_test_start(int startingChannel) {
        step = STEP_CHANNEL_TEST;
        firstChannel = startingChannel;
        channel = startingChannel;
        frequency = 0;
        volume = 0;
        thresholds = new byte[2 * FREQUENCIES];
        return state();
    }

    /** The tone played to its end without being heard: the next one is louder. */
    static synchronized OmeHearingTestState ome_hearing_test_file_playback_done() {
        if (step != STEP_CHANNEL_TEST) return state();
        if (volume + 1 < VOLUMES) {
            volume++;
            return state();
        }
        return record(VOLUMES);
    }

    static synchronized OmeHearingTestState ome_hearing_test_heard_sound() {
        if (step != STEP_CHANNEL_TEST) return state();
        return record(volume);
    }

    static synchronized void ome_hearing_test_stop() {
        step = STEP_IDLE;
    }

    private static OmeHearingTestState record(int heardAt) {
        thresholds[channel * FREQUENCIES + frequency] = (byte) heardAt;
        volume = 0;
        if (++frequency < FREQUENCIES) return state();
        frequency = 0;
        if (channel == firstChannel) {
            channel = 1 - firstChannel;
        } else {
            step = STEP_FINISHED;
            latestProfile = thresholds.clone();
        }
        return state();
    }

    private static OmeHearingTestState state() {
        return new OmeHearingTestState(step, channel, frequency, volume);
    }

    static synchronized int ome_earprint_manager_get_latest_hearing_test_profile(byte[] buffer) {
        if (latestProfile == null) return 0;
        int size = Math.min(buffer.length, latestProfile.length);
        System.arraycopy(latestProfile, 0, buffer, 0, size);
        return size;
    }

    static synchronized boolean ome_earprint_manager_set_current_profile(byte[] profile) {
        if (profile == null || profile.length == 0) return false;
        currentProfile = profile.clone();
        return true;
    }

    static synchronized void ome_earprint_manager_set_empty_profile() {
        currentProfile = null;
    }

    static void ome_process_buffer(byte[] buffer, int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > buffer.length) {
            throw new ArrayIndexOutOfBoundsException(offset + length);
        }
    }

    static synchronized void ome_filter_enable(boolean on) {
        filterOn = on;
    }

    static synchronized void ome_reset_process() {
    }
}
