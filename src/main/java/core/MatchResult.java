package core;

/**
 * What a track match came to: one track, a text to search for, or an error.
 */
public class MatchResult {

    public enum ResultType {
        NONE, SUCCESS_SINGLE_TRACK_MATCH, SUCCESS_TEXTUAL_MATCH, ERROR
    }

    public enum ErrorReason {
        NO_MATCH_FOUND, UNABLE_TO_DECODE_STREAM_API_LEVEL_TOO_LOW
    }

    public static final MatchResult EMPTY = new MatchResult(ResultType.NONE, null, null, null);

    public final ResultType type;
    public final MatchedTrack track;
    public final String text;
    public final ErrorReason error;

    private MatchResult(ResultType type, MatchedTrack track, String text, ErrorReason error) {
        this.type = type;
        this.track = track;
        this.text = text;
        this.error = error;
    }

    public MatchResult(ErrorReason error) {
        this(ResultType.ERROR, null, null, error);
    }

    public MatchResult(String trackId, String title, String artistName, String albumId) {
        this(ResultType.SUCCESS_SINGLE_TRACK_MATCH, new MatchedTrack(trackId, title, artistName, albumId), null, null);
    }

    /** A match that only found a text (a stream's title): the app searches for it. */
    public static MatchResult ofText(String text) {
        return new MatchResult(ResultType.SUCCESS_TEXTUAL_MATCH, null, text, null);
    }
}
