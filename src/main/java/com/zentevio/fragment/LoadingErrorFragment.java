/*
 * Shows an error message with an optional retry control. showError only stores the message, the
 * retryable flag and the listener in fields, and onCreateView applies them after ButterKnife binds
 * the views. A showError call therefore affects only a view created after it, and an existing view
 * does not change. Taps on the retry view reach onRetry, which forwards them to the listener if
 * one is set.
 */
package com.zentevio.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class LoadingErrorFragment extends Fragment {

    @Bind({2131689673})
    TextView errorMessageTv;
    String message;
    RetryListener retryListener;

    @Bind({2131689913})
    TextView retryTv;
    boolean retryable;

    public interface RetryListener {
        void onRetryRequested();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2130903207, container, false);
        ButterKnife.bind(this, v);
        this.errorMessageTv.setText(this.message);
        // A non-retryable error hides the retry view; otherwise it keeps its layout visibility.
        if (!this.retryable) {
            this.retryTv.setVisibility(View.GONE);
        }
        return v;
    }

    public void showError(String message, boolean retryable, RetryListener retryListener) {
        this.retryListener = retryListener;
        this.message = message;
        this.retryable = retryable;
    }

    @OnClick({2131689913})
    public void onRetry() {
        // With no listener, a retry tap does nothing.
        if (this.retryListener != null) {
            this.retryListener.onRetryRequested();
        }
    }
}
