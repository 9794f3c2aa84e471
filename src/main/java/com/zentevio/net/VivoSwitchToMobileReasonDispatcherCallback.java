package com.zentevio.net;

import com.zentevio.net.response.VivoSwitchTierResponse;

/** Hands a tier-switch answer on: a switch to onSuccess, a refusal with its reason to onNotSwitched. */
class VivoSwitchToMobileReasonDispatcherCallback implements NetworkCallback<VivoSwitchTierResponse> {

    private final VivoSwitchToMobileCallback callback;

    VivoSwitchToMobileReasonDispatcherCallback(VivoSwitchToMobileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(VivoSwitchTierResponse response) {
        if (response != null && response.isSwitched()) {
            callback.onSuccess(response);
        } else {
            callback.onNotSwitched(response == null ? null : response.getReason());
        }
    }

    @Override
    public void onError(Exception ex) {
        callback.onError(ex);
    }
}
