package common;

/**
 * How a track match request from a recognition partner ended.
 */
public enum MatchType {
    /** A catalog track was found for the recognised track. */
    RHAPSODY_MATCH,
    /** Nothing in the catalog matched. */
    NO_MATCH_FOUND
}
