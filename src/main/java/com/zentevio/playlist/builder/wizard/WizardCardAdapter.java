package com.zentevio.playlist.builder.wizard;

import androidx.palette.graphics.Palette;

import com.zentevio.content.Track;
import com.zentevio.view.cardStack.CardStackLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The wizard's cards: the suggested tracks not handled yet, the top card first. While the top card is being handled
 * (swiped away), getTrack(0) is that card and getCurrentTrack() the one under it.
 */
public class WizardCardAdapter implements CardStackLayout.Adapter {

    public interface WizardCardListener {
        /** The track's art is loaded; its colours make the wizard's background. */
        void onTrackImageReady(Track track, Palette image);
    }

    private final List<Track> tracks = new ArrayList<>();
    private final WizardCardListener listener;
    private Track handling;

    public WizardCardAdapter(WizardCardListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return tracks.size();
    }

    @Override
    public List<Track> getTracks() {
        return new ArrayList<>(tracks);
    }

    public void addTracks(List<Track> added) {
        tracks.addAll(added);
    }

    /** The card at the position (0: the one being handled, or else the top card); null past the end. */
    public Track getTrack(int position) {
        if (handling != null) {
            return position == 0 ? handling : position - 1 < tracks.size() ? tracks.get(position - 1) : null;
        }
        return position < tracks.size() ? tracks.get(position) : null;
    }

    public Track getCurrentTrack() {
        return tracks.isEmpty() ? null : tracks.get(0);
    }

    @Override
    public void onTopCardDismissed(Runnable handle) {
        handling = tracks.isEmpty() ? null : tracks.remove(0);
        try {
            handle.run();
        } finally {
            handling = null;
        }
    }
}
