/*
 * Shows the list of genres under one parent genre. The parent is set by the genreId, genreName and
 * isSubGenre extras that createIntent writes and onCreate reads back. loadPage asks ContentManager
 * for the genre and hands the result to a GenrePageCallback. Tapping a row opens another instance
 * of this activity for that child genre. getItemList builds action rows above the list, and
 * createHeaderViews adds a scrolling artist strip. Both skip their extra content when genreId
 * matches the featured id checked in isFeaturedGenre.
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentevio.R;
import com.zentevio.content.ContentGenre;
import com.zentevio.view.GenreArtistsScrollView;

import java.util.LinkedList;
import java.util.List;

import common.Analytics;
import o.BrowseClickListener;
import common.ClickableListItem;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import common.ContentView;
import common.EventParams;
import common.GenreHeaderRow;
import o.GenrePageCallback;
import common.LoadCallback;
import o.PlayClickListener;
import o.RadioClickListener;
import com.zentevio.reporting.event.screen.Screen;
import o.ShuffleClickListener;
import o.SubGenresClickListener;

public class GenreListingActivity extends ContentListActivity {

    /**
     * Read from the intent in onCreate. It stays null when the intent had no extras, and that null
     * then goes to fetchGenre and to the artist strip.
     */
    private String genreId;
    /**
     * Starts as an empty string, but onCreate overwrites it with the extra, which may be null.
     * With a null name, getItemList falls back to the default header.
     */
    private String genreName = "";
    /**
     * True for genres opened from a row of this list. It hides the sub-genres action row.
     */
    private boolean isSubGenre;

    @Override
    public String getItemKey(ContentItem item) {
        ContentGenre genre = (ContentGenre) item;
        return getGenreSubtitle(genre);
    }

    @Override
    public void onItemClicked(ContentItem item, int position) {
        ContentGenre genre = (ContentGenre) item;
        openGenre(genre, position);
    }

    @Override
    public ContentView createItemView(ContentItem item, int position) {
        return buildGenreItem((ContentGenre) item, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the fields are already set for whatever the
        // base onCreate does.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            genreId = extras.getString("genreId");
            genreName = extras.getString("genreName");
            isSubGenre = extras.getBoolean("isSubGenre");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen on every resume, not only on creation, so returning to this screen is
        // counted again.
        trackGenreView();
    }

    private void trackGenreView() {
        Analytics.track(Screen.GENRE, EventParams.of(genreName));
    }

    @Override
    public int getColumnCount() {
        return 0;
    }

    @Override
    public int getTotalCount() {
        return 1000;
    }

    public ContentView buildGenreItem(ContentGenre genre, int position) {
        return ContentView.DEFAULT;
    }

    @Override
    public String getEmptyMessage() {
        return null;
    }

    @Override
    public void loadPage(int offset, int pageSize, LoadCallback callback) {
        // offset and pageSize are not passed on, so each call fetches the whole genre. The
        // callback gets this activity and the base callback to deliver the result.
        ContentManager.getInstance().fetchGenre(genreId, new GenrePageCallback(this, callback));
    }

    @Override
    public synchronized List<ClickableListItem> getItemList() {
        // The featured genre gets no action rows at all, and null rather than an empty list is
        // returned for it.
        if (isFeaturedGenre()) {
            return null;
        }

        List<ClickableListItem> list = new LinkedList<>();
        // The genre name replaces the %genre% placeholder in the header string, so a name of Jazz
        // puts Jazz where %genre% stood. A null name uses the default header string instead.
        String header = genreName != null ? getResources().getString(R.string.genre_title_genre_header).replace("%genre%", genreName) : getResources().getString(R.string.genre_default_title_header);
        list.add(new GenreHeaderRow(header));
        list.add(new ClickableListItem(2131230906, new PlayClickListener(this)));
        list.add(new ClickableListItem(2131230873, new ShuffleClickListener(this)));
        list.add(new ClickableListItem(R.string.track_radio_string, new RadioClickListener(this)));
        // Rows opened from this list always set isSubGenre to true, so a child listing shows no
        // sub-genres row of its own.
        if (!isSubGenre) {
            list.add(new ClickableListItem(2131231545, new SubGenresClickListener(this)));
        }
        list.add(new ClickableListItem(R.string.genre_browse_string, new BrowseClickListener(this)));
        // The genres section title is added only when getAdapterCount reports more than zero.
        if (getAdapterCount() > 0) {
            list.add(new GenreHeaderRow(R.string.genres_header_string));
        }

        return list;
    }

    public void openGenre(ContentGenre genre, int position) {
        startActivity(createIntent(this, genre.getId(), genre.getName(), true));
    }

    public String getGenreSubtitle(ContentGenre genre) {
        return null;
    }

    public static Intent createIntent(Context context, String genreId, String genreName, boolean isSubGenre) {
        // The extra keys here must match the ones read in onCreate.
        return new Intent(context, GenreListingActivity.class).putExtra("genreId", genreId).putExtra("genreName", genreName).putExtra("isSubGenre", isSubGenre);
    }

    @Override
    public String getTitleText() {
        // The featured genre uses a fixed title string. Other genres show the name from the
        // intent, which may be null.
        if (isFeaturedGenre()) {
            return getResources().getString(R.string.featured_genres_string);
        }
        return genreName;
    }

    private boolean isFeaturedGenre() {
        // The constant comes first, so a null genreId gives false instead of throwing.
        return "g.2200".equals(genreId);
    }

    @Override
    public List<View> createHeaderViews() {
        // Appends to the list returned by the base class, so that list must accept add.
        List<View> views = super.createHeaderViews();

        if (!isFeaturedGenre()) {
            GenreArtistsScrollView horizontalScrollView = new GenreArtistsScrollView(this, genreId);
            horizontalScrollView.setBackgroundColor(getResources().getColor(R.color.background_common));
            views.add(horizontalScrollView);
        }

        return views;
    }
}
