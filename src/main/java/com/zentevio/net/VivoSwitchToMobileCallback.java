package com.zentevio.net;

import com.zentevio.net.response.VivoSwitchTierResponse;

/** The result of DataService.vivoSwitchTierToMobile: switched, refused with the server's reason, or failed. */
public interface VivoSwitchToMobileCallback extends NetworkCallback<VivoSwitchTierResponse> {

    /** The server answered but did not switch the tier; reason is its error code. */
    void onNotSwitched(String reason);
}
