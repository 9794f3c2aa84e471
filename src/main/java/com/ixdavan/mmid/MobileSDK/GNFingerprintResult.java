/*
 * Adds the fingerprint taken from the audio to a result. The copy constructor carries the
 * fingerprint over only when the source is itself a fingerprint result; otherwise it stays null.
 */
package com.ixdavan.mmid.MobileSDK;

/** A result that carries the fingerprint taken from the audio. */
public class GNFingerprintResult extends GNResult {

    private String fingerprintData;

    GNFingerprintResult(GNConfig config) {
    }

    GNFingerprintResult(GNResult result) {
        super(result);
        if (result instanceof GNFingerprintResult) {
            fingerprintData = ((GNFingerprintResult) result).fingerprintData;
        }
    }

    public String getFingerprintData() {
        return fingerprintData;
    }

    /**
     * Package-private, so only SDK code fills in the fingerprint.
     */
    void setFingerprintData(String fingerprintData) {
        this.fingerprintData = fingerprintData;
    }
}
