/*
 * Subscription configuration list plus a status block. Both query methods scan data for entries
 * matching one fixed cobrand, language and country, and compare each entry's Google product ID
 * with the given SKU.
 */
package com.zentevio.net.response;

public class IABSubscriptionConfig {
    public IABSubscriptionConfigData[] data;
    public IABSubscriptionConfigStatus status;

    private class IABSubscriptionConfigStatus {
        public boolean success;
        public String mid;
        public String errorCode;
        public String errorMessage;
        public boolean blocked;
    }

    public static class IABSubscriptionConfigData {
        public boolean active;
        public String googleProductId;
        public String rhapsodyProductId;
        public String cobrandId;
        public String countryCode;
        public String languageCode;
        public String currencyCode;
        public String subscriptionTermCode;
    }

    /**
     * Returns true at the first supported entry whose googleProductId equals sku, whatever its
     * active flag; an empty array gives false.
     */
    public boolean isSupportedSku(String sku) {
        for (IABSubscriptionConfigData subConfig : data) {
            if (isSupported(subConfig)) {
                if (subConfig.googleProductId.equals(sku)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSupported(IABSubscriptionConfigData subConfig) {
        // Putting the literals on the left makes null fields count as unsupported instead of
        // throwing.
        return "40134".equals(subConfig.cobrandId) && "EN".equals(subConfig.languageCode)
                && "US".equals(subConfig.countryCode);
    }

    /**
     * Same scan as isSupportedSku but also requires active, so a matching inactive entry yields
     * false.
     */
    public boolean isActiveSku(String sku) {
        for (IABSubscriptionConfigData subConfig : data) {
            if (isSupported(subConfig)) {
                if (subConfig.googleProductId.equals(sku) && subConfig.active) {
                    return true;
                }
            }
        }
       return false;
    }
}
