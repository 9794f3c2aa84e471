/*
 * Wraps an audio_quality_view tree and finds its title, description and checked views once, in the
 * constructor, so callers read them as fields; inflate builds the tree and passes it to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout audio_quality_view, as view binding hands them out.
 */
public final class AudioQualityViewBinding {

    private final View root;
    public final TextView title;
    public final TextView description;
    public final ImageView checked;

    private AudioQualityViewBinding(View root) {
        this.root = root;
        // A lookup searches the root and everything under it; an id that is not found leaves the
        // field null rather than failing.
        this.title = root.findViewById(R.id.title);
        this.description = root.findViewById(R.id.description);
        this.checked = root.findViewById(R.id.checked);
    }

    public View getRoot() {
        return root;
    }

    public static AudioQualityViewBinding bind(View view) {
        return new AudioQualityViewBinding(view);
    }

    public static AudioQualityViewBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.audio_quality_view, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static AudioQualityViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With attach true the inflater returns the parent, so getRoot gives the parent and the
        // lookups run over all of its children.
        return bind(inflater.inflate(R.layout.audio_quality_view, parent, true));
    }
}
