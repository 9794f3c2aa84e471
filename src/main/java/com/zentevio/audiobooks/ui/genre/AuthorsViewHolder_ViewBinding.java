/*
 * Binds the authors section. The header label and artist list go into the holder's fields, and the
 * see-all header gets a debouncing listener that calls onClickSeeAll. The header view is kept so
 * that unbind can remove that listener.
 */
package com.zentevio.audiobooks.ui.genre;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.ArtistLimitedSizeListView;

public class AuthorsViewHolder_ViewBinding implements Unbinder {
    private AuthorsViewHolder target;

    /**
     * Kept only for unbind, because the holder has no field for this view.
     */
    private View seeAllHeaderView;

    public AuthorsViewHolder_ViewBinding(final AuthorsViewHolder target, View source) {
        this.target = target;

        target.txtHeader = Utils.findRequiredViewAsType(
                source, R.id.header_similar_artists_label, "field 'txtHeader'",
                TextView.class);
        target.limitedSizeListView = Utils.findRequiredViewAsType(
                source, R.id.similar_artists_list, "field 'limitedSizeListView'",
                ArtistLimitedSizeListView.class);
        // The description names the method, so a missing header id fails with a message that
        // points at onClickSeeAll.
        seeAllHeaderView = Utils.findRequiredView(source, R.id.header_similar_artists, "method 'onClickSeeAll'");
        seeAllHeaderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSeeAll();
            }
        });
    }

    @Override
    public void unbind() {
        AuthorsViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txtHeader = null;
        target.limitedSizeListView = null;

        // Detaching the listener drops the reference it holds to the holder. The binding has no
        // base, so nothing else needs unbinding.
        seeAllHeaderView.setOnClickListener(null);
        seeAllHeaderView = null;
    }
}
