/*
 * Pager screen of listening history pages. onCreate sets up the pager, adds the stations page
 * first and the recent page last, and adds artists and albums pages between them only when the
 * feature flag is off. It then opens the page whose index is stored under the shared pager
 * position key, read from the saved state or else from the launch extras. createIntent writes that
 * same key from a HistoryTab.
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import common.AlbumsHistoryPage;
import common.Analytics;
import common.ArtistsHistoryPage;
import common.FeatureFlags;
import common.RecentHistoryPage;
import com.zentevio.reporting.event.screen.Screen;
import common.StationsHistoryPage;
import common.TabIndicator;

public class ListeningHistoryActivity extends FragmentPagerActivity {
	/**
	 * HistoryTab does not read this value; STATIONS is always page 0. Changing it in onCreate
	 * afterwards does not reach an enum that is already loaded.
	 */
	private static int initialTab = 3;

    /**
     * Maps a tab to its pager index; STATIONS is 0, which onCreate treats the same as having no
     * stored index.
     */
    public enum HistoryTab {
		STATIONS(0);

		private int position;

		private HistoryTab(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (FeatureFlags.getInstance().isEnabled(getApplicationContext())) {
            initialTab = 1;
        }
		getLayoutController().setLayout(2130903424);
		setupPager((ViewPager) findViewById(2131690029), (TabIndicator) findViewById(2131690030));
		addTab(new StationsHistoryPage(this, getString(2131232043)));
		// The flag is read again here. When it is enabled there are two pages, so recent sits at
		// index 1; otherwise there are four and recent sits at 3.
		if (!FeatureFlags.getInstance().isEnabled(getApplicationContext())) {
			addTab(new ArtistsHistoryPage(this, getString(2131230873)));
			addTab(new AlbumsHistoryPage(this, getString(2131231300)));
		}
		addTab(new RecentHistoryPage(this, getString(2131231977)));

        Bundle tabBundle = null;
        if (savedInstanceState != null) {
            tabBundle = savedInstanceState;
        } else {
            tabBundle = getIntent().getExtras();
        }
		if (tabBundle != null) {
		    // A missing key reads as 0, and only indexes above 0 move the pager, so 0 or a
		    // negative value leaves it where setup put it.
		    int tabIndex = tabBundle.getInt("com.prirara.fragment.FragmentPagerActivity.POSITION");
		    if (tabIndex > 0) {
		        selectPage(tabIndex, false);
		    }
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tracked on every resume, not only on creation, so each return to the screen counts
		// again.
		Analytics.track(Screen.LISTENING_HISTORY);
	}

	public static Intent createIntent(Context context, HistoryTab historyTab) {
		Intent intent = new Intent(context, ListeningHistoryActivity.class);
		intent.putExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", historyTab.getPosition());
		return intent;
	}

}
