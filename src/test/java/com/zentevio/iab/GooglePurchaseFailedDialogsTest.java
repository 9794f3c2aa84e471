package com.zentevio.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.zentevio.activity.signin.SignInActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialogs after a Google purchase whose sign-in failed (their only host, the older pre-sign-in screen, is out of the
 * build: shown by their own starters on a sign-in host): the message points to the help page, and "Try again" signs the
 * purchase's account in again.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePurchaseFailedDialogsTest {

    /** A sign-in screen as the dialogs find it: it records the retries. */
    public static class SignInHost extends FragmentActivity implements SignInActivity {
        final List<String> signIns = new ArrayList<>();

        @Override
        public void loginWithGuid(String guid) {
            signIns.add(guid);
        }

        @Override
        public void addSubscriptionAfterPurchase(String userGuid, String purchaseToken, String productId) {
        }
    }

    @Test
    public void tryAgainSignsThePurchasesAccountInAgain() {
        SignInHost host = Robolectric.buildActivity(SignInHost.class).setup().get();

        AutoSignInAfterGooglePurchaseFailedDialogFragment.newInstance("guid-1").show(host.getSupportFragmentManager(), "failed");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains(host.getString(com.prirara.torraria.R.string.google_iab_error_dialog_url)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("guid-1"), host.signIns);
    }
}
