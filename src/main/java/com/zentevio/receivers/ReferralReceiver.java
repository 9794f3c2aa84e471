/*
 * Parses the install-referrer broadcast's URL-encoded "referrer" extra into key/value pairs, saves
 * the utm_ keys among them to a private SharedPreferences file, and records a partner referral
 * when rhapPartnerCode matches a fixed code. loadReferralParams reads the saved utm values back;
 * the push receiver merges them into the parameters of its openUrl web view.
 */
package com.zentevio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.signin.PreSignInActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import appcontext.ContextHolder;
import com.zentevio.util.AppSettings;
import com.zentevio.util.Logger;
import common.NetworkState;
import o.QueryParams;

public class ReferralReceiver extends BroadcastReceiver {

    private static final String logTag = Logger.createTag();
    /**
     * Acts as a whitelist: other referrer keys are parsed but never saved.
     */
    private static final String[] utmKeys = new String[]{"utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign", "utm_creative"};

    @Override
    public void onReceive(Context context, Intent recdIntent) {
        // Touching the extras unparcels them, so malformed extras are caught here
        try {
            Bundle extras = recdIntent.getExtras();
            if (extras != null) {
                extras.containsKey(null);
            }
        } catch (Exception e) {
            // Any failure while unparcelling drops the broadcast with nothing saved.
            return;
        }
        Map<String, String> params = new HashMap<>();
        String action = recdIntent.getAction();
        if (!action.equals("com.android.vending.INSTALL_REFERRER")) {
            return;
        }
        QueryParams.processReferrer(context, recdIntent);
        String encRef = recdIntent.getStringExtra("referrer");
        // A missing or empty referrer saves nothing and skips the partner check.
        if (encRef != null && encRef.length() != 0) {
            Logger.debug("RhapsodyReferralRec", "Encoded Referrer Received: " + encRef);
            String decRef;
            try {
                // A malformed escape such as a lone % throws IllegalArgumentException and ends
                // handling.
                decRef = URLDecoder.decode(encRef);
            } catch (IllegalArgumentException e) {
                return;
            }
            Logger.debug("RhapsodyRefferalRec", "Decoded Referrer Received: " + decRef);
            // Only pairs that split into exactly two parts are kept, e.g.
            // "utm_source=a&utm_medium=b&x" yields two entries, while "x" or "k=v=w" is skipped; a
            // repeated key keeps its last value.
            String[] decRefParamsArray = decRef.split("&");
            for (String param : decRefParamsArray) {
                String[] keyValue = param.split("=");
                if (keyValue.length == 2) {
                    params.put(keyValue[0], keyValue[1]);
                }
            }
            // Saved before the partner check, so utm values are stored for every decodable
            // referrer.
            saveReferralParams(context, params);
            if (params.containsKey("rhapPartnerCode") && params.get("rhapPartnerCode") != null && params.get("rhapPartnerCode").equals("shazam")) {
                // The still-encoded referrer is stored with an extra action parameter appended.
                AppSettings.setPartnerReferrer(encRef + "&action=com.prirara.intents.MATCH");
                AppSettings.setPartnerCode(params.get("rhapPartnerCode"));
                // PreSignInActivity is started only when offline and an activity is current, and
                // it is started from that activity.
                if (!NetworkState.isConnected(context) && BaseActivity.getCurrent() != null) {
                    BaseActivity.getCurrent().startActivity(new Intent(ContextHolder.get(), PreSignInActivity.class));
                }
            }
        }
    }

    /**
     * Writes only the utm keys present in params; saved values for absent keys stay untouched, and
     * commit writes synchronously.
     */
    public static void saveReferralParams(Context context, Map<String, String> params) {
        SharedPreferences prefs = context.getSharedPreferences("ReferralParamsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : utmKeys) {
            String val = params.get(key);
            if (val != null) {
                editor.putString(key, val);
            }
        }
        editor.commit();
    }

    /**
     * Must use the same file name as saveReferralParams so loads see what was saved.
     */
    private static SharedPreferences getReferralPrefs(Context context) {
        return context.getSharedPreferences("ReferralParamsFile", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new mutable map, empty when nothing was saved, so callers may add their own
     * entries.
     */
    public static Map<String, String> loadReferralParams(Context context) {
        Map<String, String> params = new HashMap<>();
        SharedPreferences prefs = getReferralPrefs(context);
        for (String key : utmKeys) {
            String val = prefs.getString(key, null);
            if (val != null) {
                params.put(key, val);
            }
        }
        return params;
    }
}
