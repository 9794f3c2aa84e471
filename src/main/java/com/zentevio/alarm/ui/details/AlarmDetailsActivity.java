/*
 * Hosts the alarm details flow. It reads alarmId from the intent extras, asks the view model to
 * load that alarm, and reports a screen view. It then swaps fragments in R.id.fragment_container
 * when the view model fires select-time, select-song or edit-alarm events. Select-song is pushed
 * on top of the current content and the back stack. Select-time and edit-alarm clear the back
 * stack and replace the content.
 */
package com.zentevio.alarm.ui.details;

import com.zentevio.reporting.event.screen.Screen;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.f2prateek.dart.Dart;
import com.prirara.torraria.R;
import com.zentevio.alarm.ui.details.edit.EditAlarmFragment;
import com.zentevio.alarm.ui.details.selectsong.SelectSongFragment;
import com.zentevio.alarm.ui.details.selecttime.SelectTimeFragment;
import base.BaseViewModelActivity;

import com.zentevio.common.ui.FragmentScreen;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.reporting.events.screen.ScreenViewEvent;

import java.util.List;

public class AlarmDetailsActivity extends BaseViewModelActivity<AlarmDetailsViewModel> {

    /**
     * Filled from the "alarmId" extra by Dart.inject; stays null when the extra is absent.
     */
    Integer alarmId;

    @Override protected Class<AlarmDetailsViewModel> getViewModelClass() {
        return AlarmDetailsViewModel.class;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadAlarm and getReportingScreen, which both read alarmId.
        Dart.inject(this);
        bindViewModel(viewModel);

        setupActionBar();
        getToolbarHelper().apply();
        // After popping back from a pushed fragment, showMainFragment marks the container's
        // fragment visible again.
        getSupportFragmentManager().addOnBackStackChangedListener(this::showMainFragment);
        viewModel.loadAlarm(alarmId);
        getDependencies().getEventReporter().reportEvent(new ScreenViewEvent(getReportingScreen()));
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_text, menu);
        return true;
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts like back, so it pops a pushed fragment before
                // leaving the screen.
                onBackPressed();
                return true;
        }
        return false;
    }

    protected Screen getReportingScreen() {
        // Both null and 0 count as creating a new alarm.
        if (alarmId != null && alarmId != 0) {
            return Screen.ALARM_DETAILS;
        } else {
            return Screen.ALARM_CREATE;
        }
    }

    @Override protected void onStop() {
        // The view model is told to stop before the activity's own onStop runs.
        viewModel.onStop();
        super.onStop();
    }

    private void showFragment(FragmentScreen screen) {
        FragmentManager fm = getSupportFragmentManager();

        // Existing fragments are marked not visible before the new one is added on top;
        // showMainFragment undoes this after a pop.
        hideFragments(fm);
        fm.beginTransaction()
                .add(R.id.fragment_container, screen)
                .addToBackStack((String) null)
                .commit();
    }

    private void replaceFragment(FragmentScreen screen) {
        FragmentManager fm = getSupportFragmentManager();
        // Clears the back stack first so the replacement does not sit on top of pushed entries.
        popBackStack(fm);

        fm.beginTransaction()
                .replace(R.id.fragment_container, screen)
                .commit();
    }

    private void hideFragments(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            fragment.setUserVisibleHint(false);
        }
    }

    private void popBackStack(FragmentManager fm) {
        // Reads the count once, because each popBackStack() call only queues one pop.
        for (int i = 0, count = fm.getBackStackEntryCount(); i < count; i++) {
            fm.popBackStack();
        }
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_fragment_container;
    }

    private void setupActionBar() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }

    }

    private void bindViewModel(AlarmDetailsViewModel viewModel) {
        bindBaseViewModel(viewModel);
        viewModel.events.getSelectTimeEvent().observe(this, this::showSelectTime);
        viewModel.events.getSelectSongEvent().observe(this, this::showSelectSong);
        viewModel.events.getEditAlarmEvent().observe(this, this::showEditAlarm);
    }

    private void showSelectTime(Void aVoid) {
        // The Void argument is ignored; the event carries no data.
        replaceFragment(new SelectTimeFragment());
    }

    private void showSelectSong(Void aVoid) {
        showFragment(new SelectSongFragment());
    }

    private void showEditAlarm(Void aVoid) {
        replaceFragment(new EditAlarmFragment());
    }

    @Override public boolean shouldShowMiniPlayer() {
        return false;
    }

    @Override public boolean isDrawerEnabled() {
        return false;
    }

    private void showMainFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Marks whichever fragment is now in the container as visible, undoing hideFragments.
        fragment.setUserVisibleHint(true);
    }
}
