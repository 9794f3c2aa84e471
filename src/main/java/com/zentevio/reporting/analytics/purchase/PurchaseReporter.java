package com.zentevio.reporting.analytics.purchase;

import android.content.Context;

import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.AmplitudeEvent;
import com.zentevio.reporting.amplitude.events.EventName;

/** Reports that a subscription purchase starts (the app store's purchase screen opens). */
public class PurchaseReporter {

    public PurchaseReporter(Context context) {
    }

    public void report() {
        AmplitudeTracker.track(new AmplitudeEvent(EventName.SIGN_UP_SUBSCRIPTION_DETAILS_PURCHASE_STARTED));
    }
}
