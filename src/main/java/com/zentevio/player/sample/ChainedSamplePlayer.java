/*
 * Plays a list of track samples one after another with the two SamplePlayers from a
 * SamplePlayerResolver. One player holds the head of the list and the other preloads the second
 * entry. next() drops the head, swaps the players and starts the preloaded one, so the list and
 * the players' roles must move together. Volume and repeat count go to both players so they
 * survive a swap. Start, pause and stop are reported to a listener that defaults to a no-op.
 */
package com.zentevio.player.sample;

import android.content.Context;

import com.zentevio.content.Track;
import com.zentevio.util.ListUtils;

import java.util.LinkedList;
import java.util.List;

public class ChainedSamplePlayer {

    /**
     * Index 0 is the current track and index 1 the one preloaded on the next player; a LinkedList
     * keeps removing the head cheap.
     */
    private List<Track> tracks = new LinkedList<>();
    private final SamplePlayerResolver samplePlayerResolver = new SamplePlayerResolver();
    private ChainedSamplePlayerListener listener = ChainedSamplePlayerListener.EMPTY;

    public ChainedSamplePlayer() {}

    public ChainedSamplePlayer(List<Track> tracks) {
        addTracks(tracks);
    }

    public void addTracks(List<Track> tracks) {
        // The current player is prepared only when the list was empty before. The next player is
        // prepared whenever the list had no second entry before, so a newly appended second entry
        // is preloaded right away.
        boolean wasEmpty = ListUtils.isEmpty(this.tracks);
        boolean hadNoNext = getNextTrack() == null;
        this.tracks.addAll(tracks);
        // Example: adding [A, B] to an empty list prepares A on the current player and B on the
        // next; adding C afterwards prepares neither, because B already filled the second slot.
        if (wasEmpty) {
            prepareCurrentTrack();
        }
        if (hadNoNext) {
            prepareNextTrack();
        }
    }

    public List<Track> getTracks() {
        // This returns the live list, not a copy, so changes made through it skip the preparation
        // that addTracks does.
        return tracks;
    }

    public void setListener(ChainedSamplePlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Both players get the limit because they swap roles in next(); otherwise the preloaded sample
     * could repeat a different number of times.
     */
    public void setNumOfTimesToPlayTrack(int timeToPlayTrack) {
        samplePlayerResolver.getCurrentPlayer().setNumOfTimesToPlayTrack(timeToPlayTrack);
        samplePlayerResolver.getNextPlayer().setNumOfTimesToPlayTrack(timeToPlayTrack);
    }

    public void play(Context context) {
        startPlaybackOnCurrentPlayer(context);
    }

    public void next(Context context) {
        // The order matters: drop the finished head, swap so the preloaded player becomes current,
        // and start it. Only then is the now-idle player loaded with the new second entry. With no
        // track left, the dropped head's sample stops and nothing else plays.
        removeCurrentTrack();
        if (tracks.isEmpty()) {
            stop();
            return;
        }
        // Example with [A, B, C]: A is removed, the player holding B becomes current and starts,
        // and the freed player is then loaded with C.
        samplePlayerResolver.switchPlayers();
        startPlaybackOnCurrentPlayer(context);
        prepareNextTrack();
    }

    public void pause() {
        samplePlayerResolver.getCurrentPlayer().pause();
        listener.onPlaybackPaused();
    }

    public void stop() {
        // Only the current player is stopped; the next player keeps its prepared sample.
        samplePlayerResolver.getCurrentPlayer().stop();
        listener.onPlaybackStopped();
    }

    public void clear() {
        // Each SamplePlayer releases its MediaPlayer here and builds a new one lazily if it is
        // used again; the track list is kept.
        samplePlayerResolver.getCurrentPlayer().clear();
        samplePlayerResolver.getNextPlayer().clear();
    }

    public int getCurrentPlaybackPosition() {
        return samplePlayerResolver.getCurrentPlayer().getCurrentPlaybackPosition();
    }

    public int getCurrentPlaybackDuration() {
        return samplePlayerResolver.getCurrentPlayer().getPlaybackDuration();
    }

    public Track getCurrentTrack() {
        if (tracks.isEmpty()) {
            return null;
        }
        return tracks.get(0);
    }

    public void mute() {
        setVolume(0.0f);
    }

    public void unmute() {
        setVolume(1.0f);
    }

    /**
     * Setting both players means the muted or unmuted state still holds after next() swaps them.
     */
    private void setVolume(float volume) {
        samplePlayerResolver.getCurrentPlayer().setVolume(volume);
        samplePlayerResolver.getNextPlayer().setVolume(volume);
    }

    private Track getNextTrack() {
        // With zero or one entries there is no second track to preload.
        if (tracks.isEmpty() || tracks.size() == 1) {
            return null;
        }
        return tracks.get(1);
    }

    private void startPlaybackOnCurrentPlayer(Context context) {
        SamplePlayer currentPlayer = samplePlayerResolver.getCurrentPlayer();
        // onPlaybackStarted fires whenever play returns true, which includes the case where the
        // player only asked to start once its preparation finishes.
        if (currentPlayer.play(context)) {
            listener.onPlaybackStarted(currentPlayer.getTrack());
        }
    }

    private void prepareCurrentTrack() {
        Track currentTrack = getCurrentTrack();
        if (currentTrack == null) {
            return;
        }
        SamplePlayer currentPlayer = samplePlayerResolver.getCurrentPlayer();
        currentPlayer.setTrack(currentTrack);
        currentPlayer.prepare(false);
    }

    private void prepareNextTrack() {
        Track nextTrack = getNextTrack();
        if (nextTrack == null) {
            return;
        }
        SamplePlayer nextPlayer = samplePlayerResolver.getNextPlayer();
        nextPlayer.setTrack(nextTrack);
        nextPlayer.prepare(false);
    }

    private void removeCurrentTrack() {
        // The guard keeps next() on an empty list from throwing; next() then finds the list empty
        // and stops.
        if (!tracks.isEmpty()) {
            tracks.remove(0);
        }
    }
}
