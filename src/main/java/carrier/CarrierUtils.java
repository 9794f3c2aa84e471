package carrier;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zentevio.R;

import java.util.Arrays;

import appcontext.ContextHolder;

/**
 * Carrier facts of this build (values/config_account.xml) and of the device's SIM: a carrier
 * build carries a partner carrier's sign-up and branding; the primary and secondary carriers are
 * told apart by the SIM operator's MCC and MNC.
 */
public final class CarrierUtils {

    private CarrierUtils() {
    }

    private static boolean bool(int resId) {
        return ContextHolder.get().getResources().getBoolean(resId);
    }

    public static boolean isCarrierBuild() {
        return bool(R.bool.config_carrier_build);
    }

    public static boolean hasCarrierBranding() {
        return bool(R.bool.config_carrier_branding);
    }

    public static boolean isAlternateBrand() {
        return bool(R.bool.config_alternate_brand);
    }

    public static boolean isCarrierSignUpEnabled() {
        return bool(R.bool.config_carrier_sign_up);
    }

    public static boolean isPrimaryCarrier(Context context) {
        return isSimOperatorIn(context, R.array.config_primary_carrier_mccmnc);
    }

    public static boolean isSecondaryCarrier(Context context) {
        return isSimOperatorIn(context, R.array.config_secondary_carrier_mccmnc);
    }

    private static boolean isSimOperatorIn(Context context, int arrayResId) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        return operator != null && !operator.isEmpty()
                && Arrays.asList(context.getResources().getStringArray(arrayResId)).contains(operator);
    }
}
