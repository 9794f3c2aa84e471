package com.zentevio.net.response;

/** The answer of the auth server's tier switch (/v3/vivo/switch): switched, or the reason it was not. */
public class VivoSwitchTierResponse {

    private final boolean switched;
    private final String reason;

    public VivoSwitchTierResponse(boolean switched, String reason) {
        this.switched = switched;
        this.reason = reason;
    }

    public boolean isSwitched() {
        return switched;
    }

    public String getReason() {
        return reason;
    }
}
