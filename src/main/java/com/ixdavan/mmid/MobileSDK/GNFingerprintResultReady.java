package com.ixdavan.mmid.MobileSDK;

/** Receives a fingerprint operation's result, on the main thread. */
public interface GNFingerprintResultReady {

    void GNResultReady(GNFingerprintResult result);
}
