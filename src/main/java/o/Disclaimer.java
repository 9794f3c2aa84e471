package o;

import android.content.Context;

import com.zentevio.R;

/** The fine print under an upsell's offer: how the subscription is billed. */
public final class Disclaimer {

    private Disclaimer() {
    }

    public static String getText(Context context) {
        return context.getString(R.string.upsell_disclaimer);
    }
}
