package com.zentevio.settings.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.reporting.EventReporter;
import com.zentevio.settings.SettingItem;
import com.zentevio.settings.viewholder.BaseSettingViewHolder;
import com.zentevio.settings.viewholder.PlaybackQualityViewHolder;
import com.zentevio.settings.viewholder.SectionHeaderItemViewHolder;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import settingextra.SettingExtra;

/**
 * A settings screen: its title and the list of rows that the subclass builds, shown again after
 * each change that refreshItems reports. A row with a boolean setting shows a switch that stores
 * the new value; a row with a click action runs it.
 */
public abstract class BaseSettingsActivity extends BaseActivity {

    protected final EventReporter eventReporter = DependenciesManager.get().getEventReporter();
    protected final EventReporter settingsReporter = eventReporter;
    protected final EventReporter settingsTracker = eventReporter;

    private final SettingsAdapter adapter = new SettingsAdapter();

    protected abstract String getScreenTitle();

    protected List<SettingItem> buildSettingItems() {
        return new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);
        setTitle(getScreenTitle());
        RecyclerView list = findViewById(R.id.settings_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshItems();
        if (getEventSource() != null) {
            common.Analytics.logScreen(getEventSource());
        }
    }

    /** The screen that shows reports under this name (null: it reports none of its own). */
    protected com.zentevio.reporting.event.screen.Screen getEventSource() {
        return null;
    }

    /** Builds the rows again from the current state. */
    protected void refreshItems() {
        adapter.setItems(buildSettingItems());
    }

    protected void refreshModes() {
        refreshItems();
    }

    /** Whether the screen offers the subscription upsell: for an account that doesn't pay. */
    protected boolean shouldIncludeUpsell() {
        return getDependencies().getEntitlementManager().isFreeAccount();
    }

    /** Car mode is offered on devices with a large enough screen for it. */
    protected boolean isCarModeSupported() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 320;
    }

    /** Shows the screen's dialog with the given id (e.g. 901 choose the music location). */
    protected void startRequest(int dialogId) {
        showDialogFragment(dialogId);
    }

    /** The settings screens' dialogs: 901, choose the download location; 904, the device has no equalizer. */
    @Override
    public com.zentevio.fragment.dialog.RhapsodyDialogFragment createDialog(int id) {
        if (id == 901) {
            com.zentevio.fragment.dialog.ChangeDownloadLocationDialogFragment dialog =
                    com.zentevio.fragment.dialog.ChangeDownloadLocationDialogFragment.newInstance();
            dialog.show(getFragmentManager(), "dialog" + id);
            return dialog;
        }
        if (id == 904) {
            EqualizerNotSupportedDialog dialog = new EqualizerNotSupportedDialog();
            dialog.show(getFragmentManager(), "dialog" + id);
            return dialog;
        }
        return super.createDialog(id);
    }

    /** The device offers no equalizer (dialog 904). */
    public static class EqualizerNotSupportedDialog extends com.zentevio.fragment.dialog.RhapsodyDialogFragment {
        @Override
        public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
            return new android.app.AlertDialog.Builder(getActivity())
                    .setTitle(R.string.equalizer)
                    .setMessage(R.string.equalizer_not_available_settings_line_two)
                    .setPositiveButton(R.string.ok, null)
                    .create();
        }
    }

    static final class SettingsAdapter extends RecyclerView.Adapter<BaseSettingViewHolder<SettingItem>> {
        private final List<SettingItem> items = new ArrayList<>();

        void setItems(List<SettingItem> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType().viewType;
        }

        @Override
        public BaseSettingViewHolder<SettingItem> onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (SettingItem.Type.fromViewType(viewType)) {
                case SECTION_HEADER:
                    return new SectionHeaderItemViewHolder(inflater, parent);
                case PLAYBACK_QUALITY_SEEK_BAR:
                    return new PlaybackQualityViewHolder(inflater, parent);
                default:
                    return new RowViewHolder(inflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(BaseSettingViewHolder<SettingItem> holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** A row with an icon, title, subtitle, and a switch for a boolean setting. */
    static final class RowViewHolder extends BaseSettingViewHolder<SettingItem> {

        RowViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_setting);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void bindSetting(SettingItem setting) {
            ImageView icon = itemView.findViewById(R.id.setting_icon);
            TextView title = itemView.findViewById(R.id.setting_title);
            TextView subtitle = itemView.findViewById(R.id.setting_subtitle);
            SwitchCompat toggle = itemView.findViewById(R.id.setting_switch);

            icon.setVisibility(setting.getIcon() != 0 ? View.VISIBLE : View.GONE);
            if (setting.getIcon() != 0) {
                icon.setImageResource(setting.getIcon());
            }
            title.setText(setting.getTitle());
            subtitle.setText(setting.getSummary());
            subtitle.setVisibility(setting.getSummary() == null ? View.GONE : View.VISIBLE);

            SettingExtra<Boolean> extra = setting.getExtra();
            toggle.setOnCheckedChangeListener(null);
            toggle.setVisibility(extra != null ? View.VISIBLE : View.GONE);
            if (extra != null) {
                toggle.setChecked(Boolean.TRUE.equals(extra.getData()));
                toggle.setOnCheckedChangeListener((button, checked) -> extra.setData(checked));
            }
            itemView.setEnabled(setting.isEnabled());
            View.OnClickListener click = setting.getClickListener();
            if (click != null) {
                itemView.setOnClickListener(click);
            } else if (extra != null) {
                itemView.setOnClickListener(v -> toggle.toggle());
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }

    /** Rebuilds the rows; handed to dialogs that change a setting the rows show. */
    protected final Runnable refreshAction = this::refreshItems;

    /** The screen's name in reports (getScreenName under the settings screens' name). */
    public com.zentevio.reporting.amplitude.events.EventName getAnalyticsScreen() {
        return super.getScreenName();
    }

    @Override
    public com.zentevio.reporting.amplitude.events.EventName getScreenName() {
        return getAnalyticsScreen();
    }

    /** The screen-view event (createScreenViewEvent under the settings screens' name). */
    protected com.zentevio.reporting.amplitude.events.ScreenViewEvent createTrackingEvent(String screenNameTo) {
        return null;
    }

    @Override
    protected com.zentevio.reporting.amplitude.events.ScreenViewEvent createScreenViewEvent(String screenViewSource) {
        return createTrackingEvent(screenViewSource);
    }
}
