/*
 * Shows the member's downloaded playlists in a list filled by an OfflinePlaylistsLoader. It
 * reloads the whole list through contentLoader.reset whenever something could change it: a
 * downloads-removed broadcast, a playlist navigator event, a download event for a playlist not yet
 * shown, or a new sort choice. The broadcast receiver and the navigator listener are registered in
 * setupContent and dropped in unregisterListeners, while the download-state listener is attached
 * only between onResume and onPause. The sort menu item is shown only while the adapter has items,
 * kept in step by a data observer and by onPrepareOptionsMenu. Tapping a playlist opens its
 * editable details screen.
 */
package com.zentevio.playlist.myplaylists;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.R;
import com.zentevio.activity.EditorialPostsActivity;
import com.zentevio.content.RhapsodyContentType;
import com.zentevio.content.util.Sort;
import com.zentevio.downloads.DownloadEvent;
import com.zentevio.downloads.DownloadStateListener;
import com.zentevio.downloads.DownloadStateService;
import com.zentevio.mymusic.MyMusicContentActivity;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.contentloader.ContentLoader;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.StringUtils;
import com.zentevio.util.SortSettings;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.usereducation.UserEdMessageType;

import com.zentevio.content.Playlist2;
import com.zentevio.download.DownloadStatus;

import navigation.PlaylistNavigator;
import playlists.SortDialog;
import playlistdetails.PlaylistDetailsIntentBuilder;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;

import java.util.List;

import kotlin.Unit;

public class DownloadedPlaylistsActivity extends MyMusicContentActivity<PlaylistsAdapter> implements DownloadStateListener {
	/**
	 * Set in onPrepareOptionsMenu and null before the menu exists, so setFilterMenuVisible skips
	 * it until then.
	 */
	private MenuItem filterMenuItem = null;
	private final DownloadStateService downloadManager = DependenciesManager.get().getDownloadStateService();

	/**
	 * Reloads the list when downloads are removed; the check ignores a null action and any action
	 * other than the one registered in setupContent.
	 */
	private final BroadcastReceiver downloadsRemovedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String aux = intent.getAction();
			if (aux != null && aux.equals("com.prirara.download.DownloadManager.DownloadsRemovedChanged")) {
				contentLoader.reset();
			}
		}
	};

	private final PlaylistNavigator.Listener navigatorListener = new PlaylistNavigator.Listener.Adapter() {
		@Override
		public void onPlaylistUpdated(String playlistId) {
			// Under date sort the whole list is reloaded; under any other sort each matching row
			// has its status refreshed and is re-bound in place, with no reload.
			if (SortSettings.getSort() == Sort.DATE) {
				contentLoader.reset();
			} else {
				for (Playlist2 pl : adapter.getPlaylists()) {
					if (pl.getId().equals(playlistId)) {
						pl.refreshStatus();
						adapter.updatePlaylist(pl);
					}
				}
			}
		}

		@Override
		public void onPlaylistRemoved(String playlistId) {
			adapter.removePlaylist(playlistId);
		}

		@Override
		public void onPlaylistStatusChanged(String playlistId, boolean isOffline) {
			// Any offline-status change, in either direction, reloads the whole list rather than
			// patching a row.
			contentLoader.reset();
		}
	};

	@NonNull
	@Override
	protected PlaylistsAdapter createAdapter() {
		// getScreenEventName depends on the offline state at the moment the adapter is made;
		// UNKNOWN is the fallback if it returns null.
		return new PlaylistsAdapter(this, getScreenEventName() != null ? getScreenEventName() : EventName.UNKNOWN);
	}

	@Override
	public String getSubtitle() {
		// With a user name, the subtitle embeds it through the format string; otherwise the plain
		// downloaded-playlists text is used.
		if (StringUtils.isNotEmpty(getUserName())) {
			return getString(R.string.downloaded_playlists_subtitle, getUserName());
		}
		return this.getResources().getString(R.string.library_downloaded_playlists);
	}

	@Override
	protected void unregisterListeners() {
		// Undoes both registrations made in setupContent; onPause removes the download-state
		// listener separately.
		getLocalBroadcastManager().unregisterReceiver(downloadsRemovedReceiver);
		PlaylistNavigator.removeListener(navigatorListener);
	}

	@NonNull
	@Override
	protected RecyclerLayout createItemDecoration() {
		return RecyclerLayouts.create(this);
	}

	@Override
	protected ContentLoader createContentLoader() {
		// Every downloaded playlist: the screen has no filter (the member's name matches no playlist's name).
		return new OfflinePlaylistsLoader("", adapter);
	}

	@Override
	protected RecyclerAdapter.ContentRecyclerAdapterListener createItemClickListener() {
		return (index, item) -> openPlaylistDetails(index, (Playlist2) item);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Only whole-data change notifications reach onChanged here, so range insert or remove
		// notifications leave the sort item's visibility unchanged until the menu is prepared
		// again.
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				updateFilterMenuVisibility(DownloadedPlaylistsActivity.this, adapter.hasItems());
			}
		});
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean superResult = super.onCreateOptionsMenu(menu);
		// Each time the menu is created, the playlist-filter hint is marked as seen.
		getUserEdManager().markSeen(UserEdMessageType.PLAYLIST_FILTER);
		return superResult;
	}

	@Override
	public void onDownloadStateChanged(List<DownloadEvent> list) {
		// Example: events for an album, for a listed playlist and for an unlisted downloading
		// playlist. The album is skipped, the listed one changes nothing, and the unlisted one
		// triggers a single reset that ends the loop.
		for (DownloadEvent download : list) {
			if (!RhapsodyContentType.isPlaylist(download.getContentUri())) {
				continue;
			}
			DownloadStatus status = download.getStatus();
			if (shouldShowPlaylist(download.getContentUri(), status)
					&& !adapter.containsUri(download.getContentUri())) {
				contentLoader.reset();
				return;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_sort) {
			showSortDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so download events are handled only while the screen is resumed.
		downloadManager.removeListener(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		final boolean aux = super.onPrepareOptionsMenu(menu);
		// The item is looked up again on each prepare, and its visibility is synced with the
		// adapter's current contents.
		filterMenuItem = menu.findItem(R.id.action_sort);
		setFilterMenuVisible(adapter.hasItems());
		return aux;
	}

	@Override
	protected void onResume() {
		super.onResume();
		downloadManager.addListener(this);
	}

	@Override
	protected void setupContent(@Nullable final Bundle savedInstanceState) {
		// Removed in unregisterListeners; this action string must match the one the receiver
		// checks.
		getLocalBroadcastManager().registerReceiver(downloadsRemovedReceiver,
				new IntentFilter("com.prirara.download.DownloadManager.DownloadsRemovedChanged"));
		PlaylistNavigator.addListener(navigatorListener);
		setTitle(getTitleText());
		// offlineBarView can be null here; taps on it are reported under the offline playlists
		// screen name.
		if (offlineBarView != null) {
			offlineBarView.setTapEventScreenName(EventName.OFFLINE_PLAYLISTS_SCREEN.eventName);
		}
	}

	@NonNull
	@Override
	protected ContentRecyclerLayout.EmptyViewParams createRecyclerLayout() {
		return new ContentRecyclerLayout.EmptyViewParamsBuilder()
				.withButtonTextResId(R.string.explore)
				.withButtonClickListener(createEmptyStateClickListener())
				.withIconResId(2131231642)
				.withTitleResId(R.string.title_downloaded_playlists_empty)
				.build();
	}

	@StringRes
	@Override
	protected int getEmptyTextResId() {
		return R.string.myofflineproductmessagenoplaylists_text;
	}

	@Nullable
	@Override
	protected EventName getScreenEventName() {
		// Reports under the offline screen name when offline and under the downloads screen name
		// otherwise; callers read it at call time, so the adapter and later clicks can differ if
		// the state changes.
		if (getDependencies().getOfflineState().isOffline()) {
			return EventName.OFFLINE_PLAYLISTS_SCREEN;
		}
		return EventName.MY_MUSIC_DOWNLOADS_PLAYLISTS;
	}

	@Override
	protected int getLayoutResId() {
		return 2131689476;
	}

	@Nullable
	private View.OnClickListener createEmptyStateClickListener() {
		// Offline, the empty-state explore button gets no listener; online, it opens the editorial
		// posts screen.
		if (getDependencies().getOfflineState().isOffline()) {
			return null;
		}
		return this::openFeaturedContent;
	}

	private String getTitleText() {
		return getString(R.string.title_downloaded_playlists);
	}

	/**
	 * True for a playlist URI whose download has finished or is still running; any other status is
	 * not counted.
	 */
	private boolean shouldShowPlaylist(final String uri, final DownloadStatus downloadStatus) {
		return RhapsodyContentType.isPlaylist(uri)
				&& (downloadStatus.isDownloaded()
				|| downloadStatus.isDownloading()
		);
	}

	private void openPlaylistDetails(final int pos, final Playlist2 playlist) {
		final EventName eventName = getScreenEventName() != null ? getScreenEventName() : EventName.UNKNOWN;
		// Details open as editable and carry the screen name for reporting.
		this.startActivity(new PlaylistDetailsIntentBuilder()
				.withPlaylist(playlist)
				.withEditable(true)
				.withScreenName(eventName.eventName)
				.build(this));
	}

	private void openFeaturedContent(final View view) {
		UiUtils.launch(this, EditorialPostsActivity.class);
	}

	/**
	 * Returns Unit so the method reference fits SortDialog's Kotlin callback.
	 */
	private Unit onSortChanged(Sort sort) {
		applySort(sort);
		return Unit.INSTANCE;
	}

	private void applySort(final Sort selectedSort) {
		// The sort is stored in SortSettings, which MyPlaylistsActivity also reads, and only then
		// is the loader reset so the list reloads.
		SortSettings.setSort(selectedSort);
		contentLoader.reset();
	}

	private void setFilterMenuVisible(boolean visible) {
		if (filterMenuItem != null) {
			filterMenuItem.setVisible(visible);
		}
	}

	private void showSortDialog() {
		new SortDialog(this, SortSettings.getSort(), this::onSortChanged).show();
	}

	/**
	 * Static entry used by the adapter data observer.
	 */
	static void updateFilterMenuVisibility(DownloadedPlaylistsActivity activity, boolean hasItems) {
		activity.setFilterMenuVisible(hasItems);
	}
}
