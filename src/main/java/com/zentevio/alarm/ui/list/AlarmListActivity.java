/*
 * Screen that lists the user's alarms. On create it adds a floating add button, reports a screen
 * view and attaches the adapter to the recycler view. It then subscribes to the view model's full
 * list and to its added, removed, changed and empty-state streams, and asks the view model to
 * load. Row switch changes arrive through AlarmToggleListener and go to the view model. Tapping a
 * row or an add control opens the details editor for a result, and a deletion reported back is
 * passed to the view model.
 */
package com.zentevio.alarm.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prirara.torraria.R;
import com.zentevio.alarm.model.Alarm;
import base.BaseViewModelActivity;

import com.zentevio.alarm.ui.details.AlarmDetailsActivity$$IntentBuilder;
import com.zentevio.alarm.ui.details.AlarmDetailsViewModel;
import com.zentevio.common.ui.BaseViewModel;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.screen.ScreenViewEvent;
import com.zentevio.util.ListUtils;
import com.zentevio.util.view.ViewUtils;

import java.util.List;

public class AlarmListActivity extends BaseViewModelActivity<AlarmListViewModel> implements AlarmViewHolder.AlarmToggleListener {
    private FloatingActionButton addButton;
    /**
     * The adapter is given this activity, which implements AlarmToggleListener for the rows'
     * switches.
     */
    private AlarmListAdapter alarmAdapter = new AlarmListAdapter(this);
    @BindView(R.id.empty_alarms_layout)
    View emptyAlarmsLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected Class<AlarmListViewModel> getViewModelClass() {
        return AlarmListViewModel.class;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.addButton = addFloatingActionButton(R.drawable.ic_plus_white, view -> openNewAlarm());
        getDependencies().getEventReporter().reportEvent((ReportingEvent) new ScreenViewEvent(getReportingScreen()));
        setupRecyclerView();
        observeViewModel(viewModel);
        // Loading starts only after the adapter is attached and every observer is registered.
        viewModel.loadAlarms();
    }

    @Override
    protected void onPause() {
        viewModel.onScreenPaused();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The editor reports a deleted alarm with this result code.
        if (requestCode == 1235 && resultCode == AlarmDetailsViewModel.RESULT_DELETED) {
            // The deleted id comes from the result extra, and getIntExtra yields 0 when that extra
            // is missing.
            viewModel.deleteAlarm(intent.getIntExtra(AlarmDetailsViewModel.EXTRA_DELETE_ID, 0));
        }
    }

    protected Screen getReportingScreen() {
        return Screen.ALARM_LIST;
    }

    @Override
    public boolean hasNavigationBar() {
        return false;
    }

    @Override
    public void onAlarmActivated(Alarm alarm) {
        viewModel.activateAlarm(alarm);
    }

    @Override
    public void onAlarmDeactivated(Alarm alarm) {
        viewModel.deactivateAlarm(alarm);
    }

    @OnClick({2131361939})
    public void onAddClick() {
        launchAlarmEditor();
    }

    private void setupRecyclerView() {
        this.alarmAdapter.setOnAlarmClickListener(alarm -> openAlarmEditor(alarm));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        this.recyclerView.setAdapter(this.alarmAdapter);
    }

    private void observeViewModel(AlarmListViewModel alarmListViewModel) {
        bindBaseViewModel((BaseViewModel) alarmListViewModel);
        alarmListViewModel.getAlarms().observe(this, list -> showAlarms(list));
        ((AlarmListViewModel.AlarmListViewModelData) alarmListViewModel.state).getAlarmAdded().observe(this, this.alarmAdapter::addAlarm);
        ((AlarmListViewModel.AlarmListViewModelData) alarmListViewModel.state).getAlarmRemoved().observe(this, this.alarmAdapter::removeAlarm);
        ((AlarmListViewModel.AlarmListViewModelData) alarmListViewModel.state).getAlarmChanged().observe(this, alarmChange -> onAlarmChanged(alarmChange));
        ((AlarmListViewModel.AlarmListViewModelData) alarmListViewModel.state).getEmptyState().observe(this, isEmpty -> setEmptyState((boolean) isEmpty));
    }

    private void showAlarms(List<Alarm> list) {
        this.alarmAdapter.setAlarms(list);
        setEmptyState(ListUtils.isEmpty(list));
    }

    /**
     * Exactly one of the empty layout and the list is visible. For example, empty=true shows the
     * empty layout and hides both the recycler view and the floating add button.
     */
    private void setEmptyState(boolean empty) {
        ViewUtils.setVisible(this.emptyAlarmsLayout, empty);
        ViewUtils.setVisible(this.recyclerView, !empty);
        ViewUtils.setVisible(this.addButton, !empty);
    }

    private void onAlarmChanged(AlarmChange alarmChange) {
        // A changed alarm means the list is not empty, so the empty layout is hidden before the
        // row at alarmChange.position is replaced.
        setEmptyState(false);
        this.alarmAdapter.updateAlarm(alarmChange.position, alarmChange.alarm);
    }

    private void openNewAlarm() {
        launchAlarmEditor();
    }

    private void launchAlarmEditor() {
        // Both editor launches use request code 1235, the value onActivityResult checks for a
        // deletion; only a new alarm reports CREATE_ALARM.
        startActivityForResult(new AlarmDetailsActivity$$IntentBuilder(this).build(), 1235);
        getDependencies().getEventReporter().reportEvent(AlarmAnalyticsEvent.CREATE_ALARM.event);
    }

    private void openAlarmEditor(Alarm alarm) {
        // Editing passes the alarm id through the builder and sends no analytics event.
        startActivityForResult(new AlarmDetailsActivity$$IntentBuilder(this).alarmId(Integer.valueOf(alarm.id)).build(), 1235);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alarms;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added means the activity contributes no menu entries of its
        // own.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }
}
