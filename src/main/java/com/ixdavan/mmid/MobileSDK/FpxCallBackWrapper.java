package com.ixdavan.mmid.MobileSDK;

/** Hands a stream session's progress to its result receiver, where it hears status; debug goes to the log. */
class FpxCallBackWrapper implements FPXCallback {

    private final GNSearchResultReady resultReady;
    private final GNConfig config;

    FpxCallBackWrapper(GNSearchResultReady resultReady, GNConfig config) {
        this.resultReady = resultReady;
        this.config = config;
    }

    @Override
    public void fpxStatusUpdate(GNStatusEnum statusType, String statusMsg, int percentComplete) {
        if (resultReady instanceof GNOperationStatusChanged) {
            ((GNOperationStatusChanged) resultReady).GNStatusChanged(new GNStatus(statusType, statusMsg, percentComplete));
        }
    }

    @Override
    public void fpxDebugMsg(String msg) {
        config.appendToDebugLog(msg);
    }
}
