package o;

import android.app.Activity;
import android.content.Context;

import com.zentevio.R;
import com.zentevio.util.AppSettings;
import com.zentevio.util.UpsellLauncher;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.Serializable;

import analytics.AnalyticsEvent;

/**
 * The upsell that the member's plan warrants: a signed-in member whose plan doesn't play music on
 * demand (a radio-only or free plan) is offered the subscription. Screens carry it in intents.
 */
public class Upsell implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean isEligible(Context context) {
        return AppSettings.isLoggedIn() && !DependenciesManager.get().getEntitlementManager().canStream();
    }

    public boolean shouldShow(Context context) {
        return isEligible(context);
    }

    public String getTitle(Context context) {
        return context.getString(R.string.upsell_notification_title);
    }

    public String getBody(Context context) {
        return context.getString(R.string.upsell_playback_message);
    }

    public String getAction(Context context) {
        return context.getString(R.string.upsell_button_upgrade_today);
    }

    public String getActionText(Context context) {
        return getAction(context);
    }

    public String getSecondaryText(Context context) {
        return context.getString(R.string.upsell_screen_btn_text_maybe_later);
    }

    /** The event that says why the upsell is shown. */
    public AnalyticsEvent getAnalyticsReason(Context context) {
        AnalyticsEvent event = new AnalyticsEvent("upsellReason");
        event.addAttribute("reason", getReportingName(context));
        return event;
    }

    /** The upsell's name in reports: why it is shown. */
    public String getReportingName(Context context) {
        return "noOnDemandPlayback";
    }

    /** Opens the subscription offer; nothing without a screen in front. */
    public void performAction(Activity activity) {
        if (activity != null) {
            UpsellLauncher.launch(activity);
        }
    }
}
