/*
 * Lets the user pick an album, artist, playlist or station from their library and turn the picked
 * item into a shortcut. onCreate reads the "paramtype" and "paramlib" extras, which use the same
 * keys that the static create*Params helpers fill. From the type it builds one ContentPager that
 * loads pages from the library service or NapiClient. Each pager's onBindItem passes the item, its
 * icon source and the flags to ShortcutsActivity.createShortcutForResult. For every type except
 * stations, onCreate also adds a "library only" check box, and the album, artist and playlist
 * pagers read its state when they build the shortcut.
 */
package com.zentevio.activity;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.R;
import com.zentevio.content.ContentStation;
import com.zentevio.ibex.imageSize.ImageSizeType;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;

import paging.ApiResponse;
import artwork.AlbumArtData;
import o.AlbumImageSource;
import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist2;
import paging.ContentPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutsContentActivity extends DownloadStateListener {
    /**
     * Holds the "paramtype" extra ("albums", "artists", "playlists" or "stations");
     * getContentType, getSubtitle, getEmptySortOptions and onCreate all branch on it.
     */
    private String contentType;
    /**
     * Holds the "paramlib" extra and is passed through unchanged as the fifth argument of every
     * createShortcutForResult call.
     */
    private boolean libraryOnly;

    /**
     * Set once in onCreate to the pager for contentType; it stays null if the type matches none of
     * the four strings.
     */
    private ContentPager pager;

    private ContentPager createAlbumsPager() {
        return new ContentPager(this, this, null, true) {
            @Override
            public void loadPage(int offset, int limit, NetworkCallback callback) {
                // A null or empty prefix lists the whole album library; a prefix such as "Be" runs
                // getAlbumsByPrefixInLibrary("Be", offset, limit, callback) instead.
                if (ShortcutsContentActivity.this.getSearchPrefix() != null && !ShortcutsContentActivity.this.getSearchPrefix().equals("")) {
                    ShortcutsContentActivity.this.getDependencies().getLibraryService().getAlbumsByPrefixInLibrary(ShortcutsContentActivity.this.getSearchPrefix(), offset, limit, callback);
                } else {
                    ShortcutsContentActivity.this.getDependencies().getLibraryService().getAlbumsInLibrary(offset, limit, callback);
                }
            }

            @Override
            public int getPageSize() {
                return 20;
            }

            @Override
            public void onBindItem(ContentItem content, int position) {
                openAlbum((Album) content, position);
            }

            // The icon URL comes from an AlbumImageSource at ICON size, and both check-box
            // arguments take the check box's current state.
            public void openAlbum(Album album, int position) {
                ShortcutsActivity.createShortcutForResult(ShortcutsContentActivity.this, album.getAlbumId(), album.getAlbumName(), ShortcutsActivity.createContentIconSource(new AlbumImageSource(album.getId()).getImageUrl(album.getId(), ImageSizeType.ICON)), ShortcutsContentActivity.this.libraryOnly, ShortcutsContentActivity.this.isLibraryCheckBoxChecked(), ShortcutsContentActivity.this.isLibraryCheckBoxChecked(), true);
            }
        };
    }

    private ContentPager createArtistsPager() {
        return new ContentPager(this, this, null, true) {
            @Override
            public void loadPage(int offset, int limit, NetworkCallback callback) {
                if (ShortcutsContentActivity.this.getSearchPrefix() != null && !ShortcutsContentActivity.this.getSearchPrefix().equals("")) {
                    // Wraps the pager's callback so each result is cast to ApiResponse before it
                    // is forwarded; a result of any other type throws ClassCastException in
                    // onSuccess.
                    ShortcutsContentActivity.this.getDependencies().getLibraryService().getArtistsByPrefixInLibrary(ShortcutsContentActivity.this.getSearchPrefix(), offset, limit, new NetworkCallback() {
                        public void handleResponse(ApiResponse response) {
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onError(Exception error) {
                            callback.onError(error);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            handleResponse((ApiResponse) result);
                        }
                    });
                } else {
                    // The unfiltered artist query also goes through a forwarding wrapper, and it
                    // passes false as its extra third argument.
                    ShortcutsContentActivity.this.getDependencies().getLibraryService().getArtistsInLibrary(offset, limit, false, new NetworkCallback() {
                        public void handleResponse(ApiResponse response) {
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onError(Exception error) {
                            callback.onError(error);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            handleResponse((ApiResponse) result);
                        }
                    });
                }
            }

            @Override
            public int getPageSize() {
                return 20;
            }

            @Override
            public void onBindItem(ContentItem content, int position) {
                openArtist((Artist) content, position);
            }

            // Artist icons come from AlbumArtData.from(artist) at ICON size and are wrapped as a
            // content icon source.
            public void openArtist(Artist artist, int position) {
                ShortcutsActivity.createShortcutForResult(ShortcutsContentActivity.this, artist.getArtistId(), artist.getArtistName(), ShortcutsActivity.createContentIconSource(AlbumArtData.from(artist).getImageUrl(artist.getId(), ImageSizeType.ICON)), ShortcutsContentActivity.this.libraryOnly, ShortcutsContentActivity.this.isLibraryCheckBoxChecked(), ShortcutsContentActivity.this.isLibraryCheckBoxChecked(), true);
            }
        };
    }

    /**
     * Builds the two extras that onCreate reads back, "paramtype" set to "albums" and "paramlib"
     * set to the given flag.
     */
    static Map createAlbumsParams(boolean libraryOnly) {
        Map map = new HashMap<>();
        map.put("paramtype", "albums");
        map.put("paramlib", libraryOnly);
        return map;
    }

    static Map createArtistsParams(boolean libraryOnly) {
        Map map = new HashMap<>();
        map.put("paramtype", "artists");
        map.put("paramlib", libraryOnly);
        return map;
    }

    static Map createPlaylistsParams(boolean libraryOnly) {
        Map map = new HashMap<>();
        map.put("paramtype", "playlists");
        map.put("paramlib", libraryOnly);
        return map;
    }

    /**
     * Stations always get "paramlib" set to true, because this method takes no library flag.
     */
    static Map createStationsParams() {
        Map map = new HashMap<>();
        map.put("paramtype", "stations");
        map.put("paramlib", Boolean.TRUE);
        return map;
    }

    private ContentPager createPlaylistsPager() {
        // Playlists come from NapiClient instead of the library service, and this constructor call
        // is the only one that passes false as its last argument.
        return new ContentPager(this, this, null, false) {
            @Override
            public void loadPage(int offset, int limit, NetworkCallback callback) {
                // Each emitted result goes straight to callback.onSuccess, and each Rx error is
                // wrapped in a new Exception so that it fits NetworkCallback.onError.
                NapiClient.getInstance().getLibraryPlaylists(offset, limit, PlaylistSortType.getDefault()).subscribe(callback::onSuccess, error -> callback.onError(new Exception(error)));
            }

            @Override
            public int getPageSize() {
                return 20;
            }

            @Override
            public void onBindItem(ContentItem content, int position) {
                openPlaylist((Playlist2) content, position);
            }

            // Playlists use a fixed drawable instead of fetched artwork, and they are the only
            // type whose last shortcut argument is false.
            public void openPlaylist(Playlist2 playlist, int position) {
                ShortcutsActivity.createShortcutForResult(ShortcutsContentActivity.this, playlist.getId(), playlist.getName(), ShortcutsActivity.createResourceIconSource(R.drawable.ic_playlist_light), ShortcutsContentActivity.this.libraryOnly, ShortcutsContentActivity.this.isLibraryCheckBoxChecked(), ShortcutsContentActivity.this.isLibraryCheckBoxChecked(), false);
            }
        };
    }

    private ContentPager createStationsPager() {
        return new ContentPager(this, this, null, true) {
            @Override
            public void loadPage(int offset, int limit, NetworkCallback callback) {
                // Stations have no prefix search, so the search prefix is ignored and the activity
                // itself is passed as the first argument.
                ShortcutsContentActivity.this.getDependencies().getLibraryService().getStationsInLibrary(ShortcutsContentActivity.this, offset, limit, callback);
            }

            @Override
            public int getPageSize() {
                return 20;
            }

            @Override
            public void onBindItem(ContentItem content, int position) {
                openStation((ContentStation) content, position);
            }

            public void openStation(ContentStation station, int position) {
                // The two check-box arguments are literal true here, because onCreate adds no
                // check box for stations and so there would be nothing to read.
                ShortcutsActivity.createShortcutForResult(ShortcutsContentActivity.this, station.getId(), station.getName(), ShortcutsActivity.createContentIconSource(AlbumArtData.from(station).getImageUrl(station.getId(), ImageSizeType.ICON)), ShortcutsContentActivity.this.libraryOnly, true, true, true);
            }
        };
    }

    /**
     * Looks the check box up on each call. It is only reached from the album, artist and playlist
     * pagers, whose types get the check box in onCreate.
     */
    private boolean isLibraryCheckBoxChecked() {
        return ((CheckBox) findViewById(R.id.library_check)).isChecked();
    }

    @Override
    public String getToolbarTitle() {
        return getResources().getString(R.string.common_shortcut);
    }

    @Override
    public int getContentType() {
        // Maps artists to 2, albums to 1, playlists to 3, and every other type, stations included,
        // to 0.
        if (this.contentType.equals("artists")) {
            return 2;
        }
        if (this.contentType.equals("albums")) {
            return 1;
        }
        return this.contentType.equals("playlists") ? 3 : 0;
    }

    @Override
    public ContentPager getPager() {
        return this.pager;
    }

    @Override
    public List getEmptySortOptions() {
        // Playlists and stations return null instead of the base class's empty sort options.
        if (this.contentType.equals("playlists") || this.contentType.equals("stations")) {
            return null;
        }
        return super.getEmptySortOptions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so this activity puts nothing into the options
        // menu.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public String getSubtitle() {
        if (this.contentType.equals("albums")) {
            return getResources().getString(R.string.albums);
        }
        if (this.contentType.equals("playlists")) {
            return getResources().getString(R.string.playlists);
        }
        if (this.contentType.equals("artists")) {
            return getResources().getString(R.string.artists);
        }
        // A type that matches none of the four gets an empty subtitle.
        return this.contentType.equals("stations") ? getResources().getString(R.string.stations) : "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before anything else because every later step branches on
        // contentType.
        BaseBundle extras = getIntent().getExtras();
        this.contentType = extras.getString("paramtype");
        this.libraryOnly = extras.getBoolean("paramlib");
        // The four checks are independent ifs on distinct strings, so at most one of them assigns
        // the pager.
        if (this.contentType.equals("albums")) {
            this.pager = createAlbumsPager();
        }
        if (this.contentType.equals("artists")) {
            this.pager = createArtistsPager();
        }
        if (this.contentType.equals("playlists")) {
            this.pager = createPlaylistsPager();
        }
        if (this.contentType.equals("stations")) {
            this.pager = createStationsPager();
        }
        // getPager returns the pager field, so the pager is assigned before super.onCreate runs.
        super.onCreate(savedInstanceState);
        // The library-only row is added for albums, artists and playlists only; stations get no
        // check box.
        if (!this.contentType.equals("stations")) {
            LinearLayout sh_mod = (LinearLayout) findViewById(R.id.show_hide_layout_content);
            LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.library_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Clears the container's padding before the inflated row is added to it.
            sh_mod.setPadding(0, 0, 0, 0);
            sh_mod.addView(view);
            ((CheckBox) view.findViewById(R.id.library_check)).setChecked(true);
            TextView textView = (TextView) view.findViewById(R.id.library_check_text);
            if (this.contentType.equals("albums")) {
                textView.setText(R.string.shortcut_library_only_albums);
            }
            if (this.contentType.equals("artists")) {
                textView.setText(R.string.shortcut_library_only_artists);
            }
            if (this.contentType.equals("playlists")) {
                textView.setText(R.string.shortcut_library_only_playlists);
            }
            // A tap anywhere on the row toggles the check box, so the text as well as the box
            // itself responds.
            view.findViewById(R.id.library_check_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CheckBox) ShortcutsContentActivity.this.findViewById(R.id.library_check)).toggle();
                }
            });
            sh_mod.setVisibility(View.VISIBLE);
            // Pad the list by the height of the added library toggle once it has been measured
            getDependencies().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the measured height of the first child of the container's first child
                    // and uses it as the list's bottom padding. This runs 1000 ms after onCreate,
                    // so the views have been laid out by then.
                    int height = ((LinearLayout) ((LinearLayout) ShortcutsContentActivity.this.findViewById(R.id.show_hide_layout_content)).getChildAt(0)).getChildAt(0).getMeasuredHeight();
                    ShortcutsContentActivity.this.findViewById(R.id.content_list).setPadding(0, 0, 0, height);
                }
            }, 1000);
        }
    }

    @Override
    public boolean shouldShowBottomNav() {
        return false;
    }
}
