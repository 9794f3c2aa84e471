package com.ixdavan.mmid.MobileSDK;

/** One progress report: the stage, its message and how much of it is done. */
public class GNStatus {

    private final GNStatusEnum status;
    private final String message;
    private final int percentDone;

    GNStatus(GNStatusEnum status, String message, int percentDone) {
        this.status = status;
        this.message = message;
        this.percentDone = percentDone;
    }

    public GNStatusEnum getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getPercentDone() {
        return percentDone;
    }
}
