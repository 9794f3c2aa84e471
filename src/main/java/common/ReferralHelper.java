package common;

import android.content.Context;
import android.net.Uri;

import com.zentevio.R;

import appcontext.ContextHolder;

/**
 * The refer-a-friend offer: its terms page, and the link a member shares. The link is the app's
 * store page whose install referrer names the offer (utm_source / utm_campaign), which
 * ReferralReceiver stores on the friend's install.
 */
public final class ReferralHelper {

    private ReferralHelper() {
    }

    public static String getTermsUrl() {
        return ContextHolder.get().getString(R.string.refer_a_friend_terms_url);
    }

    public static void requestReferralLink(Context context, LoadCallback<String> callback) {
        String referrer = "utm_source=refer_a_friend&utm_campaign=refer_a_friend";
        callback.onSuccess(new Uri.Builder().scheme("https").authority("play.google.com").path("store/apps/details")
                .appendQueryParameter("id", context.getPackageName())
                .appendQueryParameter("referrer", referrer)
                .build().toString());
    }
}
