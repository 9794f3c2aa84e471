package com.zentevio.settings.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * A settings list row inflated from its layout, with its views bound by the row's binder.
 */
public abstract class BaseSettingViewHolder<T> extends RecyclerView.ViewHolder {

    protected BaseSettingViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        super(inflater.inflate(layoutResId, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bind(T setting) {
        bindSetting(setting);
    }

    protected abstract void bindSetting(T setting);
}
