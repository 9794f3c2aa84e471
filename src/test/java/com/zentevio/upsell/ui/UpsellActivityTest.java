package com.zentevio.upsell.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.upsell.UpsellReason;
import com.zentevio.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The upsell screen: it says why it is shown, a suspended account's reason wins over the one asked for, and its offer opens the order page. */
@RunWith(RobolectricTestRunner.class)
public class UpsellActivityTest {

    private UpsellActivity open(UpsellReason reason) {
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), UpsellActivity.class);
        UpsellActivity.putReason(intent, reason);
        return Robolectric.buildActivity(UpsellActivity.class, intent).setup().get();
    }

    @Test
    public void downloadReasonShowsTheDownloadMessage() {
        UpsellActivity activity = open(UpsellReason.DOWNLOAD);
        assertEquals(activity.getString(R.string.upsell_download_message),
                ((TextView) activity.findViewById(R.id.upsell_title)).getText().toString());
    }

    @Test
    public void suspendedAccountGetsTheSuspensionScreen() {
        AppSettings.setSuspended(true);
        UpsellActivity.launch(open(UpsellReason.NONE), UpsellReason.ADD_TO_LIBRARY);
        Intent started = shadowOf(androidx.test.core.app.ApplicationProvider.<android.app.Application>getApplicationContext())
                .getNextStartedActivity();
        UpsellActivity suspended = Robolectric.buildActivity(UpsellActivity.class, started).setup().get();

        assertEquals(suspended.getString(R.string.dialog_account_suspended_message),
                ((TextView) suspended.findViewById(R.id.upsell_body)).getText().toString());
        assertEquals(suspended.getString(R.string.account_suspended_update_payment),
                ((TextView) suspended.findViewById(R.id.primary_button)).getText().toString());
    }

    @Test
    public void theOfferOpensTheOrderPageInTheMembersLanguage() {
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            UpsellActivity activity = open(UpsellReason.DOWNLOAD);
            activity.findViewById(R.id.primary_button).performClick();

            Intent order = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, order.getAction());
            assertEquals("de", order.getData().getQueryParameter("l"));
            assertEquals(com.zentevio.RhapsodyApplication.getAppUtils().getVersionName(),
                    order.getData().getQueryParameter("version"));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }
}
