/*
 * Shows artists similar to one artist in two columns, grouped under a header for each relation.
 * fetchPage asks ContentManager for all of them at once through a SimilarArtistsCallback, and the
 * page size of 100000 keeps them in one page. addHeaderItem inserts a header whenever an item's
 * relation differs from currentGroup, so items must arrive ordered by relation. The callback can
 * reset currentGroup through the static accessor. Clicking an item opens that artist.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import java.util.List;

import common.ArtistActions;
import common.ClickableListItem;
import common.ContentManager;
import common.ContentView;
import common.GenreHeaderRow;
import common.LoadCallback;
import com.zentevio.R;
import o.SimilarArtist;
import o.SimilarArtistsCallback;

public class SimilarArtistsFragment
  extends ContentListFragment<SimilarArtist> {
  
  
  private String artistId;
  /**
   * Starting at NONE means the first item with a real relation gets a header.
   */
  private SimilarArtist.Relation currentGroup = SimilarArtist.Relation.NONE;
  
  
  // Accessor for the similar artists callback.
  public static SimilarArtist.Relation setCurrentGroup(
      SimilarArtistsFragment fragment, SimilarArtist.Relation relation) {
    fragment.currentGroup = relation;
    return relation;
  }
  
  
  public void setArtistId(String artistId) {
    this.artistId = artistId;
  }
  
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupList();
  }
  

  @Override
  public String getItemKey(SimilarArtist item) {
    return item.getName();
  }


  @Override
  protected void addHeaderItem(List<ClickableListItem> items,
      ClickableListItem listItem, SimilarArtist item) {
    // Example: relations RELATED, RELATED, FOLLOWING give header, item, item, header, item.
    if (!currentGroup.equals(item.getGroup())) {
      items.add(new GenreHeaderRow(getGroupTitle(item.getGroup())));
      currentGroup = item.getGroup();
    }
    items.add(listItem);
  }


  @Override
  public void onContentClicked(SimilarArtist item, int position) {
    openItem(item, position);
  }


  @Override
  public ContentView getContentAction(SimilarArtist item, int position) {
    return getItemAction(item, position);
  }


  @Override
  public void fetchPage(
      int offset, int limit, LoadCallback callback) {
    // offset and limit are ignored; the whole set arrives in one request.
    ContentManager.getInstance().fetchSimilarArtists(
        artistId, new SimilarArtistsCallback(this, callback));
  }
  
  
  @Override
  public String getEmptyMessage() {
    return getString(R.string.empty_similar_artists);
  }
  
  
  @Override
  public int getColumnCount() {
    return 2;
  }
  
  
  public void openItem(SimilarArtist item, int position) {
    // Opens the artist with both flags false.
    ArtistActions.openArtist(getActivity(), item, false, false);
  }
  
  
  public ContentView getItemAction(SimilarArtist item, int position) {
    return ContentView.NONE;
  }
  
  
  @Override
  public int getPageSize() {
    return 100000;
  }
  
  
  private String getGroupTitle(SimilarArtist.Relation relation) {
    // A relation other than the four checked here gives a null title.
    if (relation == SimilarArtist.Relation.CONTEMPRARY) {
      return getString(R.string.similar_contemprary_s);
    } else if (relation == SimilarArtist.Relation.FOLLOWING) {
      return getString(R.string.similar_following_s);
    } else if (relation == SimilarArtist.Relation.INFLUENCING) {
      return getString(R.string.similar_influencers_s);
    } else if (relation == SimilarArtist.Relation.RELATED) {
      return getString(R.string.similar_related_s);
    } else {
      return null;
    }
  }
}
