package com.zentevio.partner;

import com.zentevio.util.AppSettings;

/**
 * The partner's (in-car unit's) settings: whether the content provider answers. It does unless the
 * stored settings switch it off.
 */
public class PartnerSettings {

    public static final String KEY_CONTENT_PROVIDER_DISABLED = "/Settings/Partner/ContentProviderDisabled";

    public boolean isContentProviderEnabled() {
        return !AppSettings.getBoolean(KEY_CONTENT_PROVIDER_DISABLED);
    }
}
