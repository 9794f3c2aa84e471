/*
 * Hosts the radio genre list laid out by activity_radio_genres and opens GenreStationsActivity for
 * whichever genre the BrowseGenresFragment reports as selected, while screen-view reporting uses
 * the radio genres list event name.
 */
package com.zentevio.activity.radio;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentGenre;
import com.zentevio.fragment.BrowseGenresFragment;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;

public class BrowseRadioGenresActivity extends BaseActivity implements BrowseGenresFragment.GenreSelectionListener {

    @NonNull
    private EventName getListScreenName() {
        return EventName.RADIO_GENRES_LIST_SCREEN;
    }

    @Nullable
    @Override
    protected ScreenViewEvent createScreenViewEvent(@Nullable String callerModule) {
        return new ScreenViewEvent(getListScreenName(), callerModule);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_genres);
    }

    @Override
    public void onGenreSelected(String parentGenreId, ContentGenre genre) {
        // The parent genre id is ignored; only the selected genre's id and name go into the new
        // intent.
        startActivity(GenreStationsActivity.createIntent(this, genre.getId(), genre.getName()));
    }
}
