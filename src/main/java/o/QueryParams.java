package o;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import appcontext.ContextHolder;

/**
 * The install referrer's query parameters (campaign tracking), kept so that the order path's pages
 * carry them: ReferralReceiver stores them, OrderPathWebView appends them to each URL it loads.
 */
public final class QueryParams {

    private static final String PREFS_NAME = "QueryParams";

    private QueryParams() {
    }

    /** Keeps each name=value pair of the referrer extra, replacing what an earlier referrer left. */
    public static void processReferrer(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        for (String param : Uri.decode(referrer).split("&")) {
            String[] keyValue = param.split("=", 2);
            if (keyValue.length == 2 && !keyValue[0].isEmpty()) {
                editor.putString(keyValue[0], keyValue[1]);
            }
        }
        editor.apply();
    }

    /** The stored parameters, as name and value (still encoded, as the referrer gave them). */
    public static List<Pair<String, String>> getAll() {
        List<Pair<String, String>> params = new ArrayList<>();
        Context context = ContextHolder.get();
        if (context == null) {
            return params;
        }
        for (java.util.Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            params.add(new Pair<>(entry.getKey(), String.valueOf(entry.getValue())));
        }
        return params;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
