/*
 * Builds the sleep-timer picker dialog as a single-choice list of durations shown through
 * TimerOptionAdapter. It has a confirm button, whose listener gets this fragment and the adapter,
 * and a cancel button, whose listener gets only the fragment. When a non-zero end time has been
 * stored through setSleepEndTime, a non-preset row with the minutes left goes first, ahead of five
 * preset rows from 15 to 120 minutes. The end time, handler and application context are static, so
 * every instance shares them. The context is captured by the first dialog created, and
 * getAppContext returns null before that.
 */
package com.zentevio.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.zentevio.R;
import com.zentevio.fragment.dialog.RhapsodyDialogFragment;

import java.util.ArrayList;
import java.util.List;

import core.CancelTimerListener;
import core.ConfirmTimerListener;
import core.SleepTimerHandler;
import core.TimerItemClickListener;
import core.TimerOptionAdapter;

public class SleepTimerDialogFragment extends RhapsodyDialogFragment {

    /**
     * Created once at class initialisation and shared by all instances; callers reach it only
     * through getTimerHandler.
     */
    private static final Handler timerHandler = new SleepTimerHandler();
    /**
     * End time in the same milliseconds as System.currentTimeMillis; zero means no timer, the
     * value both isSleepTimerSet and onCreateDialog test.
     */
    private static long sleepEndTime;
    private static Context appContext;

    private int selectedIndex;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (appContext == null) {
            // Captured only once; later dialogs keep the context from the first activity that
            // opened one.
            appContext = getActivity().getApplicationContext();
        }

        List<TimerOption> options = new ArrayList<>();
        // Reset on every creation, so the dialog always opens with the first row checked, which is
        // the remaining-time row when a timer is set.
        selectedIndex = 0;

        if (sleepEndTime != 0) {
            // The long difference is divided before the cast, so minutes truncate: an end time
            // 150,000 ms away gives 2, not 2.5.
            int remaining = (int) ((sleepEndTime - System.currentTimeMillis()) / 60000L);
            options.add(new TimerOption(remaining, getString(R.string.sleep_timer_remaining, remaining), false));
        }

        options.add(new TimerOption(15, getString(R.string.sleep_timer_option_15), true));
        options.add(new TimerOption(30, getString(R.string.sleep_timer_option_30), true));
        options.add(new TimerOption(45, getString(R.string.sleep_timer_option_45), true));
        options.add(new TimerOption(60, getString(R.string.sleep_timer_option_60), true));
        options.add(new TimerOption(120, getString(R.string.sleep_timer_option_120), true));

        final TimerOptionAdapter adapter = new TimerOptionAdapter(this, options);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sleep_timer_title);
        builder.setPositiveButton(R.string.sleep_timer_confirm, new ConfirmTimerListener(this, adapter));
        builder.setNegativeButton(R.string.sleep_timer_cancel, new CancelTimerListener(this));

        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new TimerItemClickListener(this, adapter));
        // Pre-checks the row at selectedIndex so single-choice mode starts with one selection;
        // code outside the class changes the index through setSelectedIndex.
        listView.setItemChecked(selectedIndex, true);
        listView.setSelection(selectedIndex);
        builder.setView(listView);

        return builder.create();
    }

    /**
     * Writes the value shared by every instance and returns it unchanged; storing 0 makes
     * isSleepTimerSet false and drops the remaining-time row from the next dialog.
     */
    public static long setSleepEndTime(long sleepEndTime) {
        SleepTimerDialogFragment.sleepEndTime = sleepEndTime;
        return sleepEndTime;
    }

    /**
     * One list row: minutes is its duration, label is its text and also what toString returns, and
     * isPreset is false only for the remaining-time row; the private constructor means only the
     * fragment creates rows.
     */
    public class TimerOption {
        public final int minutes;
        public final String label;
        public final boolean isPreset;

        private TimerOption(int minutes, String label, boolean isPreset) {
            this.minutes = minutes;
            this.label = label;
            this.isPreset = isPreset;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public static int getSelectedIndex(SleepTimerDialogFragment fragment) {
        return fragment.selectedIndex;
    }

    public static int setSelectedIndex(SleepTimerDialogFragment fragment, int i) {
        return fragment.selectedIndex = i;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getTimerHandler() {
        return timerHandler;
    }

    public static boolean isSleepTimerSet() {
        return sleepEndTime != 0;
    }
}
