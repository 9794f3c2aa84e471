package com.zentevio.fragment.dialog;

import android.content.Context;
import android.view.View;

import com.zentevio.R;
import com.zentevio.content.ContentStation;

import java.util.List;

import core.ContentLoader;
import common.LoadCallback;
import common.PageResult;
import core.PendingSelectionStore;
import core.UnradioItemClickListener;
import core.UnradioLoadCallback;

public class FirstRunUnradioDialogFragment extends FirstRunDialogFragment<ContentStation> {
    /**
     * One callback per fragment, bound to this instance.
     */
    private LoadCallback<PageResult<ContentStation>> loadCallback = new UnradioLoadCallback(this);

    @Override
    protected void fetchItems(Context context, ContentLoader contentLoader) {
        PendingSelectionStore pendingSelectionStore = new PendingSelectionStore(context);
        List<String> pendingArtistIds = pendingSelectionStore.getStationIds();

        // Stations picked earlier are shown again. Otherwise stations from offset 0 are loaded,
        // four of them to fill the grid slots.
        if (pendingArtistIds.isEmpty()) {
            fetchDefaultItems(contentLoader);
        } else {
            fetchItemsWithSelection(context, contentLoader, pendingArtistIds);
        }
    }

    private void fetchDefaultItems(ContentLoader contentLoader) {
        contentLoader.getStations(0, 4, loadCallback);
    }

    private void fetchItemsWithSelection(Context context, ContentLoader contentLoader, List<String> pendingArtistIds) {
        // The station loader takes the ids as an array.
        contentLoader.getStationsByIds(context, pendingArtistIds.toArray(new String[pendingArtistIds.size()]), loadCallback);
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
