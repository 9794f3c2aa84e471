/*
 * setEarPrints puts EarPrint.NONE ahead of the given EarPrints, and the adapter remembers which
 * entry is selected. Rows are found with indexOf, so they match by equals. Row events reach the
 * attached EarPrintSettingsView through each view holder, and the adapter listener hears when
 * removal leaves no real EarPrint.
 */
package com.zentevio.earprint.screens.settings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.earprint.model.EarPrint;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen's rows: the "no EarPrint" row first, then the user's EarPrints, with the
 * selected one checked. The listener hears when the last EarPrint row is removed.
 */
class EarPrintAdapter extends RecyclerView.Adapter<EarPrintViewHolder> {

    interface EarPrintAdapterListener {
        void showEmptyState();
    }

    private final List<EarPrint> earPrints = new ArrayList<>();
    private EarPrint selected = EarPrint.NONE;
    private EarPrintSettingsView view = EarPrintSettingsView.NO_OP;
    private EarPrintAdapterListener listener;

    void attach(EarPrintSettingsView view) {
        this.view = view;
    }

    void attach(EarPrintAdapterListener listener) {
        this.listener = listener;
    }

    void setEarPrints(List<EarPrint> list) {
        earPrints.clear();
        earPrints.add(EarPrint.NONE);
        earPrints.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Notifies both the old and the new row, so the check moves from one to the other; a selection
     * missing from the list changes state silently.
     */
    void setSelectedEarPrint(EarPrint earPrint) {
        int old = earPrints.indexOf(selected);
        selected = earPrint == null ? EarPrint.NONE : earPrint;
        if (old >= 0) notifyItemChanged(old);
        int now = earPrints.indexOf(selected);
        if (now >= 0) notifyItemChanged(now);
    }

    boolean isSelected(EarPrint earPrint) {
        return selected.equals(earPrint);
    }

    void refreshItem(EarPrint earPrint) {
        int position = earPrints.indexOf(earPrint);
        if (position >= 0) {
            earPrints.set(position, earPrint);
            notifyItemChanged(position);
        }
    }

    /** Drops the EarPrint's row; a removed selection falls back to "no EarPrint". */
    void removeItem(EarPrint earPrint) {
        int position = earPrints.indexOf(earPrint);
        if (position < 0) return;
        earPrints.remove(position);
        notifyItemRemoved(position);
        // The row is already gone here, so setSelectedEarPrint finds no old index and refreshes
        // only the "no EarPrint" row.
        if (isSelected(earPrint)) {
            setSelectedEarPrint(EarPrint.NONE);
        }
        // One entry left means only the "no EarPrint" row remains.
        if (earPrints.size() <= 1 && listener != null) {
            listener.showEmptyState();
        }
    }

    @Override
    public EarPrintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EarPrintViewHolder holder = new EarPrintViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(EarPrintViewHolder.layoutId, parent, false));
        // Each holder keeps the view attached when it was created; holders made before attach keep
        // NO_OP.
        holder.setListener(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(EarPrintViewHolder holder, int position) {
        EarPrint earPrint = earPrints.get(position);
        holder.bind(earPrint, isSelected(earPrint));
    }

    @Override
    public int getItemCount() {
        return earPrints.size();
    }
}
