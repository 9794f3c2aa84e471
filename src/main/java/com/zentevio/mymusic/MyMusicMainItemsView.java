/*
 * A fixed panel of four library entries: playlists, favorite tracks, tracks and artists. Tapping
 * an entry records an analytics page event and opens that entry's activity. The downloadsOnly
 * flag, set through setIsDownloadsOnly, changes three things: event names get a "downloads" prefix
 * instead of "library", the flag is added to every launch intent, and playlists open the
 * downloaded-playlists screen. On construction the panel also asks the current activity's feature
 * highlighter to attach the favorites highlight to the favorite tracks view.
 */
package com.zentevio.mymusic;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.MyArtistsActivity;
import com.zentevio.activity.MyFavoritesActivity;
import com.zentevio.mymusic.tracks.MyTracksActivity;
import com.zentevio.playlist.myplaylists.DownloadedPlaylistsActivity;
import com.zentevio.playlist.myplaylists.MyPlaylistsActivity;

import common.Analytics;
import common.FeatureHighlight;
import common.PageInfo;
import common.PageKey;

public class MyMusicMainItemsView extends FrameLayout {

    /**
     * Kept for building and starting intents in launchActivity.
     */
    private Context context;
    /**
     * False until setIsDownloadsOnly is called; it is read at click time, so a change affects
     * later taps.
     */
    private boolean downloadsOnly;

    public MyMusicMainItemsView(Context context) {
        this(context, null, 0);
    }

    public MyMusicMainItemsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMusicMainItemsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(2130903491, this);
        ButterKnife.bind(this);

        highlightFavorites();
    }

    private void highlightFavorites() {
        BaseActivity currentActivity = (BaseActivity) BaseActivity.getCurrentActivity();
        // No highlight is attached when there is no current activity.
        if (currentActivity != null) {
            currentActivity.getFeatureHighlighter().attach(FeatureHighlight.MYLIBRARY_FAVORITES, R.id.favorite_tracks);
        }
    }

    public void setIsDownloadsOnly(boolean downloadsOnly) {
        this.downloadsOnly = downloadsOnly;
    }

    @OnClick(R.id.playlists)
    public void openPlaylists() {
        trackNavigation(MyMusicSection.PLAYLISTS);
        // Only playlists switch to a separate screen; the other entries just pass the flag on the
        // intent.
        if (downloadsOnly)
            launchActivity(DownloadedPlaylistsActivity.class);
        else
            launchActivity(MyPlaylistsActivity.class);
    }

    @OnClick(R.id.favorite_tracks)
    public void openFavorites() {
        trackNavigation(MyMusicSection.FAVORITE_TRACKS);
        launchActivity(MyFavoritesActivity.class);
    }

    @OnClick(R.id.tracks)
    public void openTracks() {
        trackNavigation(MyMusicSection.TRACKS);
        launchActivity(MyTracksActivity.class);
    }

    @OnClick(R.id.artists)
    public void openArtists() {
        trackNavigation(MyMusicSection.ARTISTS);
        launchActivity(MyArtistsActivity.class);
    }

    private void trackNavigation(MyMusicSection menuItem) {
        PageInfo pageInfo = PageInfo.MY_MUSIC;
        // Example: TRACKS with downloadsOnly true gives "downloadsTracks", and with false gives
        // "libraryTracks".
        PageKey pageKey = new PageKey(pageInfo, MyMusicSection.buildEventName(menuItem, downloadsOnly));
        Analytics.track(pageKey);
    }

    private void launchActivity(Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // Adds the current flag to the intent through BaseActivity.putDownloadsOnly before it is
        // started.
        BaseActivity.putDownloadsOnly(intent, downloadsOnly);
        context.startActivity(intent);
    }

    private enum MyMusicSection {
        FAVORITE_TRACKS("FavoriteTracks"),
        PLAYLISTS("Playlists"),
        ARTISTS("Artists"),
        TRACKS("Tracks");
        private final String label;

        MyMusicSection(String label) {
            this.label = label;
        }

        /**
         * Joins the mode prefix and the section label with no separator, so FAVORITE_TRACKS in
         * library mode yields "libraryFavoriteTracks".
         */
        static String buildEventName(MyMusicSection musicSection, boolean isDownloads) {
            String prefix = isDownloads ? "downloads" : "library";
            return prefix + musicSection.label;
        }
    }
}
