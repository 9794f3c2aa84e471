package common;

import com.zentevio.modes.editcontent.EditModeContentActivity;

/**
 * Redraws a mode content editor's list after its items changed (run on the main thread).
 */
public class AdapterRefreshRunnable implements Runnable {

    private final EditModeContentActivity activity;

    public AdapterRefreshRunnable(EditModeContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditModeContentActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
