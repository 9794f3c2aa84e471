/*
 * Adds play_toolbar's views to a caller's parent, then finds its play, shuffle, radio, copy, edit,
 * plus and info icons and its download status view there, keeping the parent as root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentevio.R;
import com.zentevio.ui.download.DownloadView;

/** The views of layout play_toolbar (a merge layout), attached to the given parent. */
public final class PlayToolbarBinding {

    public final ViewGroup root;
    public final View playIcon;
    public final View shuffleIcon;
    public final View radioIcon;
    public final View copybutton;
    public final View editDetailsIcon;
    public final View plusbutton;
    public final View infoIcon;
    /**
     * Only this field has a specific type; the others are plain Views, so any view class under
     * those ids binds.
     */
    public final DownloadView downloadStatusIcon;

    private PlayToolbarBinding(ViewGroup root) {
        this.root = root;
        playIcon = root.findViewById(R.id.play_icon);
        shuffleIcon = root.findViewById(R.id.shuffle_icon);
        radioIcon = root.findViewById(R.id.radio_icon);
        copybutton = root.findViewById(R.id.copybutton);
        editDetailsIcon = root.findViewById(R.id.edit_details_icon);
        plusbutton = root.findViewById(R.id.plusbutton);
        infoIcon = root.findViewById(R.id.info_icon);
        // This id is camel case, unlike the others; the layout must use exactly this spelling, or
        // the field is null.
        downloadStatusIcon = root.findViewById(R.id.downloadStatusIcon);
    }

    public static PlayToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.play_toolbar, parent);
        return new PlayToolbarBinding(parent);
    }

    public ViewGroup getRoot() {
        return root;
    }
}
