/*
 * Binds MatchedUsersActivity's list, progress bar and error container to views in a source view,
 * and routes clicks on the retry view to onRetry. The retry view is held only in this binding so
 * unbind can detach its listener. unbind nulls the activity's three fields and may run once; a
 * second call throws IllegalStateException.
 */
package com.zentevio.profile.listenernetwork;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.profile.listenernetwork.view.RecommendedUsersLimitedSizeListView;

public class MatchedUsersActivity_ViewBinding implements Unbinder {
    private MatchedUsersActivity target;
    private View retryView;

    public MatchedUsersActivity_ViewBinding(final MatchedUsersActivity target, View source) {
        this.target = target;
        target.recommendedUsersLimitedListView = Utils.findRequiredViewAsType(source, R.id.recommended_users_list, "field 'recommendedUsersLimitedListView'", RecommendedUsersLimitedSizeListView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // The error container is looked up as a plain View with no cast, matching its field type.
        target.loadingErrorContainer = Utils.findRequiredView(source, R.id.error_loading_root, "field 'loadingErrorContainer'");
        View view = Utils.findRequiredView(source, R.id.retry, "method 'onRetry'");
        this.retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetry();
            }
        });
    }

    @Override
    public void unbind() {
        MatchedUsersActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recommendedUsersLimitedListView = null;
        target.progressBar = null;
        target.loadingErrorContainer = null;
        // Detaching the listener stops retry clicks from reaching the activity after unbinding.
        this.retryView.setOnClickListener(null);
        this.retryView = null;
    }
}
