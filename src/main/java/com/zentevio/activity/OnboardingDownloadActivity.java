/*
 * Lets the member choose playlists to download during onboarding. onCreate restores previously
 * chosen ids from saved state, wires the continue and skip buttons, and starts loading playlists;
 * showPlaylists then receives the result and the adapter rebuilds its rows. The rows are a
 * portrait-only header, followed by an empty-state row, a loading row or one checkable row per
 * playlist. Checking rows keeps selectedPlaylists and the continue button's enabled state in step,
 * and onSaveInstanceState writes the chosen ids back for recreation.
 */
package com.zentevio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.zentevio.R;

import common.CheckableItem;
import common.ClickableListItem;
import common.ClickableListAdapter;
import common.ContentManager;
import common.ContinueClickListener;
import common.EmptyStateAction;
import common.PlaylistsLoadCallback;
import com.zentevio.content.Playlist;
import common.SkipClickListener;

public class OnboardingDownloadActivity extends BaseActivity {
    /**
     * Bundle key under which the chosen playlist ids survive recreation.
     */
    private static final String PLAYLIST_IDS = "com.prirara.activity.PLAYLIST_IDS";
    private List<Playlist> playlists = new LinkedList<Playlist>();
    private ClickableListAdapter adapter;

    /**
     * selectedPlaylists holds the live choice, while savedPlaylistIds holds ids restored from the
     * bundle that buildItems turns back into selections once the playlists arrive.
     */
    private Set<Playlist> selectedPlaylists = new HashSet<Playlist>();
    private Set<String> savedPlaylistIds = new HashSet<String>();

    /**
     * loading and hasNoDownloads decide which placeholder buildItems shows, and hasNoDownloads is
     * checked first.
     */
    private boolean loading;

    private View headerView;

    private Button continueButton;

    private ListView listView;

    private boolean hasNoDownloads;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getLayoutHelper().setLayoutResource (R.layout.activity_onboarding_download);

        // The action bar is hidden and allowsNavigateUp returns false, so this screen offers no up
        // navigation.
        this.getSupportActionBar().hide();

        // Restore the selected playlist ids from the saved state
        if (savedInstanceState != null) {
            // A missing list leaves savedPlaylistIds empty, so no row starts checked.
            ArrayList<String> playlistIds = savedInstanceState.getStringArrayList(PLAYLIST_IDS);
            if (playlistIds != null) {
                this.savedPlaylistIds.addAll(playlistIds);
            }
        }

        continueButton = (Button) findViewById(R.id.continue_button);
        listView = (ListView) findViewById(R.id.playlists_list);

        // The adapter is bound to the list before loadPlaylists calls reload on it.
        adapter = new PlaylistItemsProvider(this);
        adapter.setListView(listView);

        continueButton.setOnClickListener(new ContinueClickListener(this));

        ((Button) findViewById(R.id.skip_button)).setOnClickListener(new SkipClickListener(this));
        loadPlaylists();
    }

    /**
     * Save the selected playlists to the bundle for state restoration.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only ids are saved, as a string list that fits in a Bundle; buildItems maps them back to
        // Playlist objects.
        ArrayList<String> ids = new ArrayList<String>();

        for (Playlist p : selectedPlaylists) {
            ids.add(p.getId());
        }

        outState.putStringArrayList(PLAYLIST_IDS, ids);
    }

    private void loadPlaylists() {
        // Setting loading and clearing the rows before reload shows the loading row until
        // PlaylistsLoadCallback hands results to showPlaylists; if the last load found none, the
        // empty state shows instead.
        this.loading = true;
        this.playlists.clear();
        adapter.reload(this);

        ContentManager.getInstance().loadPlaylists(this, new PlaylistsLoadCallback(this));
    }

    /** The member's playlists have loaded (PlaylistsLoadCallback): they become the rows, or the empty state when there are none. */
    public void showPlaylists(List<Playlist> loaded) {
        this.loading = false;
        this.playlists.clear();
        this.playlists.addAll(loaded);
        // An empty result sets hasNoDownloads, so buildItems shows only the empty-state row after
        // any header.
        this.hasNoDownloads = loaded.isEmpty();
        adapter.reload(this);
    }

    /** The playlists picked to download (ContinueClickListener). */
    public Set<Playlist> getSelectedPlaylists() {
        return selectedPlaylists;
    }

    // --------------------------------------------------------------
    // Content Adapter Methods
    // --------------------------------------------------------------

    class PlaylistSelectionItem extends CheckableItem {
        private Playlist playlist;

        @Override
        protected void onSelectionChanged(View view, boolean checked) {
            // Checking adds the playlist and unchecking removes it; continue is enabled exactly
            // while at least one playlist is selected.
            if (checked) {
                selectedPlaylists.add(playlist);
            } else {
                selectedPlaylists.remove(playlist);
            }

            if (selectedPlaylists.size() > 0) {
                continueButton.setEnabled(true);
            } else {
                continueButton.setEnabled(false);
            }
        }

        @Override
        protected View createItemView(Context context) {
            LayoutInflater inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            return inflater.inflate(R.layout.list_item_two_lines, null);
        }

        @Override
        synchronized public View getView(Context context, int column, View view) {
            // A new row view is inflated on every call, and the view passed in is not reused.
            view = createItemView(context);
            if (view != null) {
                ((TextView) view.findViewById(R.id.primary_text)).setText(getText());
            }

            // The secondary line is made visible only when the item has second text; otherwise it
            // keeps the layout's visibility.
            if (getText2() != null) {
                TextView dc = (TextView) view.findViewById(R.id.secondary_text);
                dc.setText(getText2());
                dc.setVisibility(View.VISIBLE);
            }

            return view;
        }

        public PlaylistSelectionItem(Playlist pl, boolean selected) {
            super(pl.getTitle(), selected);
            playlist = pl;
        }
    }

    class MessageItem extends ClickableListItem {
        public MessageItem() {
            super(R.string.alert_dialog_loading);
        }
    }

    class PlaylistItemsProvider extends ClickableListAdapter {
        public PlaylistItemsProvider(Activity activity) {
            super(activity);
        }

        @Override
        protected List<ClickableListItem> buildItems(Context context) {
            List<ClickableListItem> items = new LinkedList<ClickableListItem>();

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the header is inflated once and reused across rebuilds; in landscape
                // no header row is added.
                if (headerView == null) {
                    headerView = getLayoutInflater().inflate(R.layout.download_onboarding_header, null);
                }

                items.add(new ClickableListItem(null, null, headerView, false));
            }

            // The empty state wins over the loading row, and playlist rows appear only when
            // neither applies.
            if (hasNoDownloads) {
                items.add(new EmptyStateItem());
            } else if (loading) {
                items.add(new MessageItem());
            } else {
                for (Playlist pl : playlists) {
                    // A playlist whose id was restored starts checked and goes straight into
                    // selectedPlaylists, which enables continue without a tap.
                    boolean selected = savedPlaylistIds.contains(pl.getId());
                    if (selected) {
                        selectedPlaylists.add(pl);
                        continueButton.setEnabled(true);
                    }
                    items.add(new PlaylistSelectionItem(pl, selected));
                }
            }

            return items;
        }
    }

    public class EmptyStateItem extends ClickableListItem {
        public EmptyStateItem() {
            // The empty-state row shows the onboarding text with an action label whose click is
            // handled by EmptyStateAction.
            super(getString(R.string.download_onboarding), getString(R.string.no_download_empty_state_action),
                    new EmptyStateAction(OnboardingDownloadActivity.this), null);
        }
    }

    @Override
    public boolean allowsNavigateUp() {
        return false;
    }

}
