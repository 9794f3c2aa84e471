/*
 * Wires AlarmListActivity to its layout. The constructor stores the recycler view and the
 * empty-alarms layout in the activity's fields, and makes clicks on btn_add call onAddClick
 * through a debouncing listener that drops rapid repeat clicks. unbind clears those fields and the
 * click listener once, so the activity stops referencing its views; a second call throws.
 */
package com.zentevio.alarm.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class AlarmListActivity_ViewBinding implements Unbinder {
    private AlarmListActivity target;
    /**
     * Kept only so unbind can detach the click listener, since the activity has no field for this
     * view.
     */
    private View addButtonView;

    public AlarmListActivity_ViewBinding(final AlarmListActivity alarmListActivity, View view) {
        this.target = alarmListActivity;
        alarmListActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        alarmListActivity.emptyAlarmsLayout = Utils.findRequiredView(view, R.id.empty_alarms_layout, "field 'emptyAlarmsLayout'");
        this.addButtonView = Utils.findRequiredView(view, R.id.btn_add, "method 'onAddClick'");
        this.addButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                alarmListActivity.onAddClick();
            }
        });
    }

    @Override
    public void unbind() {
        AlarmListActivity alarmListActivity = this.target;
        // A null target means unbind already ran, which leads to the exception below.
        if (alarmListActivity != null) {
            this.target = null;
            alarmListActivity.recyclerView = null;
            alarmListActivity.emptyAlarmsLayout = null;
            this.addButtonView.setOnClickListener(null);
            this.addButtonView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
