/*
 * Shows a single-choice AlertDialog of sort orders, with the current Sort preselected by its
 * ordinal. Tapping an entry closes the dialog and passes the matching Sort to the callback. The
 * label array's indices stand for Sort ordinals in both directions.
 */
package playlists;

import android.app.AlertDialog;
import android.content.Context;

import com.zentevio.R;
import com.zentevio.content.util.Sort;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lets the member choose how the playlists are sorted; the choice is handed to the screen.
 */
public class SortDialog {

    private final Context context;
    private final Sort current;
    private final Function1<Sort, Unit> onSortChanged;

    public SortDialog(Context context, Sort current, Function1<Sort, Unit> onSortChanged) {
        this.context = context;
        this.current = current;
        this.onSortChanged = onSortChanged;
    }

    public void show() {
        // The array's order must match Sort's declaration order. For example, which 1 becomes
        // Sort.values()[1], and current.ordinal() 0 checks the first label.
        String[] labels = {context.getString(R.string.sort_by_date), context.getString(R.string.sort_by_name)};
        new AlertDialog.Builder(context)
                .setTitle(R.string.sort_title)
                .setSingleChoiceItems(labels, current.ordinal(), (dialog, which) -> {
                    // Closing the dialog without tapping an entry never calls onSortChanged.
                    dialog.dismiss();
                    onSortChanged.invoke(Sort.values()[which]);
                })
                .show();
    }
}
