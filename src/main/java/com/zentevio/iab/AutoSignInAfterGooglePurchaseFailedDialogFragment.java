/*
 * Shows a non-cancelable alert after signing in following a Google Play purchase fails, with a
 * help link in the message and a Retry button. The user guid is carried in the fragment arguments,
 * read back in onCreate, and passed to SignInActivity.retryAutoSignIn on Retry.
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

public class AutoSignInAfterGooglePurchaseFailedDialogFragment extends BaseDialogFragment {

    private static final String ARG_USER_GUID = "userGuid";

    private String userGuid;

    /**
     * Keeping the guid in the arguments Bundle lets it survive fragment recreation.
     */
    public static AutoSignInAfterGooglePurchaseFailedDialogFragment newInstance(String userGuid) {
        AutoSignInAfterGooglePurchaseFailedDialogFragment dialogFragment = new AutoSignInAfterGooglePurchaseFailedDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_GUID, userGuid);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires newInstance; a fragment without arguments throws here.
        userGuid = getArguments().getString(ARG_USER_GUID);
    }

    @Override
    protected AlertDialog onCreateAlertDialog(final androidx.fragment.app.DialogFragment fragment, Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String dialogMessage = getString(R.string.google_iab_error_signing_in_dialog, getString(R.string.google_iab_error_dialog_url));
        SpannableString dialogMessageSS = new SpannableString(dialogMessage);
        // Only web URLs are linked, so the formatted URL string becomes the clickable part of the
        // message.
        Linkify.addLinks(dialogMessageSS, Linkify.WEB_URLS);

        builder.setMessage(dialogMessageSS)
                .setCancelable(false)
                .setPositiveButton(R.string.google_iab_error_dialog_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry has effect only when the fragment is still attached to a
                        // SignInActivity; otherwise the dialog just closes.
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null && activity instanceof SignInActivity) {
                            ((SignInActivity)activity).retryAutoSignIn(userGuid);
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
        // Set after super.onStart, once the dialog and its message view exist.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
