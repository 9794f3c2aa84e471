package vivo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zentevio.net.DataService;
import com.zentevio.net.VivoSwitchToMobileCallback;
import com.zentevio.net.response.VivoSwitchTierResponse;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The carrier's (Vivo's) tier switch of the signed-in member: the switch to the mobile tier is asked
 * of the data service (DataService.vivoSwitchTierToMobile); its answers reach the screen on the main
 * thread until release().
 */
public final class VivoTierSwitcher {

    private static Activity host;

    private VivoTierSwitcher() {
    }

    /**
     * Asks for the switch of the member with the given guid (null: the signed-in member's); with no
     * member to switch, onNoMember runs and nothing is asked.
     */
    public static void switchTier(Context context, boolean forceSwitch, VivoSwitchToMobileCallback callback,
            String guid, Runnable onNoMember) {
        String member = guid != null ? guid : AppSettings.getUserGuid();
        if (TextUtils.isEmpty(member)) {
            onNoMember.run();
            return;
        }
        DependenciesManager.get().getVivoService().vivoSwitchTierToMobile(context, member, forceSwitch, callback);
    }

    /** The switch's answer for the screen: onSwitched after a switch, onFailed after a refusal or an error. */
    public static VivoSwitchToMobileCallback createSwitchCallback(Activity activity, Runnable onSwitched,
            Runnable onFailed) {
        host = activity;
        return new VivoSwitchToMobileCallback() {
            @Override
            public void onSuccess(VivoSwitchTierResponse response) {
                post(onSwitched);
            }

            @Override
            public void onNotSwitched(String reason) {
                post(onFailed);
            }

            @Override
            public void onError(Exception ex) {
                post(onFailed);
            }
        };
    }

    /**
     * The member leaves the switch: the tier stays as it is. The service has no call for declining
     * (only the switch itself), so nothing is asked of it; onCancelled runs.
     */
    public static void confirmCancel(Activity activity, DataService vivoService, Runnable onCancelled,
            Runnable onFailed) {
        activity.runOnUiThread(onCancelled);
    }

    /** Drops the screen: answers that arrive later reach nobody. */
    public static void release() {
        host = null;
    }

    private static void post(Runnable action) {
        Activity activity = host;
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }
}
