package model;

import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;

/** The new releases' sampler: one track of each of the newest albums, in the albums' order. */
public class NewReleaseSampler {

    private final List<Track> tracks;

    public NewReleaseSampler(List<Track> tracks) {
        this.tracks = tracks == null ? new ArrayList<>() : tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
