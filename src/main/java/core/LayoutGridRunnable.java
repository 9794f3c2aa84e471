package core;

import android.widget.GridLayout;

import com.zentevio.fragment.dialog.FirstRunDialogFragment;

import java.util.List;

/** Lays out a first-run dialog's item grid once the grid has been measured (posted to the grid). */
public class LayoutGridRunnable implements Runnable {

    private final FirstRunDialogFragment fragment;
    private final List items;
    private final int numItems;
    private final GridLayout grid;

    public LayoutGridRunnable(FirstRunDialogFragment fragment, List items, int numItems, GridLayout grid) {
        this.fragment = fragment;
        this.items = items;
        this.numItems = numItems;
        this.grid = grid;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            FirstRunDialogFragment.runLayoutGrid(fragment, items, numItems, grid);
        }
    }
}
