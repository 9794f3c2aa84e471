package functional;

/**
 * The one value of a function that has nothing to return.
 */
public enum VoidResult {
    INSTANCE
}
