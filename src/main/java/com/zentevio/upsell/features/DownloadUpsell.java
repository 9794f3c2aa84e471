package com.zentevio.upsell.features;

import android.content.Context;

import com.zentevio.upsell.UpsellReason;

/** Downloading: a plan with offline play allows it. */
public class DownloadUpsell extends UpsellItem {

    public DownloadUpsell() {
        super(UpsellReason.DOWNLOAD);
    }

    @Override
    public boolean isAllowed(Context context) {
        return entitlements().canDownload();
    }
}
