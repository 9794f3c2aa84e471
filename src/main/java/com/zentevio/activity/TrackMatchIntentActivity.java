/*
 * Handles a match request whose track and artist names arrive as intent extras: it searches for
 * the track, opens the album of the chosen hit, or falls back to a general search. Free-tier users
 * are turned away on create. Otherwise an online device starts a track search and an offline one
 * only loads the catalog. Search pages go through MatchSearchCallback into the shared matchResults
 * list, with at most one retry on a normalized title, and then to handleSearchResults. Each of its
 * outcomes is logged through logMatchEvent before the activity finishes, and startFromQueryString
 * parses the query-string format that sendMatchRequest writes.
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentevio.R;
import com.zentevio.fragment.dialog.ProgressDialogFragment;
import com.zentevio.search.MultiCategorySearchActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import common.AlbumLoadCallback;
import common.AppConfig;
import common.Analytics;
import common.CatalogLoadCallback;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import com.zentevio.util.Logger;
import common.DeviceChecks;
import common.MatchEvent;
import common.MatchType;
import common.MatchUtils;
import common.MatchTimer;
import common.NetworkState;
import common.PageResult;
import common.LoadCallback;
import common.ResultList;
import common.Toaster;
import com.zentevio.content.Track;
import common.TrackSearch;

public class TrackMatchIntentActivity extends AbstractAffiliateTrackingActivity {
    private static final String logTag = Logger.createTag();

    /**
     * The launching intent, kept from onCreate; later steps read the action, track name and artist
     * name from its extras.
     */
    private Intent matchIntent;
    /**
     * Collects search hits from the callback; handleSearchResults, findBestMatch and logMatchEvent
     * all read this list.
     */
    private ResultList<Track> matchResults;
    private MatchSearchCallback matchCallback;

    /**
     * Receives track search pages; one instance serves both the first search and the retry, so
     * searchedFallback carries over between them.
     */
    public class MatchSearchCallback extends LoadCallback<PageResult<ContentItem>> {
        /**
         * Set once a page has been handled, so a second empty result no longer triggers a retry
         * and goes on to result handling.
         */
        private boolean searchedFallback = false;
        private ResultList results;

        MatchSearchCallback(ResultList results) {
            this.results = results;
        }

        public boolean hasSearchedFallback() {
            return this.searchedFallback;
        }

        @Override
        public void onError(Exception exception) {
            // Failures are only logged; this path does not call handleSearchResults.
            Logger.error(TrackMatchIntentActivity.logTag, exception.getMessage());
        }

        @Override
        public void onSuccess(PageResult<ContentItem> data) {
            this.results.getItems().addAll(data.getItems());
            // Splits where an optional space, dash or parenthesis comes before "&" or
            // "feat"/"Feat" plus one character of the bracket class; for example "Song (feat. X)"
            // splits into "Song" and " X)", giving two parts.
            String featPattern = " ?[-(]? ?(&|[Ff]eat[.(uring)])";
            // No hits for a title with a featured-artist part: search once more with the normalized title
            if (this.results.getItems().isEmpty() && !this.searchedFallback
                    && TrackMatchIntentActivity.this.matchIntent.getStringExtra("com.prirara.intents.extras.TRACK_NAME").split(featPattern).length > 1) {
                // The flag is set before the retry is issued, so the retry's page skips this
                // branch whatever it contains.
                this.searchedFallback = true;
                TrackMatchIntentActivity.this.searchTrack(MatchUtils.normalize(TrackMatchIntentActivity.this.matchIntent
                        .getStringExtra("com.prirara.intents.extras.TRACK_NAME")));
                return;
            }
            // Reached when there are hits, after the retry, or when the title has no
            // featured-artist part.
            this.searchedFallback = true;
            TrackMatchIntentActivity.this.handleSearchResults();
        }
    }

    /**
     * Rebuilds a MATCH intent from a string in the format sendMatchRequest writes. A pair that
     * doesn't split into exactly two parts is dropped, so "rhapArtistName=" leaves that extra
     * null. Only the action value "com.prirara.intents.MATCH", case ignored, starts anything.
     */
    public static void startFromQueryString(Context context, String queryString) {
        // Splitting on "&" and "=" before decoding works for strings from sendMatchRequest, whose
        // values are URL-encoded so those characters appear as %26 and %3D; a pair with a raw "="
        // in its value splits into three parts and is dropped.
        Map<String, String> queryStringMap = new HashMap();
        for (String keyValPair : queryString.split("&")) {
            String[] keyVal = keyValPair.split("=");
            if (keyVal.length == 2) {
                queryStringMap.put(URLDecoder.decode(keyVal[0]), URLDecoder.decode(keyVal[1]));
            }
        }
        if (queryStringMap.get("action") != null && queryStringMap.get("action").equalsIgnoreCase("com.prirara.intents.MATCH")) {
            Intent intent = new Intent("com.prirara.intents.MATCH");
            intent.putExtra("com.prirara.intents.extras.ARTIST_NAME", queryStringMap.get("rhapArtistName"));
            intent.putExtra("com.prirara.intents.extras.TRACK_NAME", queryStringMap.get("rhapTrackName"));
            intent.putExtra("com.prirara.intents.extras.PARTNER_CODE", queryStringMap.get("rhapPartnerCode"));
            intent.setType("text/plain");
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.matchIntent = getIntent();
        // Free-tier users are turned away before the action is even checked.
        if (AppConfig.isFreeTier()) {
            Toaster.show(this, R.string.track_match_unavailable_free);
            finish();
        } else if (this.matchIntent.getAction().equals("com.prirara.intents.MATCH")) {
            DeviceChecks.setAffiliateActive(this, true);
            DeviceChecks.setAffiliatePartner(this, "shazam");
            // Offline, no search is started here; only the catalog load is issued.
            if (NetworkState.isOnline(getApplicationContext())) {
                startSearch();
            } else {
                loadMatchCatalog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.matchIntent.getAction().equals("com.prirara.intents.MATCH")) {
            // Shown on resume when not already present and not cancelable, so only finishing the activity removes it.
            if (getFragmentManager().findFragmentByTag("TRACK_MATCH_PROGRESS_FRAGMENT") == null) {
                ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(getString(R.string.searching_for_track));
                progressDialog.setCancelable(false);
                progressDialog.show(getFragmentManager(), "TRACK_MATCH_PROGRESS_FRAGMENT");
            }
        }
    }

    private void startSearch() {
        // A copy-on-write list, so iterating the items never throws
        // ConcurrentModificationException while pages are appended.
        this.matchResults = new ResultList(new CopyOnWriteArrayList(), 0);
        this.matchCallback = new MatchSearchCallback(this.matchResults);
        // An empty or missing title issues no search, but the timer below still starts.
        if (!TextUtils.isEmpty(this.matchIntent.getStringExtra("com.prirara.intents.extras.TRACK_NAME"))) {
            searchTrack(this.matchIntent.getStringExtra("com.prirara.intents.extras.TRACK_NAME"));
        }
        new MatchTimer(this, 10000L, 10000L).start();
    }

    private void sendMatchRequest() {
        String track = this.matchIntent.getStringExtra("com.prirara.intents.extras.TRACK_NAME");
        String artist = this.matchIntent.getStringExtra("com.prirara.intents.extras.ARTIST_NAME");
        // Builds the query string that startFromQueryString parses; for example the track "Rock &
        // Roll" is written as rhapTrackName=Rock+%26+Roll, so the encoded ampersand does not split
        // the pair.
        StringBuilder requestString = new StringBuilder();
        requestString.append("rhapTrackName=");
        // UTF-8 is a charset every Java platform must support, so these catch blocks only satisfy
        // the checked exception.
        try {
            requestString.append(URLEncoder.encode(track, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestString.append("&rhapArtistName=");
        try {
            requestString.append(URLEncoder.encode(artist, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestString.append("&rhapPartnerCode=");
        try {
            requestString.append(URLEncoder.encode("shazam", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestString.append("&action=com.prirara.intents.MATCH");
        DeviceChecks.openWebUrl(this, requestString.toString());
    }

    private void handleSearchResults() {
        List<Track> searchResults = this.matchResults.getItems();
        if (searchResults.isEmpty()) {
            finishWithoutMatch();
        } else if (searchResults.size() == 1) {
            logMatchEvent(MatchType.RHAPSODY_MATCH, searchResults.get(0));
            openAlbum(searchResults.get(0).getAlbumId());
        } else {
            findBestMatch(searchResults);
        }
    }

    private void searchTrack(String track) {
        new TrackSearch().search(track, 2, 0, 20, this.matchCallback);
    }

    private void findBestMatch(List<Track> searchResults) {
        String id = null;
        Track myTrack = null;
        // First pass takes the first hit whose artist and title both equal the request's values,
        // ignoring case; a request for "Song A" by "Artist B" accepts a hit titled "SONG A" by
        // "artist b".
        for (Track track : searchResults) {
            if (track.getArtistName().equalsIgnoreCase(this.matchIntent.getStringExtra("com.prirara.intents.extras.ARTIST_NAME")) && track.getTitle().equalsIgnoreCase(this.matchIntent.getStringExtra("com.prirara.intents.extras.TRACK_NAME"))) {
                id = track.getAlbumId();
                myTrack = track;
                break;
            }
        }
        // With no exact pair, MatchUtils.findMatch chooses instead, and the album id then comes
        // from getAlbumIdFromSearch rather than getAlbumId.
        if (id == null) {
            myTrack = MatchUtils.findMatch(searchResults, this.matchIntent);
            if (myTrack != null) {
                id = myTrack.getAlbumIdFromSearch();
            }
        }
        if (id != null) {
            logMatchEvent(MatchType.RHAPSODY_MATCH, myTrack);
            openAlbum(id);
            return;
        }
        finishWithoutMatch();
    }

    private void openAlbum(String albumId) {
        // The album load and the album activity start are both issued here, then this activity
        // finishes so it leaves the back stack.
        ContentManager.getInstance().loadAlbum(albumId, true, new AlbumLoadCallback(this));
        Intent intent = buildSplashIntent("rhapsody.activity.AlbumActivity");
        intent.putExtra("com.prirara.FORWARD_TO_PLAYER_ACTIVITY", true);
        AlbumActivity.putTrackExtras(intent, albumId, AppConfig.isFreeTier(), true);
        startActivity(intent);
        finish();
    }

    private void finishWithoutMatch() {
        // Logged with no track, so both similarity scores stay -1.
        logMatchEvent(MatchType.NO_MATCH_FOUND, null);
        if (!AppConfig.isSearchDisabled()) {
            MultiCategorySearchActivity.launch(this, this.matchIntent.getStringExtra("com.prirara.intents.extras.TRACK_NAME"));
        } else {
            Toaster.showConnectionError(this);
            Toast.makeText(this, R.string.track_match_unavailable_offline, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    private void loadMatchCatalog() {
        ContentManager.getInstance().loadCatalog(new CatalogLoadCallback(this));
    }

    private void logMatchEvent(MatchType matchType, Track matched) {
        // -1 marks a missing match; artist names are compared after normalize, titles as given.
        int trackSim = -1;
        int artistSim = -1;
        if (matched != null) {
            artistSim = MatchUtils.similarity(MatchUtils.normalize(this.matchIntent.getStringExtra("com.prirara.intents.extras.ARTIST_NAME")), MatchUtils.normalize(matched.getArtistName()));
            trackSim = MatchUtils.similarity(this.matchIntent.getStringExtra("com.prirara.intents.extras.TRACK_NAME"), matched.getTitle());
        }
        Analytics.track(new MatchEvent("shazam", matchType, matched, this.matchIntent.getStringExtra("com.prirara.intents.extras.TRACK_NAME"), this.matchIntent.getStringExtra("com.prirara.intents.extras.ARTIST_NAME"), trackSim, artistSim, this.matchResults.getItems().size()));
    }
}
