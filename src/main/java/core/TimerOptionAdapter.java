/*
 * Lists the sleep timer options as single-choice rows inside the fragment's activity.
 */
package core;

import android.widget.ArrayAdapter;

import com.zentevio.fragment.SleepTimerDialogFragment;

import java.util.List;

/**
 * The sleep timer's choices as single-choice rows.
 */
public class TimerOptionAdapter extends ArrayAdapter<SleepTimerDialogFragment.TimerOption> {

    public TimerOptionAdapter(SleepTimerDialogFragment fragment, List<SleepTimerDialogFragment.TimerOption> options) {
        // ArrayAdapter takes each row's text from the option's toString().
        super(fragment.getActivity(), android.R.layout.simple_list_item_single_choice, options);
    }
}
