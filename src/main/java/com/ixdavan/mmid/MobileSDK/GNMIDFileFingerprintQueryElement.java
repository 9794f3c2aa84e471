package com.ixdavan.mmid.MobileSDK;

/** The fingerprinter's XML (its FP_BLOCKs) as a query's element. */
class GNMIDFileFingerprintQueryElement extends GNQueryElement {

    private final String fingerprint;

    GNMIDFileFingerprintQueryElement(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    @Override
    String formatXML() {
        return "<FINGERPRINT>\n" + fingerprint + "\n</FINGERPRINT>\n";
    }
}
