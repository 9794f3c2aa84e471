/*
 * Builds one synthetic FLAC track for playback testing. The private constructor makes a bundle
 * with fixed test ids, then builds the track from the given URL and audio values. getTrackList
 * returns a one-item list holding that track. createForFLAC is the only way to get an instance,
 * since PlayContextFactory has no TEST_URL case.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Single;


import android.content.Context;
import android.content.Intent;

import com.zentevio.util.ListUtils;

import com.zentevio.content.TrackMediaInfo;
import com.zentevio.content.Track;

import java.util.List;

public class TestUrlPlayContext extends AbstractPlayContext implements PlayContext {

    private final Track testTrack;

    private TestUrlPlayContext(String url, String extension, int bitrate, int bitDepth, int frequency) {
        super(AbstractPlayContext.buildDefaultBundle(
                "tra.test",
                "Test Track",
                false
        ));
        // Must run after super: createTestTrack reads getContentId() and getContentName(), which
        // the superclass fills from the bundle.
        testTrack = createTestTrack(url, extension, bitrate, bitDepth, frequency);
    }

    public static TestUrlPlayContext createForFLAC() {
        return new TestUrlPlayContext(
                "https://secure-static.example/sweep-1k-32k-2496.flac",
                "FLAC",
                96_000,
                24,
                96_000
        );
    }

    private Track createTestTrack(String url, String extension, int bitrate, int bitDepth, int frequency) {
        // The extension fills both string slots of MediaFormat. The URL is stored as the FLAC URL
        // whatever extension is passed.
        TrackMediaInfo mediaInfo = new TrackMediaInfo(null, new TrackMediaInfo.MediaFormat(extension, bitrate, extension));
        mediaInfo.setFlacUrl(url);
        Track track = new Track(
                getContentId(),
                getContentName(),
                "alb.test",
                "Test Album",
                "art.test",
                "Test Artist",
                "",
                0,
                0,
                40,
                null,
                null,
                2,
                0,
                null,
                mediaInfo
        );
        // Format, bitrate, bit depth and sample rate are also set directly on the track, not only
        // inside its media info.
        track.setFormat(extension);
        track.setBitrate(bitrate);
        track.setBitDepth(bitDepth);
        track.setSampleRate(frequency);
        return track;
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        return null;
    }

    @Override
    public Type getType() {
        return Type.TEST_URL;
    }

    @Override
    public Single<List<Track>> getTrackList() {
        return Single.just(ListUtils.wrap(testTrack));
    }
}
