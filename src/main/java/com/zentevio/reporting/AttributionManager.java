package com.zentevio.reporting;

import android.content.Context;
import android.text.TextUtils;

import com.zentevio.util.Logger;

/**
 * Stand-in for the install-attribution SDK (an ad service, not rebuilt here): init records the
 * build's attribution key; with no key, attribution is off. Nothing is sent anywhere.
 */
public class AttributionManager {

    private String key;

    public void init(Context context, String attributionKey) {
        key = attributionKey;
        Logger.debug("AttributionManager", isEnabled() ? "attribution key set" : "no attribution key; attribution off");
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(key);
    }
}
