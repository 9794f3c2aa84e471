package com.zentevio.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the subscription offer (the order path) for an upgrade: the default offer, or the offer
 * page given; a dual-stream or activation offer says so in its query.
 */
public final class UpsellLauncher {

    private UpsellLauncher() {
    }

    public static void launch(Context context) {
        OrderPathHelpers.startOrderPath(context);
    }

    public static void launch(Context context, boolean dualStream, String offerUrl) {
        launch(context, dualStream, false, offerUrl);
    }

    public static void launch(Context context, boolean dualStream, boolean activation, String offerUrl) {
        if (offerUrl == null && !dualStream && !activation) {
            launch(context);
            return;
        }
        Map<String, String> query = new HashMap<>();
        if (dualStream) {
            query.put("offer", "dualStream");
        }
        if (activation) {
            query.put("activation", "true");
        }
        String base = offerUrl != null ? offerUrl
                : com.zentevio.RhapsodyApplication.getEnvironment().resolveBaseUrl(com.zentevio.net.ServerEnvironment.getCurrentServerEnvironment());
        OrderPathHelpers.openOrderPath(context, OrderPathHelpers.buildOrderPath(context, base, query, null),
                OrderPathHelpers.getDefaultHeaders());
    }

    /** The account's management page. */
    public static void launchAccountManagement(Context context) {
        BrowserUtils.openBrowser(context, context.getString(com.zentevio.R.string.url_account_management),
                OrderPathHelpers.getDefaultHeaders());
    }

    /** The account page for an account that signs in with Facebook. */
    public static void launchFacebookAccountManagement(Context context) {
        BrowserUtils.openBrowser(context, context.getString(com.zentevio.R.string.url_account_management_facebook),
                OrderPathHelpers.getDefaultHeaders());
    }

    /** The page where an account without a name gets one. */
    public static void launchRenameAccount(Context context) {
        BrowserUtils.openBrowser(context, context.getString(com.zentevio.R.string.url_rename_account),
                OrderPathHelpers.getDefaultHeaders());
    }
}
