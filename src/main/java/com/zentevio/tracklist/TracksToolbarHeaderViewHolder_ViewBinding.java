/*
 * Finds the five toolbar buttons and stores each one both in the holder's field and in a private
 * field of its own. It then attaches a debouncing click listener that calls the matching holder
 * method. Keeping its own references lets unbind detach the listeners after the holder's fields
 * have been cleared.
 */
package com.zentevio.tracklist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class TracksToolbarHeaderViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    private TracksToolbarHeaderViewHolder target;

    /**
     * These duplicate the holder's button fields. unbind nulls those fields first and still needs
     * the views afterwards to remove their listeners.
     */
    private View playView;
    private View shuffleView;
    private View copyView;
    private View overflowView;
    private View downloadView;

    public TracksToolbarHeaderViewHolder_ViewBinding(final TracksToolbarHeaderViewHolder target, View source) {
        super(target, source.getContext());

        this.target = target;

        // One local is reused for all five lookups. Each found view goes to the holder field and
        // to the private field, and then gets its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.play_icon, "field 'playIcon' and method 'onPlayClick'");
        target.playIcon = view;
        playView = view;
        // Butter Knife's debouncing listener drops a click that arrives right after one it has
        // just handled, so a quick double tap calls onPlayClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This calls through the captured constructor parameter, not through this.target.
                // unbind removes the listener so that it cannot fire on a holder whose fields are
                // gone.
                target.onPlayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.shuffle_icon, "field 'shuffleIcon' and method 'onShuffleClick'");
        target.shuffleIcon = view;
        shuffleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShuffleClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.copybutton, "field 'copyToLibraryIcon' and method 'onCopyToLibraryClick'");
        target.copyToLibraryIcon = view;
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCopyToLibraryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.plusbutton, "field 'overflowIcon' and method 'onOverflowClick'");
        target.overflowIcon = view;
        overflowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOverflowClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.downloadbutton, "field 'downloadIcon' and method 'onDownloadClick'");
        target.downloadIcon = view;
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadClick();
            }
        });
    }

    @Override
    public void unbind() {
        TracksToolbarHeaderViewHolder target = this.target;
        // target is nulled on the first call, so a second unbind throws here before any listener
        // is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playIcon = null;
        target.shuffleIcon = null;
        target.copyToLibraryIcon = null;
        target.overflowIcon = null;
        target.downloadIcon = null;

        // Each listener is removed so the views stop holding the captured holder. Each private
        // reference is then dropped.
        playView.setOnClickListener(null);
        playView = null;
        shuffleView.setOnClickListener(null);
        shuffleView = null;
        copyView.setOnClickListener(null);
        copyView = null;
        overflowView.setOnClickListener(null);
        overflowView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;

        super.unbind();
    }
}
