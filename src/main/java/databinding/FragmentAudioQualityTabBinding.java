/*
 * Exposes the audio_quality_group container, the four quality option views and the lossless
 * message of a fragment_audio_quality_tab tree as fields looked up once in the constructor. A
 * caller can inflate the layout here or bind a view it already has; both routes end in the private
 * constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.torraria.R;

/**
 * The views of layout fragment_audio_quality_tab, as view binding hands them out.
 */
public final class FragmentAudioQualityTabBinding {

    private final View root;
    public final LinearLayout audioQualityGroup;
    /**
     * The four option fields are typed as the app's AudioQualityView, so findViewById's generic
     * result is cast to it; a view of another class under that id throws ClassCastException when
     * the field is assigned.
     */
    public final com.zentevio.settings.audio.AudioQualityView efficient;
    public final com.zentevio.settings.audio.AudioQualityView normal;
    public final com.zentevio.settings.audio.AudioQualityView high;
    public final com.zentevio.settings.audio.AudioQualityView lossless;
    public final TextView losslessMessage;

    private FragmentAudioQualityTabBinding(View root) {
        this.root = root;
        this.audioQualityGroup = root.findViewById(R.id.audio_quality_group);
        this.efficient = root.findViewById(R.id.efficient);
        this.normal = root.findViewById(R.id.normal);
        this.high = root.findViewById(R.id.high);
        this.lossless = root.findViewById(R.id.lossless);
        this.losslessMessage = root.findViewById(R.id.lossless_message);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentAudioQualityTabBinding bind(View view) {
        return new FragmentAudioQualityTabBinding(view);
    }

    public static FragmentAudioQualityTabBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_audio_quality_tab, null, false));
    }

    /** Inflates the layout into the parent, which then holds its views. */
    public static FragmentAudioQualityTabBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return bind(inflater.inflate(R.layout.fragment_audio_quality_tab, parent, true));
    }
}
