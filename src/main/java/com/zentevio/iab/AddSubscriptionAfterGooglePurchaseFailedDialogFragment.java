/*
 * Shows a non-cancelable alert after adding a subscription for a Google Play purchase fails, with
 * a help link in the message and a Retry button. The user guid, purchase token and product id
 * travel in the fragment arguments, are read back in onCreate, and go to
 * SignInActivity.retryAddSubscription on Retry. onStart then makes the linked message clickable.
 */
package com.zentevio.iab;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.prirara.torraria.R;
import com.zentevio.activity.signin.SignInActivity;
import com.zentevio.fragment.dialog.BaseDialogFragment;

public class AddSubscriptionAfterGooglePurchaseFailedDialogFragment extends BaseDialogFragment {

    private static final String ARG_USER_GUID = "userGuid";
    private static final String ARG_PURCHASE_TOKEN = "purchaseToken";
    private static final String ARG_PRODUCT_ID = "productId";

    private String userGuid;
    private String purchaseToken;
    private String productId;

    /**
     * Stores the values in the arguments Bundle rather than only in fields, so they are restored
     * when the system recreates the fragment; any of them may be null.
     */
    public static AddSubscriptionAfterGooglePurchaseFailedDialogFragment newInstance(String userGuid, String purchaseToken,
                                                                                     String productId) {
        AddSubscriptionAfterGooglePurchaseFailedDialogFragment dialogFragment = new AddSubscriptionAfterGooglePurchaseFailedDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_GUID, userGuid);
        args.putString(ARG_PURCHASE_TOKEN, purchaseToken);
        args.putString(ARG_PRODUCT_ID, productId);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes creation through newInstance; without arguments getArguments() returns null and
        // this throws.
        userGuid = getArguments().getString(ARG_USER_GUID);
        purchaseToken = getArguments().getString(ARG_PURCHASE_TOKEN);
        productId = getArguments().getString(ARG_PRODUCT_ID);
    }

    @Override
    protected AlertDialog onCreateAlertDialog(final androidx.fragment.app.DialogFragment fragment, Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The URL string is formatted into the message, then Linkify turns it into a URL span that
        // the movement method set in onStart can act on.
        String dialogMessage = getString(R.string.google_iab_error_adding_subscription_dialog,
                getString(R.string.google_iab_error_dialog_url));
        SpannableString dialogMessageSS = new SpannableString(dialogMessage);
        Linkify.addLinks(dialogMessageSS, Linkify.WEB_URLS);

        builder.setMessage(dialogMessageSS)
                .setCancelable(false)
                .setPositiveButton(R.string.google_iab_error_dialog_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The activity is looked up at click time; if the fragment is detached or
                        // hosted elsewhere, tapping Retry only closes the dialog.
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null && activity instanceof SignInActivity) {
                            ((SignInActivity)activity).retryAddSubscription(userGuid, purchaseToken, productId);
                        }
                    }
                });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // makes links in the message clickable
        TextView messageText = getDialog().findViewById(android.R.id.message);
        // Runs after super.onStart has shown the dialog, so the message view can be found here.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
