/*
 * Station variant of the onboarding dialog. fetchItems reads pending station ids from
 * PendingSelectionStore. With none, it requests top stations with arguments 0 and 4; otherwise it
 * loads those stations by id. Both paths report to one UnradioLoadCallback built with this
 * fragment. Each grid item gets an UnradioItemClickListener for its station, and the dismiss toast
 * uses the unradio footer string.
 */
package com.zentevio.fragment.dialog;

import android.content.Context;
import android.view.View;

import com.zentevio.R;
import com.zentevio.content.ContentStation;

import java.util.List;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;
import app.PendingSelectionStore;
import core.UnradioItemClickListener;
import core.UnradioLoadCallback;

public class FirstRunUnradioDialogFragment extends FirstRunDialogFragment<ContentStation> {
    private LoadCallback<PageResult<ContentStation>> loadCallback = new UnradioLoadCallback(this);

    @Override
    protected void fetchItems(Context context, ContentManager contentLoader) {
        PendingSelectionStore pendingSelectionStore = new PendingSelectionStore(context);
        List<String> pendingArtistIds = pendingSelectionStore.getStationIds();

        if (pendingArtistIds.isEmpty()) {
            fetchDefaultItems(contentLoader);
        } else {
            fetchItemsWithSelection(context, contentLoader, pendingArtistIds);
        }
    }

    private void fetchDefaultItems(ContentManager contentLoader) {
        // Stations past the fourth would never be shown, because setItems in the base class fills
        // at most four slots.
        contentLoader.loadTopStations(0, 4, loadCallback);
    }

    private void fetchItemsWithSelection(Context context, ContentManager contentLoader, List<String> pendingArtistIds) {
        contentLoader.loadStationsByIds(pendingArtistIds, loadCallback);
    }

    @Override
    protected View.OnClickListener createItemClickListener(ContentStation station) {
        return new UnradioItemClickListener(this, station);
    }

    @Override
    protected String getDismissMessage() {
        return getString(R.string.menu_unradio_footer);
    }
}
