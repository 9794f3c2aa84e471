package com.ixdavan.mmid.MobileSDK;

/** The SDK's checks of its own state: a failed one ends the operation (reported as error 1000). */
final class GNAssert {

    private GNAssert() {
    }

    static void Assert(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException("assertion failed: " + message);
        }
    }
}
