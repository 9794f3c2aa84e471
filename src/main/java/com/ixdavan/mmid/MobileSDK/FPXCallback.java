package com.ixdavan.mmid.MobileSDK;

/** Where the fingerprinter and the webservice calls report progress and debug messages. */
interface FPXCallback {

    void fpxStatusUpdate(GNStatusEnum statusType, String statusMsg, int percentComplete);

    void fpxDebugMsg(String msg);
}
