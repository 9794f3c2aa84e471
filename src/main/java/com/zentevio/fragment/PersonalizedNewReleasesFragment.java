/*
 * A paged list of personalized new releases, where each ContentItem is a NewReleaseItem wrapping
 * an album, with a sampler header at the top. ContentListFragment drives loading through loadPage
 * and builds rows through createItem, createModel and getItemId, each of which casts to
 * NewReleaseItem. In onViewCreated the header is inflated, bound and given a fixed title, subtitle
 * and click listener, and then contentService fetches the personalized sampler. Album clicks and
 * sampler play or view actions are tracked as analytics events under the personalized new releases
 * page.
 */
package com.zentevio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.activity.NewReleaseSamplerTracksActivity;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.NewReleaseSamplerPlayContext;
import com.zentevio.view.NewReleaseSamplerView;

import common.Analytics;
import o.AlbumItemModel;
import common.AlbumListItem;
import o.AlbumNavigator;
import common.AppComponent;
import com.zentevio.content.ContentItem;
import common.FragmentGuard;
import o.ItemClickCallback;
import o.ItemModel;
import common.ListItem;
import o.MetadataRepository;
import o.NewReleaseItem;
import common.PageInfo;
import common.PageKey;
import o.PersonalizedNewReleasesService;
import o.PersonalizedSamplerCallback;
import o.SamplerHeaderClickListener;
import o.ServiceLocator;

public class PersonalizedNewReleasesFragment extends ContentListFragment {
    @Bind(R.id.sampler_view)
    public NewReleaseSamplerView newReleaseSamplerView;

    @Bind(R.id.divider_tv)
    TextView dividerTv;

    /**
     * Fetched from ServiceLocator at construction and used for both the album pages and the
     * sampler request.
     */
    PersonalizedNewReleasesService contentService = ServiceLocator.getPersonalizedService();

    @Override
    protected ListItem createItem(ContentItem item, int position) {
        // Assumes every loaded item is a NewReleaseItem; any other ContentItem throws
        // ClassCastException here and in the other overrides.
        return createAdapterItem((NewReleaseItem) item, position);
    }

    @Override
    public void onItemClick(ContentItem item, int position) {
        onAlbumClick((NewReleaseItem)item, position);
    }

    @Override
    public String getItemId(ContentItem item) {
        return getAlbumId((NewReleaseItem) item);
    }

    @Override
    public ItemModel createModel(ContentItem item, int position) {
        return createAlbumModel((NewReleaseItem) item, position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated runs before this, so the header is already in the list when loading
        // begins.
        loadContent();
    }

    private void loadSamplerData() {
        contentService.getPersonalizedSampler(new PersonalizedSamplerCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupHeader();
    }

    private void setupHeader() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View header = inflater.inflate(R.layout.featured_new_releases_header, listView, false);
        listView.addHeaderView(header);
        // Binds against the header so the sampler fields are set before the setters below use
        // them.
        ButterKnife.bind(this, header);

        // Title and subtitle are fixed resources set before any sampler data arrives, unlike the
        // featured list, which takes them from the loaded sampler.
        newReleaseSamplerView.setTitle(R.string.new_releases_sampler_title);
        newReleaseSamplerView.setSubtitle(R.string.featured_new_releases_sampler_playlist_content_description);
        newReleaseSamplerView.setClickListener(new SamplerHeaderClickListener(this));

        loadSamplerData();
    }

    private void hideSamplerViews() {
        // Hides the divider and the sampler view together so no empty header remains above the
        // album rows.
        dividerTv.setVisibility(View.GONE);
        newReleaseSamplerView.setVisibility(View.GONE);
    }

    private void playSamplerTracks() {
        Analytics.track(PersonalizedSamplerAction.SAMPLER_PLAY.eventName);

        // Plays a new sampler play context from index 0, naming the personalized page as the
        // source; the other arguments are false or null.
        AppComponent.getInstance().getPlayer()
                .playInPlace(new NewReleaseSamplerPlayContext(), 0, false, null, false,
                        PageInfo.PERSONALIZED_NEW_RELEASES.pageName, null);
    }

    private void openSamplerTracks() {
        Analytics.track(PersonalizedSamplerAction.SAMPLER_VIEW.eventName);
        startActivity(new Intent(getActivity(), NewReleaseSamplerTracksActivity.class));
    }

    @Override
    public void loadPage(int startPosition, int pageSize, NetworkCallback callback) {
        contentService.getNewReleases(startPosition, pageSize, callback);
    }

    @Override
    public String getTitle() {
        return getString(R.string.new_releases_personal);
    }

    /**
     * Passed as the source page into every row model built by createAlbumModel.
     */
    protected String getSourcePageName() {
        return PageInfo.PERSONALIZED_NEW_RELEASES.pageName;
    }

    public void onAlbumClick(NewReleaseItem item, int position) {
        // A detached fragment skips both the event and the navigation, unlike the featured list,
        // which tracks before its check.
        if (!FragmentGuard.isAttached(this)) return;
        Analytics.track(PersonalizedSamplerAction.ALBUM.eventName);
        AlbumNavigator.openAlbum(getActivity(), item.getAlbum(), false, false);
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    public String getAlbumId(NewReleaseItem item) {
        return item.getAlbumId();
    }

    public ItemModel createAlbumModel(NewReleaseItem item, int position) {
        if (!FragmentGuard.isAttached(this)) return ItemModel.EMPTY;
        // The metadata state is looked up by the NewReleaseItem's own id, while the row itself
        // shows item.getAlbum().
        return new AlbumItemModel(getActivity(),
                item.getAlbum(),
                position,
                false,
                false,
                false,
                false,
                MetadataRepository.getMetadata(item.getId(), item.getId(), false).getState(),
                false,
                getSourcePageName()
        );
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    /**
     * Each row gets the app's tracklists, an ItemClickCallback holding this fragment, the item and
     * the position, and a view tag from getViewTag.
     */
    protected ListItem createAdapterItem(NewReleaseItem item, final int position) {
        return new AlbumListItem(item,
                getAppComponent().getTracklists(),
                position,
                new ItemClickCallback<>(this, item, position),
                getViewTag(item, position), this);
    }

    /**
     * Each constant pairs its event name with the personalized new releases page in a PageKey
     * built once when the enum loads.
     */
    private enum PersonalizedSamplerAction {
        ALBUM("albumContent"),
        SAMPLER_PLAY("newReleaseSamplerPlay"),
        SAMPLER_VIEW("newReleaseSamplerView");

        public final PageKey eventName;
        PersonalizedSamplerAction(String eventName) {
            this.eventName = new PageKey(PageInfo.PERSONALIZED_NEW_RELEASES, eventName);
        }
    }
}
