/*
 * Connects EditAlarmFragment's annotated fields and click handlers to the views of its layout. The
 * constructor finds each required view by id under source, checks it against the field's type,
 * assigns it, and for the five clickable rows installs a debouncing listener that calls the
 * matching click method; it also reads the alarm_setting_min_height dimension as whole pixels.
 * unbind may run only once: it clears every view field on the fragment and removes the five click
 * listeners.
 */
package com.zentevio.alarm.ui.details.edit;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.alarm.ui.details.edit.view.AlarmDaysView;
import com.zentevio.alarm.ui.details.edit.view.AlarmRepeatToggleSettingView;
import com.zentevio.alarm.ui.details.edit.view.AlarmSettingView;
import com.zentevio.alarm.ui.details.edit.view.AlarmTimeSettingView;
import com.zentevio.alarm.ui.details.edit.view.SubtitleAlarmSettingView;

public class EditAlarmFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EditAlarmFragment target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the fragment's own
   * fields are cleared.
   */
  private View settingTimeView;

  private View settingTrackView;

  private View settingSnoozeView;

  private View settingFailsafeView;

  private View settingDeleteView;

  public EditAlarmFragment_ViewBinding(final EditAlarmFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw with the quoted field name, so a layout without any of
    // these views fails at bind time rather than leaving a null field.
    target.settingsLayout = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settingsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_time, "field 'timeSettingView' and method 'onTimeClick'");
    target.timeSettingView = Utils.castView(view, R.id.setting_time, "field 'timeSettingView'", AlarmTimeSettingView.class);
    settingTimeView = view;
    // The debouncing listener drops further clicks until a re-enable it posts to the main thread
    // has run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_track, "field 'trackSettingView' and method 'onTrackClick'");
    target.trackSettingView = Utils.castView(view, R.id.setting_track, "field 'trackSettingView'", SubtitleAlarmSettingView.class);
    settingTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrackClick();
      }
    });
    // The repeat toggle and day views get no click binding; the fragment sets their listeners in
    // onViewCreated.
    target.repeatDaysSettingView = Utils.findRequiredViewAsType(source, R.id.setting_repeat_days, "field 'repeatDaysSettingView'", AlarmRepeatToggleSettingView.class);
    target.repeatDaysView = Utils.findRequiredViewAsType(source, R.id.repeat_days, "field 'repeatDaysView'", AlarmDaysView.class);
    view = Utils.findRequiredView(source, R.id.setting_snooze, "field 'snoozeSettingView' and method 'onSnoozeClick'");
    target.snoozeSettingView = Utils.castView(view, R.id.setting_snooze, "field 'snoozeSettingView'", SubtitleAlarmSettingView.class);
    settingSnoozeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSnoozeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_failsafe, "field 'failsafeSettingView' and method 'onFailsafeClick'");
    target.failsafeSettingView = Utils.castView(view, R.id.setting_failsafe, "field 'failsafeSettingView'", SubtitleAlarmSettingView.class);
    settingFailsafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFailsafeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_delete, "field 'deleteSettingView' and method 'onDeleteClick'");
    target.deleteSettingView = Utils.castView(view, R.id.setting_delete, "field 'deleteSettingView'", AlarmSettingView.class);
    settingDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    // Converted to whole pixels using the resources of the source view's context.
    target.daysViewMinHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.alarm_setting_min_height);
  }

  @Override
  public void unbind() {
    EditAlarmFragment target = this.target;
    // A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's references so it no longer holds these views after unbinding.
    target.settingsLayout = null;
    target.timeSettingView = null;
    target.trackSettingView = null;
    target.repeatDaysSettingView = null;
    target.repeatDaysView = null;
    target.snoozeSettingView = null;
    target.failsafeSettingView = null;
    target.deleteSettingView = null;

    // Removing each listener drops the reference from the view back to the fragment.
    settingTimeView.setOnClickListener(null);
    settingTimeView = null;
    settingTrackView.setOnClickListener(null);
    settingTrackView = null;
    settingSnoozeView.setOnClickListener(null);
    settingSnoozeView = null;
    settingFailsafeView.setOnClickListener(null);
    settingFailsafeView = null;
    settingDeleteView.setOnClickListener(null);
    settingDeleteView = null;
  }
}
