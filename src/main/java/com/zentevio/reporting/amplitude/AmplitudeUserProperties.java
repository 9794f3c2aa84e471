/*
 * Gathers a snapshot of the user's plan, billing, service state, country, locale, screen, network
 * and endless-playback setting into one analytics event, all computed once in the constructor.
 * Each value comes from a private helper or a shared manager reached through DependenciesManager,
 * and is stored under a key from AttributeKeys. The nested Plan enum turns the family and plus
 * flags into one of four plan labels. The event declares support for the logcat reporter type
 * only.
 */
package com.zentevio.reporting.amplitude;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.zentevio.RhapsodyApplication;
import com.zentevio.net.NetworkType;
import com.zentevio.reporting.reporters.EventReporter;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import analytics.AnalyticsEvent;

import java.util.Locale;

public class AmplitudeUserProperties extends AnalyticsEvent {
    /**
     * Maps the two subscription flags to a fixed label; the label strings, not the constant names,
     * are what get reported.
     */
    private enum Plan {
        IndividualNormal("Individual - Normal"),
        IndividualPlus("Individual - Plus"),
        FamilyNormal("Family - Normal"),
        FamilyPlus("Family - Plus");

        private final String value;

        Plan(String value) {
            this.value = value;
        }

        static String toLabel(Plan plan) {
            return plan.value;
        }

        /**
         * Family is tested first, then plus, giving four outcomes: for example isFamily true and
         * isPlus false yields FamilyNormal, labelled "Family - Normal".
         */
        static Plan from(boolean isFamily, boolean isPlus) {
            if (isFamily) {
                if (isPlus) {
                    return FamilyPlus;
                }
                return FamilyNormal;
            } else {
                if (isPlus) {
                    return IndividualPlus;
                }
                return IndividualNormal;
            }
        }
    }

    /**
     * Every value is read at construction time, so a later change of plan, network or settings is
     * not reflected until a new instance is built.
     */
    public AmplitudeUserProperties(final Context context) {
        super("AmplitudeUserProperties");
        // Empties whatever attributes the superclass already holds, so the event carries just the
        // keys added below.
        getAttributes().clear();
        addAttribute(AttributeKeys.appName, getAppName(context));
        addAttribute(AttributeKeys.plan, getPlan());
        addAttribute(AttributeKeys.billingPartner, getBillingPartner());
        addAttribute(AttributeKeys.serviceState, getServiceState());
        addAttribute(AttributeKeys.countryCode, DependenciesManager.get().getGeoManager().getGeoInfo().getCountryCode());
        addAttribute(AttributeKeys.locale, getLocale(context));
        addAttribute(AttributeKeys.screenResolution, getScreenResolution(context));
        addAttribute(AttributeKeys.network, NetworkType.getNetworkType().toString());
        // Added through addBoolean, unlike the string values above, and read from the
        // endless-playback settings path.
        addBoolean(AttributeKeys.endlessPlayback, AppSettings.getBoolean("/Settings/EndlessEnabled"));
    }

    private String getAppName(final Context context) {
        return RhapsodyApplication.getEnvironment().getAppName(context);
    }

    /**
     * Returns the locale's standard string form, such as en_US, or an empty string when the
     * configuration has no locale.
     */
    private String getLocale(final Context context) {
        String locale = "";
        final Locale currentLocale = context.getResources().getConfiguration().locale;
        if (currentLocale != null) {
            locale = currentLocale.toString();
        }
        return locale;
    }

    @Override
    public boolean doesSupportsReporterType(final EventReporter.Type reporterType) {
        if (reporterType == EventReporter.Type.LOGCAT) {
            return  true;
        }
        return false;
    }

    private String getServiceState() {
        return DependenciesManager.get().getStateManager().getServiceState();
    }

    /**
     * A null partner from the settings is reported as "Unknown", so this helper never returns
     * null.
     */
    private String getBillingPartner() {
        String billingPartner = AppSettings.getBillingPartner();
        if (billingPartner == null) {
            billingPartner = "Unknown";
        }

        return billingPartner;
    }

    /**
     * Reads the family flag from the subscription manager and the plus flag from the account
     * manager, then maps the pair through Plan to its label.
     */
    private String getPlan() {
        return Plan.toLabel(Plan.from(DependenciesManager.get().getSubscriptionManager().isFamily(),
                DependenciesManager.get().getAccountManager().isPlusPlan()));
    }

    /**
     * Measures the default display and returns the size in Point's string form; when the display
     * service or the default display is unavailable the result stays an empty string.
     */
    private String getScreenResolution(final Context context) {
        String screenResolution = "";
        final DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            final Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            if (display != null) {
                final Point size = new Point();
                display.getSize(size);
                screenResolution = size.toString();
            }
        }
        return screenResolution;
    }

    /**
     * Attribute names under which the constructor stores each value; the string values are the
     * keys seen in reported events, so changing a value changes the reported key while renaming a
     * field does not.
     */
    public abstract static class AttributeKeys {
        static String appName = "appName";
        public static String plan = "plan";
        static String billingPartner = "billingPartner";
        static String serviceState = "serviceState";
        static String countryCode = "cocat";
        static String locale = "locale";
        static String screenResolution = "screenResolution";
        static String network = "network";
        static String endlessPlayback = "Endless Playback";
    }
}
