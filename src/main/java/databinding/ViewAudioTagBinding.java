/*
 * Inflates view_audio_tag into the given parent and finds its tag text there; the parent serves as
 * root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirara.torraria.R;

/** The views of layout view_audio_tag (a merge layout), attached to the given parent. */
public final class ViewAudioTagBinding {

    public final ViewGroup root;
    public final TextView textTag;

    private ViewAudioTagBinding(ViewGroup root) {
        this.root = root;
        textTag = root.findViewById(R.id.text_tag);
    }

    public static ViewAudioTagBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The inflater throws when parent is null, since the layout's views need a parent to join.
        inflater.inflate(R.layout.view_audio_tag, parent);
        return new ViewAudioTagBinding(parent);
    }

    public ViewGroup getRoot() {
        return root;
    }
}
