/*
 * Keeps its own list of alarms and tells the RecyclerView which rows changed: setAlarms redraws
 * every row, and the other methods insert, remove or change one row. Callers supply the position
 * for updateAlarm, so it must match this list's order.
 */
package com.zentevio.alarm.ui.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.alarm.model.Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm rows. A row's switch goes to the toggle listener, a tap on the row to the click
 * listener.
 */
public class AlarmListAdapter extends RecyclerView.Adapter<AlarmViewHolder> {
    private final AlarmViewHolder.AlarmToggleListener toggleListener;
    private final List<Alarm> alarms = new ArrayList<>();
    /**
     * May stay null, and taps are then ignored.
     */
    private OnAlarmClickListener clickListener;

    public interface OnAlarmClickListener {
        void onAlarmClick(Alarm alarm);
    }

    public AlarmListAdapter(AlarmViewHolder.AlarmToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void setOnAlarmClickListener(OnAlarmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setAlarms(List<Alarm> list) {
        alarms.clear();
        alarms.addAll(list);
        notifyDataSetChanged();
    }

    public void addAlarm(Alarm alarm) {
        alarms.add(alarm);
        // New alarms always go last; with three alarms shown, the new row is inserted at position
        // 3.
        notifyItemInserted(alarms.size() - 1);
    }

    public void removeAlarm(Alarm alarm) {
        for (int i = 0; i < alarms.size(); i++) {
            // Matched by id rather than by object, so a reloaded copy of an alarm still finds its
            // row; only the first match is removed, and an unknown id changes nothing.
            if (alarms.get(i).id == alarm.id) {
                alarms.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public void updateAlarm(int position, Alarm alarm) {
        alarms.set(position, alarm);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public AlarmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AlarmViewHolder holder = new AlarmViewHolder(LayoutInflater.from(parent.getContext()), parent, toggleListener);
        // The listener field is read at tap time, so a listener set after the rows exist still
        // receives taps.
        holder.setItemClickListener(item -> {
            if (clickListener != null) {
                clickListener.onAlarmClick((Alarm) item);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmViewHolder holder, int position) {
        holder.bindData(alarms.get(position));
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }
}
