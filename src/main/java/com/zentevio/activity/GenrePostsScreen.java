/*
 * Shows the featured posts of one genre in a single fragment, titled from the genre name. Genre id
 * and name come from intent extras. The id picks the fragment's content and which screen event
 * gets reported, and the name goes into the screen-view detail.
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirara.torraria.R;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.fragment.EditorialPostGenreFragment;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.events.ScreenViewEventWithDetail;
import com.zentevio.util.UiUtils;

public class GenrePostsScreen extends BaseActivity {

    private String genreId;
    /**
     * Starts empty and stays empty when the intent carries no extras, so the title falls back to
     * the default.
     */
    private String genreName = "";

    public static Intent createIntent(Context context, String genreId, String genreName, String origin) {
        Intent intent = new Intent(context, GenrePostsScreen.class)
                .putExtra("genreId", genreId)
                .putExtra("genreName", genreName);
        // The origin is stored as the screen name for reporting; the overload below passes null.
        UiUtils.putScreenName(intent, origin);
        return intent;
    }

    /** A genre's posts opened from outside a screen (a push, an inbox message): no screen to name. */
    public static Intent createIntent(Context context, String genreId, String genreName) {
        return createIntent(context, genreId, genreName, null);
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(String referrer) {
        return new ScreenViewEventWithDetail(getReportingScreen(), referrer, genreName);
    }

    public EventName getReportingScreen() {
        // Main genres report under the audiobooks event, and every other genre under the featured
        // posts event.
        final boolean fetchAudiobooks = DependenciesManager
                .get()
                .getGenreService()
                .isMainGenre(genreId);
        if (fetchAudiobooks) {
            return EventName.GENRE_MAIN_SCREEN_FEATURED_AUDIOBOOKS_SCREEN;
        } else {
            return EventName.GENRE_FEATURED_POSTS_SCREEN;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_genreposts);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            genreId = extras.getString("genreId");
            genreName = extras.getString("genreName");
        }

        String defaultTitle = getResources().getString(R.string.genre_screens_posts);
        // E.g. "Jazz" gives "Jazz " followed by the suffix string; an empty or null name falls
        // back to the default title.
        String genreTitle =
                !TextUtils.isEmpty(genreName)
                        ? genreName + " " + getResources().getString(R.string.genre_screens_posts_title_suffix)
                        : defaultTitle;
        setTitle(genreTitle);

        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, EditorialPostGenreFragment.newInstance(genreId), "EditorialPostGenreFragment")
                    .commit();
        }
    }
}
