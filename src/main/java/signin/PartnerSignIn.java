package signin;

import android.content.Context;
import android.text.TextUtils;

import com.zentevio.R;

/**
 * Sign-in through a partner (a carrier that signs its customers in): on in a partner's build,
 * which names the partner's sign-in screen in config_partner_sign_in_activity; off in this build.
 */
public class PartnerSignIn {

    private final Context context;

    public PartnerSignIn(Context context) {
        this.context = context;
    }

    private String activityClassName() {
        return context.getString(R.string.config_partner_sign_in_activity);
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(activityClassName());
    }

    /** The partner's sign-in screen; only meaningful while isEnabled(). */
    public Class<?> getActivityClass() {
        try {
            return Class.forName(activityClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No partner sign-in screen " + activityClassName(), e);
        }
    }
}
