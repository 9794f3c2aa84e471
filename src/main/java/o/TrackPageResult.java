package o;

import com.zentevio.content.Track;

import java.util.List;

import common.PageResult;

/**
 * A page of tracks with the total count of the list.
 */
public class TrackPageResult extends PageResult<Track> {

    public TrackPageResult(List<Track> tracks, int totalCount) {
        super(tracks, totalCount);
    }
}
