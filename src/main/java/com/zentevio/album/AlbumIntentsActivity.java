package com.zentevio.album;

import android.content.Intent;
import android.os.Bundle;

import com.torraria.service.network.NetworkConstants;
import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.net.NetworkCallback;
import com.zentevio.search.SearchResult;
import com.zentevio.util.UiUtils;

/**
 * An activity which listens for and handles some external intents related to albums.
 */
public class AlbumIntentsActivity extends BaseActivity {
  /**
   * Returns true if the input media id represents an album.
   */
  private static boolean isAlbumContent(String mediaId) {
    return ContentIdType.isOfType(mediaId, ContentIdType.ALBUM);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The offline check comes before the intent is read. With no network neither the album page
    // nor the search can load, so the user gets a message and the activity closes without opening
    // anything.
    if (getDependencies().getNetworkStatus().isOffline()) {
      UiUtils.showMessage(
          getString(R.string.generic_must_be_online));
      finish();
      return;
    }

    Intent i = getIntent();
    String action = i.getAction();

    String name = i.getStringExtra("name");
    String albumId = ContentItem.normalizeId(i.getStringExtra("albumid"));
    // Only PLAY_ALBUM sets this. VIEW_ALBUM_PAGE and any other action leave it false.
    boolean play = false;

    if ("com.prirara.intents.PLAY_ALBUM".equals(action)) {
      // If a request is made to play, navigate to the album page and start playing.
      play = true;
    } else if ("com.prirara.intents.VIEW_ALBUM_PAGE".equals(action)) {
      // We will open the album page without starting to play.
    }

    openAlbumOrSearch(name, albumId, play);
  }

  /**
   * Every path that finishes ends in finish(), including the search error path, so this activity
   * only routes to another screen.
   */
  private void openAlbumOrSearch(String name, final String albumId, final boolean play) {
    // If an albumId was passed in, and it looks like an real album id, then open the album.
    if (albumId != null && albumId.length() > 0 && isAlbumContent(albumId)) {
      // Only a non-empty id that ContentIdType treats as an album skips the search. An id of
      // another content type falls back to a search by name.
      Intent intent = createIntent("rhapsody.activity.AlbumActivity");

      // Pass on some flags
      intent.addFlags(getIntent().getFlags());

      AlbumActivity.putAlbumExtras(intent, albumId, null, false, false);
      intent = AlbumActivity.putPlayAlbumOnLoad(intent, play);
      startActivity(intent);
      finish();
    } else {
      // There was no albumId passed in, so do a background search.
      // If there's only one album result, we can open it directly.
      // Otherwise, display the search results.
      name = name == null ? "" : name;
      // A null name has become an empty query. This final copy lets the callback put the query on
      // the search screen.
      final String query = name;

      // Asks for at most 20 album results, starting at offset 0.
      getDependencies().getApiServices().getSearchService().
          search(name, NetworkConstants.SearchType.ALBUM, 20, 0, new NetworkCallback<SearchResult>() {
            @Override
            public void onSuccess(SearchResult result) {
              onSearchResult(result);
            }

            public void onSearchResult(SearchResult result) {
              Intent intent;

              // Exactly one album opens that album directly. Zero or several results open the
              // search screen with the query, and the play flag is passed on either way.
              if (result.getAlbumCount() == 1) {
                // find the one and only album and load it up
                intent = createIntent("rhapsody.activity.AlbumActivity");
                Album album = result.getFirstAlbum();
                AlbumActivity.putAlbumExtras(intent, album.getId(), album.getName(), false, false);
                intent = AlbumActivity.putPlayAlbumOnLoad(intent, play);
              } else {
                intent = createIntent("SearchActivity");
                intent.putExtra("key phrase", query);
                intent.putExtra("search_area", 1);
                intent = AlbumActivity.putPlayAlbumOnLoad(intent, play);
              }

              // Carry over some flags.
              intent.addFlags(getIntent().getFlags());
              startActivity(intent);
              finish();
            }

            @Override
            public void onError(Exception exception) {
              // On error nothing is opened and the activity just closes.
              finish();
            }
          });
    }
  }
}
