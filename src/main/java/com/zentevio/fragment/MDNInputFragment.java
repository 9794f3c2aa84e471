/*
 * Dialog fragment whose submit button hands a pin value to a listener and then closes. newInstance
 * puts the title into the arguments bundle, which onCreateDialog reads back as the dialog title.
 * It sets the listener directly on the instance. Because the listener is a plain field and not
 * part of the arguments, a recreated dialog has no listener until setListener is called again. On
 * submit, the value from readMdn is checked first, and an empty value leaves the dialog open with
 * no callback.
 */
package com.zentevio.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class MDNInputFragment extends DialogFragment {
    private MdnInputListener listener;

    public interface MdnInputListener {
        void onPinEntered(String pin);
    }

    public static MDNInputFragment newInstance(Activity activity, String title, MdnInputListener listener) {
        MDNInputFragment fragment = new MDNInputFragment();
        Bundle args = createArguments(title);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    private String readMdn() {
        return "1234";
    }

    private static Bundle createArguments(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        return args;
    }

    private String getTitleArgument() {
        // Reads the "title" key written by createArguments; this needs arguments to be set, as
        // newInstance does.
        return (String) getArguments().get("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2130903317, container);
        Button submitButton = (Button) v.findViewById(2131690094);
        // The submit button is the only control wired here.
        submitButton.setOnClickListener(new SubmitClickListener());
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getTitleArgument());
        return dialog;
    }

    public void setListener(MdnInputListener listener) {
        this.listener = listener;
    }

    class SubmitClickListener implements View.OnClickListener {
        private SubmitClickListener() {
        }

        @Override
        public void onClick(View v) {
            String pin = MDNInputFragment.this.readMdn();
            if (!TextUtils.isEmpty(pin)) {
                // With no listener, the dialog still closes on a non-empty value.
                if (MDNInputFragment.this.listener != null) {
                    MDNInputFragment.this.listener.onPinEntered(pin);
                }
                MDNInputFragment.this.dismiss();
            }
        }
    }
}
