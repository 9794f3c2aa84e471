/*
 * Inflates offline_bar into a given parent, finds the offline switch and the offline and online
 * text views there, and keeps the parent as root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.prirara.torraria.R;

/** The views of layout offline_bar (a merge layout), attached to the given parent. */
public final class OfflineBarBinding {

    public final ViewGroup root;
    public final SwitchCompat offlineSwitch;
    public final TextView offlineView;
    public final TextView onlineView;

    private OfflineBarBinding(ViewGroup root) {
        this.root = root;
        offlineSwitch = root.findViewById(R.id.offline_switch);
        offlineView = root.findViewById(R.id.offline_view);
        onlineView = root.findViewById(R.id.online_view);
    }

    public static OfflineBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A null parent makes the inflater throw; otherwise the views join the parent and are
        // searched there, where an earlier view with the same id would match first.
        inflater.inflate(R.layout.offline_bar, parent);
        return new OfflineBarBinding(parent);
    }

    public ViewGroup getRoot() {
        return root;
    }
}
