/*
 * Counts starts of a sample and decides whether it plays again. It repeats without limit, or until
 * the count reaches the limit, which defaults to one play.
 */
package com.zentevio.player.sample;

public class RepeatHandler {

    public static final int NO_PLAY_COUNT_LIMIT = -1;
    private static final int DEFAULT_PLAY_COUNT_LIMIT = 1;

    private int playCount;
    private int playCountLimit = DEFAULT_PLAY_COUNT_LIMIT;

    public void setPlayCountLimit(int playCountLimit) {
        this.playCountLimit = playCountLimit;
    }

    public boolean shouldRepeat() {
        // Example with limit 2: after the first start the count is 1 and 1 < 2 repeats; after the
        // second it is 2 and playback ends.
        return playCountLimit == NO_PLAY_COUNT_LIMIT || playCount < playCountLimit;
    }

    public void reset() {
        playCount = 0;
    }

    public void increasePlayCount() {
        playCount++;
    }
}
