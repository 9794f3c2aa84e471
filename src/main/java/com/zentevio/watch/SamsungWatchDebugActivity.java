/*
 * Debug screen that shows a connection flag and a log text taken from its view model, and passes
 * two button taps back to it. The base class calls getViewModelClass and getLayoutResId;
 * super.onCreate must run first because the lines after it use viewModel and the bound views. Both
 * observers use this activity as lifecycle owner, so updates stop with it. Taps reach the click
 * methods through the generated binding class. The signature-check section is hidden once in
 * onCreate.
 */
package com.zentevio.watch;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;

import base.BaseViewModelActivity;

public class SamsungWatchDebugActivity extends BaseViewModelActivity<SamsungWatchDebugViewModel> {

    @BindView(R.id.check_signature_layout)
    LinearLayout checkSignatureLayout;
    @BindView(R.id.switch_check_signature)
    SwitchCompat checkSignatureSwitch;
    @BindView(R.id.tv_connection_state)
    TextView connectionStateTextView;
    @BindView(R.id.tv_logs)
    TextView logsTextView;

    @Override
    protected boolean isAvailableWhileSignedOut() {
        return true;
    }

    @Override
    protected Class<SamsungWatchDebugViewModel> getViewModelClass() {
        return SamsungWatchDebugViewModel.class;
    }

    protected boolean shouldShowOfflineBar() {
        return false;
    }

    @Override
    public boolean shouldShowBottomNav() {
        return false;
    }

    @OnClick(R.id.btn_clear_logs)
    public void onClearLogsClick() {
        viewModel.clearLogs();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each emitted connection value becomes label text through showConnectionState.
        viewModel.getConnectionState().observe(this, this::showConnectionState);
        // Every log update replaces the whole TextView text rather than appending to it.
        viewModel.getLogs().observe(this, logsTextView::setText);
        // Runs after super.onCreate, since it uses the bound checkSignatureLayout.
        hideSignatureCheck();
    }

    @OnClick(R.id.btn_send_credentials)
    public void onSendCredentialsClick() {
        viewModel.sendCredentials();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_debug_samsung_watch;
    }

    private void showConnectionState(boolean connected) {
        // true shows "Connected", false shows "Disconnected".
        connectionStateTextView.setText(connected ? "Connected" : "Disconnected");
    }

    private void hideSignatureCheck() {
        // GONE, so the layout, including the signature switch inside it, is hidden and takes no
        // space.
        checkSignatureLayout.setVisibility(View.GONE);
    }
}
