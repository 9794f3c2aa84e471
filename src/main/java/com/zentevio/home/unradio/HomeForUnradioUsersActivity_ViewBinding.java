/*
 * Connects the history and create-station buttons to the activity's openHistory and
 * openCreateStation methods, and removes those listeners again on unbind. It keeps both button
 * views so that unbind can clear them. unbind may run only once.
 */
package com.zentevio.home.unradio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class HomeForUnradioUsersActivity_ViewBinding implements Unbinder {
    private HomeForUnradioUsersActivity activity;
    private View historyButton;
    private View createStationButton;

    public HomeForUnradioUsersActivity_ViewBinding(HomeForUnradioUsersActivity activity, View source) {
        this.activity = activity;
        // findRequiredView fails at bind time if the button is missing from the source view.
        View historyView = Utils.findRequiredView(source, R.id.btn_history, "method 'openHistory'");
        this.historyButton = historyView;
        // DebouncingOnClickListener ignores repeat clicks that arrive too quickly, so a double tap
        // opens the history screen only once.
        historyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.openHistory();
            }
        });
        View createStationView = Utils.findRequiredView(source, R.id.btn_create_station, "method 'openCreateStation'");
        this.createStationButton = createStationView;
        createStationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.openCreateStation();
            }
        });
    }

    @Override
    public void unbind() {
        if (activity != null) {
            // Clearing activity first means any second unbind reaches the exception below.
            this.activity = null;
            this.historyButton.setOnClickListener(null);
            this.historyButton = null;
            this.createStationButton.setOnClickListener(null);
            this.createStationButton = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
