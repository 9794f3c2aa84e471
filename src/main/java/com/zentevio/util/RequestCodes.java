package com.zentevio.util;

/**
 * Request codes of the screens that the sign-in and purchase screens start for a result.
 */
public final class RequestCodes {

    /** The order path (the service's sign-up and purchase pages). */
    public static final int ORDER_PATH = 4001;

    /** The store's purchase flow, as the sign-in screens receive its result. */
    public static final int GOOGLE_PURCHASE = Purchase.BUY_SUBSCRIPTION;

    private RequestCodes() {
    }

    public static final class Purchase {

        /** The store's subscription purchase, which IABManager starts. */
        public static final int BUY_SUBSCRIPTION = 4002;

        private Purchase() {
        }
    }
}
