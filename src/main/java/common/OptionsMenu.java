/*
 * Shows a titled dialog whose body is a ListView over the given items; each item draws its own
 * row, and a tapped item gets the click after the dialog is dismissed.
 */
package common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * A list of actions in a dialog (a track's or a station's menu); a tap runs the action and closes
 * the dialog.
 */
public final class OptionsMenu {

    /**
     * Never instantiated; the class only holds show().
     */
    private OptionsMenu() {
    }

    public static AlertDialog show(Context context, String title, final List<ClickableListItem> items) {
        final ListView list = new ListView(context);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The caller's list is read directly on each call, so changing it while the dialog
                // is open changes the rows.
                return items.size();
            }

            @Override
            public ClickableListItem getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are just positions.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return items.get(position).getView(parent.getContext(), position, convertView);
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(list).create();
        // The click listener is set after create() because it needs the dialog in order to dismiss
        // it.
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissal runs before the item's onClick, so the menu is already closed when the
            // action runs.
            dialog.dismiss();
            items.get(position).onClick(view);
        });
        dialog.show();
        // The returned dialog is already showing; callers may keep it to dismiss it themselves.
        return dialog;
    }
}
