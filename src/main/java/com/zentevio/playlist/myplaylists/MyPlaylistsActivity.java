/*
 * Shows the member's playlists in two pager tabs, library playlists and followed playlists, with
 * each fragment built for the current playlist sort type. The starting tab comes from the
 * "currentPageIndex" intent extra and defaults to the library tab. Choosing a sort stores it in
 * SortSettings and rebuilds both tabs while keeping the user on the same tab. Screen view events
 * add a sub-screen name for the current tab.
 */
package com.zentevio.playlist.myplaylists;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.R;
import com.zentevio.activity.FragmentPagerActivity;
import com.zentevio.content.util.Sort;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEventWithDetail;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.util.SortSettings;
import com.zentevio.util.usereducation.UserEdMessageType;

import pager.PagerTabs;
import playlists.SortDialog;

import kotlin.Unit;

public class MyPlaylistsActivity extends FragmentPagerActivity {
	/**
	 * Tab order in the pager; index matches the position at which setupPages adds each tab.
	 */
	public enum Page {
		LIBRARY(0),
		FOLLOWED(1);

		public final int index;

		Page(int index) {
			this.index = index;
		}
	}

	private int pageIndex;

	private Unit onSortChanged(Sort sort) {
		applySort(sort);
		return Unit.INSTANCE;
	}

	private void applySort(final Sort selectedSort) {
		SortSettings.setSort(selectedSort);
		// Rebuilding the pages is how the new sort reaches the fragments, which receive the sort
		// type only through newInstance. The current item is kept, so a sort chosen on the
		// followed tab (1) leaves that tab showing.
		final PlaylistSortType type = Sort.toPlaylistSortType(selectedSort);
		setupPages(type, this.viewPager.getCurrentItem());
	}

	private void setupPages(@NonNull final PlaylistSortType sortType, final int index) {
		// Old tabs are cleared first so the rebuild does not append two more.
		clearPages();
		addPage(new PagerTabs.FragmentTab(getString(R.string.title_my_playlists)) {
			@Override
			public MyPlaylistsFragment createFragment() {
				return MyPlaylistsFragment.Companion.newInstance(sortType);
			}
		});
		addPage(new PagerTabs.FragmentTab(getString(R.string.title_followed_playlists)) {
			@Override
			public FollowedPlaylistsFragment createFragment() {
				return FollowedPlaylistsFragment.newInstance(sortType);
			}
		});
		setCurrentPage(index);
	}

	private void showSortDialog() {
		new SortDialog(this, SortSettings.getSort(), this::onSortChanged).show();
	}

	@Override
	protected ScreenViewEvent createScreenViewEvent( final String productAliases) {
		// Index 0 is the library tab and is reported as "My Playlists"; any other index is
		// reported as "Following".
		final String subScreenName = getCurrentPageIndex() == 0
			? "My Playlists"
			: "Following";
		return new ScreenViewEventWithDetail(getScreenName(), productAliases, subScreenName);
	}

	@Override
	public EventName getScreenName() {
        return EventName.MY_MUSIC_LIBRARY_PLAYLISTS;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageIndex = getIntent().getIntExtra("currentPageIndex", Page.LIBRARY.index);
		setCurrentPage(pageIndex);
		setupPages(SortSettings.getPlaylistSortType(), pageIndex);
		setTabLayoutId(R.dimen.library_toolbar_elevation);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sort_menu, menu);
		// The sort item is inflated but hidden here.
		setMenuItemVisibility(menu, R.id.action_sort, false);
		getUserEdManager().markSeen(UserEdMessageType.PLAYLIST_FILTER);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.action_sort) {
			showSortDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected boolean hasPageTabs() {
		return true;
	}
}
