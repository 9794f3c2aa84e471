/*
 * Shows the edit screen for one alarm and routes each user edit either to the presenter or to the
 * view model. When an alarm is loaded, onAlarmLoaded fills the time, repeat, days, snooze and
 * failsafe rows. Row clicks open a time picker, the track picker, a snooze or ringtone dialog, or
 * ask for deletion. Snooze and ringtone go through the view model: it publishes option lists that
 * observers turn into single-choice dialogs, holds the picked index while the dialog is open, and
 * on OK the fragment hands the picked value to the presenter. Pending view-model changes are saved
 * whenever the fragment pauses.
 */
package com.zentevio.alarm.ui.details.edit;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.model.AlarmTrack;
import com.zentevio.alarm.ui.details.BaseDetailsFragment;
import com.zentevio.alarm.ui.details.edit.view.AlarmDaysView;
import com.zentevio.alarm.ui.details.edit.view.AlarmRepeatToggleSettingView;
import com.zentevio.alarm.ui.details.edit.view.AlarmSettingView;
import com.zentevio.alarm.ui.details.edit.view.AlarmTimeSettingView;
import com.zentevio.alarm.ui.details.edit.view.SubtitleAlarmSettingView;
import com.zentevio.util.ListUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;

import java.util.List;

public class EditAlarmFragment extends BaseDetailsFragment<AlarmEditViewModel> {

    /**
     * Pixel height read from the alarm_setting_min_height dimension when the views are bound.
     */
    @BindDimen(R.dimen.alarm_setting_min_height)
    int daysViewMinHeight;
    @BindView(R.id.settings)
    LinearLayout settingsLayout;
    @BindView(R.id.setting_time)
    AlarmTimeSettingView timeSettingView;
    @BindView(R.id.setting_track)
    SubtitleAlarmSettingView trackSettingView;
    @BindView(R.id.setting_repeat_days)
    AlarmRepeatToggleSettingView repeatDaysSettingView;
    @BindView(R.id.repeat_days)
    AlarmDaysView repeatDaysView;
    @BindView(R.id.setting_snooze)
    SubtitleAlarmSettingView snoozeSettingView;
    @BindView(R.id.setting_failsafe)
    SubtitleAlarmSettingView failsafeSettingView;
    @BindView(R.id.setting_delete)
    AlarmSettingView deleteSettingView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_alarm_edit;
    }

    @Override
    protected int getTitleRes() {
        return R.string.alarm_title;
    }

    @Override
    protected int getDoneButtonRes() {
        return R.string.done;
    }

    @Override
    protected Class<AlarmEditViewModel> getViewModelClass() {
        return AlarmEditViewModel.class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(AlarmEditViewModel.class);

        // Repeat toggle and day picks go straight to the presenter rather than through the view
        // model.
        repeatDaysSettingView.setListener(presenter::setRepeat);
        repeatDaysView.setListener(presenter::setDays);

        observeViewModel(viewModel);
    }

    @Override
    protected void refresh() {
        presenter.reload();
    }

    @Override
    protected void onAlarmLoaded(Alarm alarm) {
        // A null alarm returns early and leaves every row as it was.
        if (alarm == null) {
            return;
        }

        timeSettingView.setupAlarmTime(alarm);
        viewModel.setAlarm(alarm);

        repeatDaysSettingView.setToggleState(alarm.repeat);
        repeatDaysView.setSelectedDays(alarm.days);
        // The day picker is shown only while repeat is on, but its selected days are set even when
        // it is hidden.
        ViewUtils.setVisible(repeatDaysView, alarm.repeat);

        snoozeSettingView.setSubtitle(getSnoozeText(alarm));
        failsafeSettingView.setSubtitle(getRingtoneTitle(alarm));
    }

    @Override
    public void onPause() {
        // Saves pending view-model edits before the base class pauses, so a choice made in a
        // dialog is kept when the screen leaves the foreground.
        viewModel.saveChanges();
        super.onPause();
    }

    @OnClick(R.id.setting_time)
    public void onTimeClick() {
        // The picker is prefilled from the alarm currently held in the presenter's state.
        showTimePicker(presenter.getState().getAlarm());
    }

    @OnClick(R.id.setting_track)
    public void onTrackClick() {
        presenter.openTrackPicker();
    }

    @OnClick(R.id.setting_snooze)
    public void onSnoozeClick() {
        viewModel.loadSnoozeOptions(getActivity());
    }

    @OnClick(R.id.setting_failsafe)
    public void onFailsafeClick() {
        viewModel.loadFailsafeOptions(getActivity());
    }

    @OnClick(R.id.setting_delete)
    public void onDeleteClick() {
        presenter.deleteAlarm();
    }

    /**
     * Each stream is observed with this fragment as lifecycle owner, so callbacks stop once it is
     * destroyed: the alarm stream opens the time picker, the two option lists open their dialogs,
     * and the track stream sets the track subtitle.
     */
    private void observeViewModel(AlarmEditViewModel viewModel) {
        ((AlarmEditViewModel.State) viewModel.state).getAlarm().observe(this, this::showTimePicker);
        ((AlarmEditViewModel.State) viewModel.state).getSnoozeOptions().observe(this, this::showSnoozePicker);
        ((AlarmEditViewModel.State) viewModel.state).getRingtones().observe(this, this::showRingtonePicker);
        viewModel.getTrack().observe(this, this::showTrack);
    }

    private void showTrack(AlarmTrack track) {
        // Example: artist "A" and title "B" give "A - B"; a null track clears the subtitle to an
        // empty string.
        String subtitle = "";
        if (track != null) {
            subtitle = String.format("%s - %s", track.artistName, track.title);
        }

        trackSettingView.setSubtitle(subtitle);
    }

    private String getRingtoneTitle(Alarm alarm) {
        // Without an attached activity there is no context to look up the ringtone, so the
        // subtitle becomes empty.
        if (getActivity() == null) {
            return "";
        }
        FragmentActivity context = getActivity();
        Ringtone ringtone = DependenciesManager.get().getAlarmComponent().getRingtoneProvider()
                .getRingtone(context, alarm.failsafeRingtone);
        // A ringtone the provider cannot resolve also yields an empty title.
        return ringtone != null ? ringtone.getTitle(context) : "";
    }

    private String getSnoozeText(Alarm alarm) {
        // The snooze label needs a context, so it is empty while detached.
        return getActivity() != null ? alarm.snooze.getLabel(getActivity()) : "";
    }

    private void showTimePicker(Alarm alarm) {
        if (getActivity() == null || alarm == null) {
            return;
        }

        FragmentActivity context = getActivity();
        // Prefills the alarm's hour and minute and uses 24-hour mode when the device setting asks
        // for it; the chosen time reaches the presenter through onTimeSet.
        new TimePickerDialog(context, (view, hourOfDay, minute) -> onTimeSet(view, hourOfDay, minute),
                alarm.hour, alarm.minute, DateFormat.is24HourFormat(context)).show();
    }

    private void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        presenter.setTime(hourOfDay, minute);
    }

    private void showRingtonePicker(List<String> ringtones) {
        if (getActivity() == null) {
            return;
        }
        // The current subtitle is matched against the option titles to pre-check a row; -1 leaves
        // no row checked.
        int checkedItem = indexOfItem(ringtones, failsafeSettingView.getSubtitle());
        // Tapping a row only records its index in the view model; OK applies it through the
        // presenter and Cancel discards it.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alarm_ringtones)
                .setSingleChoiceItems(ListUtils.toArray(ringtones), checkedItem, (dialog, which) -> onRingtoneSelected(dialog, which))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onRingtoneOk(dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onRingtoneCancel(dialog, which))
                .setOnDismissListener((DialogInterface.OnDismissListener) dialog -> onRingtoneDismiss(dialog))
                .create().show();
    }

    private void onRingtoneSelected(DialogInterface dialog, int which) {
        viewModel.setRingtoneIndex(which);
    }

    private void onRingtoneOk(DialogInterface dialog, int which) {
        applyRingtone();
    }

    private void onRingtoneCancel(DialogInterface dialog, int which) {
        viewModel.discardChanges();
    }

    /**
     * Runs on every dismissal, including after OK or Cancel, so saveChanges follows both
     * applyRingtone and discardChanges.
     */
    private void onRingtoneDismiss(DialogInterface dialog) {
        viewModel.saveChanges();
    }

    private void showSnoozePicker(List<String> snoozes) {
        if (getActivity() == null) {
            return;
        }
        int checkedItem = indexOfItem(snoozes, snoozeSettingView.getSubtitle());
        // Same flow as the ringtone dialog, but with no dismiss listener, so back or an outside
        // tap neither applies nor discards the picked index.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alarm_setting_snooze)
                .setSingleChoiceItems(ListUtils.toArray(snoozes), checkedItem, (dialog, which) -> onSnoozeSelected(dialog, which))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onSnoozeOk(dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onSnoozeCancel(dialog, which))
                .create().show();
    }

    private void onSnoozeSelected(DialogInterface dialog, int which) {
        viewModel.setSnoozeIndex(which);
    }

    private void onSnoozeOk(DialogInterface dialog, int which) {
        applySnooze();
    }

    private void onSnoozeCancel(DialogInterface dialog, int which) {
        viewModel.discardChanges();
    }

    /**
     * Linear search with equals, also used for ringtone titles; example: options "5 min", "10 min"
     * with subtitle "10 min" give 1, and a null or unmatched subtitle gives -1.
     */
    private int indexOfItem(List<String> snoozes, String subtitle) {
        for (int i = 0; i < snoozes.size(); i++) {
            if (snoozes.get(i).equals(subtitle)) {
                return i;
            }
        }
        return -1;
    }

    private void applySnooze() {
        // Reads the value at the index stored by onSnoozeSelected.
        presenter.setSnooze(viewModel.getSnooze());
    }

    private void applyRingtone() {
        // Passes the activity as context together with the ringtone at the index stored by
        // onRingtoneSelected.
        presenter.setRingtone(getActivity(), viewModel.getRingtone());
    }
}
