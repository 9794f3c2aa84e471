/*
 * On each row tap, stores the tapped row's position as the sleep timer dialog's selected index.
 */
package core;

import android.view.View;
import android.widget.AdapterView;

import com.zentevio.fragment.SleepTimerDialogFragment;

/**
 * Remembers the row the user picked.
 */
public class TimerItemClickListener implements AdapterView.OnItemClickListener {

    private final SleepTimerDialogFragment fragment;

    public TimerItemClickListener(SleepTimerDialogFragment fragment, TimerOptionAdapter adapter) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the index is recorded here; nothing starts the timer on a tap.
        SleepTimerDialogFragment.setSelectedIndex(fragment, position);
    }
}
