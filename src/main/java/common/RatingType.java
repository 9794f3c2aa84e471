package common;

/**
 * A rating of a track that a station plays.
 */
public enum RatingType {
    LIKE,
    DISLIKE
}
