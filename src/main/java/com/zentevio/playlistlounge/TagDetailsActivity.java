/*
 * Shows one tag's details as a list with stacked headers: a photo banner with the tag name, a row
 * of related tags, four genre shortcut boxes when the tag has a genre, and a loading header,
 * followed by pages of ten tag items. The tag is rebuilt from intent extras written by
 * createTagIntentFromParts. onCreate starts three loads: related tags through TagsCallback,
 * one-item previews for each shortcut box, and item pages through TagItemsCallback, which can
 * reach updateHeader via updateHeaderFor. Taps on items, related tags and shortcut boxes each log
 * a TagSection event and open another screen.
 */
package com.zentevio.playlistlounge;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.activity.ContentListActivity;
import com.zentevio.activity.GenreAlbumsPagerActivity;
import com.zentevio.activity.GenrePostsScreen;
import com.zentevio.activity.PopularGenreMusicPagerActivity;
import com.zentevio.activity.radio.GenreStationsActivity;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.view.LabeledImageBox;
import com.zentevio.view.TagLayout;

import java.util.List;

import common.Analytics;
import common.ContentManager;
import common.ContentView;
import common.EventParams;
import o.ImageCallback;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.content.Tag;
import o.TagExpandListener;
import o.TagItem;
import o.TagItemsCallback;
import common.TrackingEvent;

public class TagDetailsActivity extends ContentListActivity<TagItem> implements TagLayout.OnTagClickListener, View.OnClickListener {

    /**
     * Extra keys shared by createTagIntentFromParts and readExtras; both sides must use the same
     * names.
     */
    static String EXTRA_TAG_ID = "tagId";
    static String EXTRA_TAG_NAME = "tagName";
    static String EXTRA_GENRE_ID = "genreId";
    static String EXTRA_GENRE_NAME = "genreName";
    Tag tag;

    LabeledImageBox newReleasesBox;
    LabeledImageBox stationsBox;
    LabeledImageBox popularBox;
    LabeledImageBox featuredBox;
    TagLayout tagLayout;
    View headerView;
    public ListView listView;
    RhapsodyImageView headerImage;

    /**
     * Gives callbacks outside the class access to the private updateHeader.
     */
    public static void updateHeaderFor(TagDetailsActivity activity, List list) {
        activity.updateHeader(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is read before super.onCreate, so it already exists when any base-class code
        // runs.
        readExtras(getIntent());
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Analytics.track(Screen.TAG_DETAIL);

        listView = (ListView) findViewById(R.id.content_list_view);
        listView.setDividerHeight(0);

        // ListView shows headers in the order they are added, so this order fixes the layout from
        // the photo down to the loading header.
        addImageHeader(listView);
        addTagLayoutHeader(listView);

        if (tag.hasGenre()) {
            addShortcutHeader(listView);
            // Must follow addShortcutHeader, which sets the box fields whose image views receive
            // the previews.
            loadBoxCounts();
        }

        addLoadingHeader(listView);
        loadTags();
    }

    public int getPageSize() {
        return 10;
    }

    private void loadTags() {
        // Related tags are requested by the tag's id and handed to TagsCallback.
        ContentManager.getInstance().loadTags(this, tag.getId(), new TagsCallback());
    }

    private void addImageHeader(ListView listView) {
        LayoutInflater inflater = getLayoutInflater();
        View headerView = inflater.inflate(R.layout.tag_details_photo, listView, false);

        TextView headerTitle = (TextView) headerView.findViewById(R.id.item_text);
        headerTitle.setText(tag.getName());

        // Height is a third of the width in landscape and half the width in portrait; because the
        // division is integer, width 1000 gives 333 * 1.5 = 499 in portrait and 333 in landscape.
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        final int headerHeight;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            headerHeight = (int) (displayWidth / 3 * 1.5);
        } else {
            headerHeight = displayWidth / 3;
        }

        headerImage = (RhapsodyImageView) headerView.findViewById(R.id.item_photo);
        headerImage.setLayoutParams(new RelativeLayout.LayoutParams(displayWidth, headerHeight));

        View overlay = headerView.findViewById(R.id.gradient_overlay);
        overlay.setLayoutParams(new AbsListView.LayoutParams(displayWidth, headerHeight));

        // Added as not selectable, like the other headers, so taps on it are not item clicks.
        listView.addHeaderView(headerView, null, false);
    }

    private void addTagLayoutHeader(ListView listView) {
        LayoutInflater inflater = getLayoutInflater();
        tagLayout = (TagLayout) inflater.inflate(R.layout.tagging_fragment_header, listView, false);
        listView.addHeaderView(tagLayout, null, false);
    }

    private void addLoadingHeader(ListView listView) {
        LayoutInflater inflater = getLayoutInflater();
        // Unlike the photo and shortcut headers, this one is kept in a field so updateHeader can
        // remove it.
        headerView = inflater.inflate(R.layout.progress_box, listView, false);
        listView.addHeaderView(headerView, null, false);
    }

    private void addShortcutHeader(ListView listView) {
        LayoutInflater inflater = getLayoutInflater();
        View headerView = inflater.inflate(R.layout.tag_details_shortcut, listView, false);
        listView.addHeaderView(headerView, null, false);

        newReleasesBox = (LabeledImageBox) findViewById(R.id.new_releases);
        newReleasesBox.setOnClickListener(this);

        popularBox = (LabeledImageBox) findViewById(R.id.popular);
        popularBox.setOnClickListener(this);

        stationsBox = (LabeledImageBox) findViewById(R.id.stations);
        stationsBox.setOnClickListener(this);

        featuredBox = (LabeledImageBox) findViewById(R.id.featured);
        featuredBox.setOnClickListener(this);
    }

    private void loadBoxCounts() {
        ContentManager loader = ContentManager.getInstance();
        String genreId = tag.getGenreId();
        // Each request asks for one item and hands the result to an ImageCallback bound to that
        // box's image view.
        loader.loadNewReleases(genreId, 0, 1, new ImageCallback(newReleasesBox.getImageView(), true));
        loader.loadPopularTracks(genreId, 1, true, new ImageCallback(popularBox.getImageView(), true));
        loader.loadStations(genreId, 0, 1, new ImageCallback(stationsBox.getImageView(), true));
        loader.loadFeatured(genreId, 0, 1, new ImageCallback(featuredBox.getImageView(), true));
    }

    @Override
    public String getItemKey(TagItem item) {
        return item.getId();
    }

    @Override
    public String getTitleText() {
        return tag.getName();
    }

    @Override
    public String getEmptyMessage() {
        return "";
    }

    @Override
    public int getTotalCount() {
        return 3;
    }

    @Override
    public void loadPage(int offset, final int limit, LoadCallback<PageResult<TagItem>> callback) {
        // TagItemsCallback gets this activity, the offset and the limit along with the caller's
        // callback.
        ContentManager.getInstance().loadTagItems(this, tag, offset, limit, new TagItemsCallback(this, offset, callback, limit));
    }

    private void updateHeader(List<TagItem> result) {
        // With no items the loading header is removed and the photo gets no image; otherwise this
        // method leaves the loading header in place and only loads the photo.
        if (result == null || result.isEmpty()) {
            listView.removeHeaderView(headerView);
            return;
        }

        // The photo comes from the last item of the list, e.g. the third of three.
        TagItem headerItem = result.get(result.size() - 1);
        bindHeaderImage(headerItem);
    }

    private void bindHeaderImage(TagItem item) {
        headerImage.loadImage(item.getPlaylist());
    }

    private void showTags(List<Tag> tags) {
        // With no related tags the layout gets no tags or listeners; it only gets padding, and
        // only when the tag has a genre.
        if (tags.isEmpty()) {
            if (tag.hasGenre()) {
                applyTagPadding(2131296573);
            }
            return;
        }
        // Listeners, tags and the row layout are all set before setupViews, which runs last.
        applyTagPadding(2131296513);

        tagLayout.setOnTagClickListener(this);
        tagLayout.setOnExpandCollapseListener(new TagExpandListener(this));
        tagLayout.setTags(tags);
        tagLayout.setTagLayoutResId(R.layout.tag_details_row_more_tags);
        tagLayout.setupViews();
    }

    private void applyTagPadding(int resId) {
        int padding = getResources().getDimensionPixelSize(resId);
        tagLayout.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onItemClicked(TagItem item, int position) {
        // The event object belongs to the enum constant, so setParams changes the one shared
        // instance before it is tracked.
        TrackingEvent event = TagSection.PLAYLIST.analyticsEvent;
        event.setParams(EventParams.forItem(item.getId(), item.getName()));
        Analytics.track(event);
        startActivity(PlaylistActivity.createIntent(this, item.getPlaylist(), false));
    }

    @Override
    public ContentView createItemView(TagItem item, int position) {
        return ContentView.DEFAULT;
    }

    public String getItemSubtitle(TagItem item) {
        return "";
    }

    @Override
    public boolean canShowMessage() {
        return false;
    }

    @Override
    public void onTagClick(Tag clickedTag) {
        TrackingEvent event = TagSection.SUB_TAG.analyticsEvent;
        event.setParams(EventParams.forTag(clickedTag.getName()));
        Analytics.track(event);
        // Opens another instance of this screen for the related tag.
        startActivity(createTagIntent(this, clickedTag));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        String genreId = tag.getGenreId();
        String genreName = tag.getGenreName();
        // Each box id logs its section event and opens the matching genre screen; any other id
        // does nothing.
        if (viewId == R.id.stations) {
            Analytics.track(TagSection.STATIONS.analyticsEvent);
            startActivity(GenreStationsActivity.createIntent(this, genreId, genreName));
        } else if (viewId == R.id.popular) {
            Analytics.track(TagSection.POPULAR.analyticsEvent);
            startActivity(PopularGenreMusicPagerActivity.createIntent(this, genreId, genreName, Screen.TAG_DETAIL.screenName));
        } else if (viewId == R.id.new_releases) {
            Analytics.track(TagSection.NEW_RELEASES.analyticsEvent);
            startActivity(GenreAlbumsPagerActivity.createIntent(this, genreId, genreName));
        } else if (viewId == R.id.featured) {
            Analytics.track(TagSection.FEATURED.analyticsEvent);
            startActivity(GenrePostsScreen.createIntent(this, genreId, genreName, Screen.TAG_DETAIL.screenName));
        }
    }

    public static Intent createTagIntent(Context context, Tag tag) {
        String genreId = null;
        String genreName = null;
        // Genre extras are filled only for a genre tag, and the genre name passed is the tag's own
        // name; otherwise both stay null.
        if (tag.hasGenre()) {
            genreId = tag.getGenreId();
            genreName = tag.getName();
        }
        return createTagIntentFromParts(context, tag.getId(), tag.getName(), genreId, genreName);
    }

    public static Intent createTagIntentFromParts(Context context, String id, String name, String genreId, String genreName) {
        Intent intent = new Intent(context, TagDetailsActivity.class);
        intent.putExtra(EXTRA_TAG_ID, id);
        intent.putExtra(EXTRA_TAG_NAME, name);
        intent.putExtra(EXTRA_GENRE_ID, genreId);
        intent.putExtra(EXTRA_GENRE_NAME, genreName);
        return intent;
    }

    private void readExtras(Intent intent) {
        if (intent != null) {
            String tagId = intent.getStringExtra(EXTRA_TAG_ID);
            String tagName = intent.getStringExtra(EXTRA_TAG_NAME);
            String genreId = intent.getStringExtra(EXTRA_GENRE_ID);
            String genreName = intent.getStringExtra(EXTRA_GENRE_NAME);
            // Extras that are missing come back null and go into the Tag as null.
            tag = new Tag(tagId, tagName, genreId, genreName);
        }
    }

    /**
     * Maps each tappable section to a tracking event on the tag detail screen, created once when
     * the enum is loaded.
     */
    public enum TagSection {
        FEATURED("featured"),
        NEW_RELEASES("newReleases"),
        POPULAR("popular"),
        STATIONS("radioStations"),
        SUB_TAG("subTag"),
        MORE_TAGS("viewMoreTags"),
        PLAYLIST("editorialPlaylist");
        public final TrackingEvent analyticsEvent;

        TagSection(String eventName) {
            this.analyticsEvent = new TrackingEvent(Screen.TAG_DETAIL, eventName);
        }
    }

    class TagsCallback extends LoadCallback<List<Tag>> {
        private TagsCallback() {}

        @Override
        public void onSuccess(List<Tag> tags) {
            showTags(tags);
        }

        @Override
        public void onError(Exception e) {
            // If related tags fail to load, the expander is shown instead of tags.
            tagLayout.showExpander();
        }
    }

}
