package com.zentevio.activity.signin;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.upsell.ui.UpsellActivity;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The carrier's (AT&T's) sign-in screen, by its own intent (a partner's build names it; this one names none):
 * its offer link opens the offer; at the end of the carrier's provisioning flow it signs the stored carrier
 * member in by itself, and a refused sign-in shows that the carrier has set the account up only in part.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityATTTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = ApplicationProvider.getApplicationContext();

    private SigninActivityATT afterProvisioning(String email, String password) {
        AppSettings.setHasLaunched(true);
        AppSettings.saveSignInEmail(email);
        AppSettings.setPassword(password);
        return Robolectric.buildActivity(SigninActivityATT.class, new Intent(app, SigninActivityATT.class)
                .putExtra("provisioningFlowExitAction", "signin")).setup().get();
    }

    @Test
    public void theOfferLinkOpensTheOffer() {
        SigninActivityATT activity = Robolectric.buildActivity(SigninActivityATT.class).setup().get();

        activity.findViewById(R.id.try_offer_signin_button).performClick();

        assertEquals(UpsellActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedSignInAtTheProvisioningFlowsEndShowsThePartialProvisioningDialog() throws Exception {
        // the carrier's sign-in sends the device's id as its token, which the service refuses
        SigninActivityATT activity = afterProvisioning("ada@example.org", "harbour-lantern-7");

        // the sign-in's failure dialog, then the carrier's
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DependenciesManager.get().getLoginManager().isLoggedIn());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("attPartialProvisionedErrorDialogFragment"));
    }
}
