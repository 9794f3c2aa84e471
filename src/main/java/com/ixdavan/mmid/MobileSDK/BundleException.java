package com.ixdavan.mmid.MobileSDK;

/** A local lookup bundle that can't be read. */
class BundleException extends Exception {

    BundleException(String message) {
        super(message);
    }
}
