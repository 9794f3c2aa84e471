/*
 * Shows a settings section header by inflating the section-header layout and copying the setting's
 * title into its single bound TextView, with no listeners or state.
 */
package com.zentevio.settings.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import com.prirara.torraria.R;

import com.zentevio.settings.SettingItem;

public class SectionHeaderItemViewHolder extends BaseSettingViewHolder<SettingItem> {
    @BindView(R.id.title)
    TextView titleTextView;

    public SectionHeaderItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The layout must contain R.id.title, because the binding class requires that view.
        super(inflater, parent, com.prirara.torraria.R.layout.list_item_setting_section_header);
    }

    protected void bindSetting(SettingItem item) {
        titleTextView.setText(item.getTitle());
    }
}
