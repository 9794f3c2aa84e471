package common;

/** A track list of a member's taste overlap: it shows whether the overlap gave any tracks. */
public interface OverlapTracksContract {

    /** True: the overlap gave no tracks (the "no shared taste" view shows). */
    void setLoadingState(boolean loading);
}
