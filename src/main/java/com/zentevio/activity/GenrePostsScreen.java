package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirara.torraria.R;
import com.zentevio.util.dependencies.DependenciesManager;

import analytics.GenreScreenViewEvent;
import analytics.ScreenName;
import analytics.ScreenViewEvent;

import posts.EditorialPostGenreFragment;

import tracking.IntentOrigin;

/**
 * Lists editorial posts for one genre. The genre id and name come from intent extras.
 */
public class GenrePostsScreen extends BaseScreenActivity {

    private String genreId;
    /**
     * Starts empty so the title falls back when extras are missing. A null from getString is
     * handled by TextUtils.isEmpty.
     */
    private String genreName = "";

    public static Intent createIntent(Context context, String genreId, String genreName, String origin) {
        Intent intent = new Intent(context, GenrePostsScreen.class)
                .putExtra("genreId", genreId)
                .putExtra("genreName", genreName);
        IntentOrigin.put(intent, origin);
        return intent;
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(String referrer) {
        return new GenreScreenViewEvent(getReportingScreen(), referrer, genreName);
    }

    public ScreenName getReportingScreen() {
        // Audiobook genres report a different screen name. genreId is null when the intent had no
        // extras.
        final boolean fetchAudiobooks = DependenciesManager
                .get()
                .getGenreRepository()
                .isAudiobooksGenre(genreId);
        if (fetchAudiobooks) {
            return ScreenName.GENRE_MAIN_SCREEN_FEATURED_AUDIOBOOKS_SCREEN;
        } else {
            return ScreenName.GENRE_FEATURED_POSTS_SCREEN;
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
        // With "Jazz" the title is "Jazz" plus a space and the suffix. An empty or null name uses
        // the plain title.
        String genreTitle =
                !TextUtils.isEmpty(genreName)
                        ? genreName + " " + getResources().getString(R.string.genre_screens_posts_title_suffix)
                        : defaultTitle;
        setTitle(genreTitle);

        // Skipped on restore, when the fragment manager brings back the fragments it held.
        if (savedInstanceState == null) {
            getSupportFragmentManager().q()
                    .c(R.id.container, EditorialPostGenreFragment.newInstance(genreId), "EditorialPostGenreFragment")
                    .h();
        }
    }
}
