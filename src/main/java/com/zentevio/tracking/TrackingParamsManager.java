package com.zentevio.tracking;

import android.content.Context;

import com.zentevio.R;
import com.zentevio.util.AppSettings;

public abstract class TrackingParamsManager {

    /**
     * An install within the last 48 hrs takes precedence, then a launch
     * within the last 48 hrs. Outside of that window an existing install
     * time still selects the install affiliate.
     * If there is no active affiliate then neither affiliate nor campaign params
     * need to be set.
     */
    private static enum AffiliateType {
        INSTALL,
        LAUNCH,
        /**
         * This means that there is no install time
         * and no recent app launch event
         */
        NONE;
    }

    /**
     * currentTime holds the first install time, not the clock. A recent install beats a recent
     * launch, and any older install still beats a stale launch. A time of 0 is never recent, so no
     * install time and no recent launch gives NONE.
     */
    private static AffiliateType resolveAffiliateType() {
        long currentTime = AppSettings.getFirstInstallTime();
        long launchTime = AppSettings.getFirstLaunchTime();
        if (isRecent(currentTime)) {
            return AffiliateType.INSTALL;
        } else if (isRecent(launchTime)) {
            return AffiliateType.LAUNCH;
        } else if (currentTime != 0L) {
            return AffiliateType.INSTALL;
        } else {
            return AffiliateType.NONE;
        }
    }


    /**
     * Only LAUNCH carries a campaign, so buildTag adds a campaign suffix only in that case.
     */
    public static TrackingParams getTrackingParams() {
        AffiliateType type = resolveAffiliateType();
        switch (type) {
            case INSTALL:
                return new TrackingParams(AppSettings.getInstallAffiliate(), null);
            case LAUNCH:
                return new TrackingParams(AppSettings.getLaunchAffiliate(), AppSettings.getLaunchCampaign());
            case NONE:
            default:
                return new TrackingParams(null, null);
        }
    }

    private static boolean isRecent(long time) {
        // 172800000 ms = 48 hrs
        long tolerance = 172800000L;

        long currentTime = System.currentTimeMillis();
        // A time in the future gives a negative delta and counts as recent.
        long delta = currentTime - time;

        // Example: 47 h ago gives delta 169200000 < 172800000, so recent. Exactly 48 h ago is not.
        return delta < tolerance;
    }

    public static class TrackingParams {
        private String referrer;
        private String campaign;

        private TrackingParams(String referrer, String campaign) {
            this.referrer = referrer;
            this.campaign = campaign;
        }


        public String getReferrer() {
            return referrer;
        }

        /**
         * Gives "app_" plus the affiliate resource string, then "_" plus the campaign when one is
         * set, e.g. campaign "spring" adds "_spring".
         */
        public String buildTag(Context context) {
            StringBuilder cpath = new StringBuilder();
            cpath.append("app_").append(context.getString(R.string.affiliate));
            if (campaign != null) {
                cpath.append("_").append(campaign);
            }
            return cpath.toString();
        }

    }
}
