/*
 * Artist variant of the onboarding dialog. fetchItems reads pending artist ids from
 * PendingSelectionStore. With none, it calls ContentManager.load with a null first argument, 0, 4
 * and false; otherwise it requests exactly those artists by id. Both paths report to the same
 * PremierLoadCallback built with this fragment. Each grid item gets a PremierItemClickListener for
 * its artist, and the dismiss toast uses the premier artist footer string.
 */
package com.zentevio.fragment.dialog;

import android.content.Context;
import android.view.View;

import com.zentevio.R;

import java.util.List;

import com.zentevio.content.Artist;
import common.ContentManager;
import common.LoadCallback;
import common.PageResult;
import app.PendingSelectionStore;
import core.PremierItemClickListener;
import core.PremierLoadCallback;

public class FirstRunPremierDialogFragment extends FirstRunDialogFragment<Artist> {
    private LoadCallback<PageResult<Artist>> loadCallback = new PremierLoadCallback(this);

    @Override
    protected void fetchItems(Context context, ContentManager contentLoader) {
        PendingSelectionStore pendingSelectionStore = new PendingSelectionStore(context);
        List<String> pendingArtistIds = pendingSelectionStore.getArtistIds();

        // An empty pending list selects the default request, so stored selections always take
        // precedence over the default set.
        if (pendingArtistIds.isEmpty()) {
            fetchDefaultItems(contentLoader);
        } else {
            fetchItemsWithSelection(contentLoader, pendingArtistIds);
        }
    }

    private void fetchItemsWithSelection(ContentManager contentLoader, List<String> pendingArtistIds) {
        contentLoader.getArtistsByIds(pendingArtistIds, loadCallback);
    }

    private void fetchDefaultItems(ContentManager contentLoader) {
        contentLoader.load(null, 0, 4, false, loadCallback);
    }

    @Override
    protected View.OnClickListener createItemClickListener(Artist artist) {
        return new PremierItemClickListener(this, artist);
    }

    @Override
    protected String getDismissMessage() {
        return getString(R.string.menu_premier_artist_footer);
    }
}
