package core;

/**
 * Hears how a track match goes: fingerprinting began, a result, or an error.
 */
public interface MatchListener {

    void onFingerprintingStarted();

    void onMatchResult(MatchResult result, boolean isFromPlayer);

    void onMatchError(MatchResult.ErrorReason error);
}
