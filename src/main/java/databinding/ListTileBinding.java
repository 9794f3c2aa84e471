/*
 * Inflates list_tile straight into a caller's parent and finds the title and subtitle text views
 * there; the parent itself becomes the binding's root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirara.torraria.R;

/** The views of layout list_tile (a merge layout), attached to the given parent. */
public final class ListTileBinding {

    public final ViewGroup root;
    public final TextView titleTextView;
    public final TextView subtitleTextView;

    private ListTileBinding(ViewGroup root) {
        this.root = root;
        titleTextView = root.findViewById(R.id.title_text_view);
        subtitleTextView = root.findViewById(R.id.subtitle_text_view);
    }

    public static ListTileBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The two-argument inflate attaches whenever parent is non-null; a null parent makes the
        // inflater throw for this layout.
        inflater.inflate(R.layout.list_tile, parent);
        return new ListTileBinding(parent);
    }

    public ViewGroup getRoot() {
        return root;
    }
}
