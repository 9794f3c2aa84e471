package com.ixdavan.mmid.MobileSDK;

/** Implemented beside a result-ready interface, hears an operation's progress. */
public interface GNOperationStatusChanged {

    void GNStatusChanged(GNStatus status);
}
