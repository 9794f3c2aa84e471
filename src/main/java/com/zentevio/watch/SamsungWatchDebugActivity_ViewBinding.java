/*
 * Binds the activity's annotated fields and click methods to views inside a given root view, and
 * undoes that in unbind. The constructor looks up each id with Butterknife's required-view
 * helpers. These throw, naming the field or method in the message, when a view is missing or of
 * the wrong type. It keeps the two button views so their listeners can be removed later. unbind is
 * meant to run once after construction. It nulls the four view fields and both listeners, and a
 * second call throws IllegalStateException because target is already null.
 */
package com.zentevio.watch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class SamsungWatchDebugActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; null means the bindings are already released.
     */
    private SamsungWatchDebugActivity target;
    /**
     * Kept only so unbind can detach this button's listener and then drop the reference.
     */
    private View clearLogsView;
    private View sendCredentialsView;

    public SamsungWatchDebugActivity_ViewBinding(SamsungWatchDebugActivity samsungWatchDebugActivity, View view) {
        this.target = samsungWatchDebugActivity;
        samsungWatchDebugActivity.connectionStateTextView = Utils.findRequiredViewAsType(view, R.id.tv_connection_state, "field 'connectionStateTextView'", TextView.class);
        samsungWatchDebugActivity.logsTextView = Utils.findRequiredViewAsType(view, R.id.tv_logs, "field 'logsTextView'", TextView.class);
        samsungWatchDebugActivity.checkSignatureSwitch = Utils.findRequiredViewAsType(view, R.id.switch_check_signature, "field 'checkSignatureSwitch'", SwitchCompat.class);
        samsungWatchDebugActivity.checkSignatureLayout = Utils.findRequiredViewAsType(view, R.id.check_signature_layout, "field 'checkSignatureLayout'", LinearLayout.class);
        View sendCredentialsButton = Utils.findRequiredView(view, R.id.btn_send_credentials, "method 'onSendCredentialsClick'");
        this.sendCredentialsView = sendCredentialsButton;
        // DebouncingOnClickListener ignores taps that arrive in quick succession, so a fast double
        // tap calls onSendCredentialsClick once.
        sendCredentialsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                samsungWatchDebugActivity.onSendCredentialsClick();
            }
        });
        View clearLogsButton = Utils.findRequiredView(view, R.id.btn_clear_logs, "method 'onClearLogsClick'");
        this.clearLogsView = clearLogsButton;
        // Same debouncing as the send button, so a fast double tap clears the logs once.
        clearLogsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                samsungWatchDebugActivity.onClearLogsClick();
            }
        });
    }

    @Override
    public void unbind() {
        SamsungWatchDebugActivity samsungWatchDebugActivity = this.target;
        if (samsungWatchDebugActivity != null) {
            this.target = null;
            samsungWatchDebugActivity.connectionStateTextView = null;
            samsungWatchDebugActivity.logsTextView = null;
            samsungWatchDebugActivity.checkSignatureSwitch = null;
            samsungWatchDebugActivity.checkSignatureLayout = null;
            // The anonymous listeners capture the activity, so removing them stops the buttons
            // from keeping it reachable after unbinding.
            this.sendCredentialsView.setOnClickListener(null);
            this.sendCredentialsView = null;
            this.clearLogsView.setOnClickListener(null);
            this.clearLogsView = null;
            return;
        }
        // Reached only when unbind is called again after a successful unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
