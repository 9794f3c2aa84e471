package com.zentevio.albumlist.newreleases.personalized;

import com.zentevio.content.ContentConverter;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.contentloader.ContentLoader;

import common.ContentManager;

/**
 * The new releases picked for the member (ContentManager.getPersonalizedNewReleases): the newest albums of the
 * genres the member plays most, each with its genre; they come in one page.
 */
class RecommendedAlbumAdapter extends ContentAdapter<ContentConverter> {

    RecommendedAlbumAdapter(ContentLoader.LoadListener contentListener) {
        setLoadListener(contentListener);
    }

    @Override
    protected void fetchPage(int offset, int count, final PageCallback<ContentConverter> pageCallback) {
        ContentManager.getInstance().getPersonalizedNewReleases(offset, count, pageAnswer(pageCallback));
    }
}
