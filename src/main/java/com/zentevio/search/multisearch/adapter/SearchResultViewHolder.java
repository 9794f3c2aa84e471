/*
 * Row for one search result, showing an image, the content name, an optional subtitle and an
 * optional uppercase type label. The constructor binds the views and attaches a single click
 * listener, and that listener reads whatever item the latest bind stored. loadImage sizes, scales
 * and loads the image by content type. A click dispatches on the same content type to a track's
 * album screen, an album menu, an artist menu or a playlist menu.
 */
package com.zentevio.search.multisearch.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torderia.sdk.R;
import com.zentevio.album.AlbumActivity;
import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.menus.album.AlbumMenu;
import com.zentevio.menus.artist.ArtistMenu;
import com.zentevio.menus.playlist.MenuDialogs;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.search.multisearch.model.SearchResultItem;
import com.zentevio.util.view.ViewUtils;

import java.util.Locale;

class SearchResultViewHolder extends RecyclerView.w {

    @BindView(com.prirara.torraria.R.id.binding_text1) TextView txtPrimary;
    @BindView(com.prirara.torraria.R.id.binding_text2) TextView txtSecondary;
    @BindView(com.prirara.torraria.R.id.binding_text3) TextView txtContentType;
    @BindView(R.id.image) RhapsodyImageView rhapsodyImageView;

    private SearchResultItem item;

    SearchResultViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // One listener serves the holder for its whole life, because it reads the item field at
        // click time.
        itemView.setOnClickListener(createClickListener());
        // All three labels start visible, and bind hides the type and secondary labels when they
        // have nothing to show.
        txtContentType.setVisibility(View.VISIBLE);
        txtPrimary.setVisibility(View.VISIBLE);
        txtSecondary.setVisibility(View.VISIBLE);
    }

    void bind(SearchResultItem item) {
        this.item = item;
        loadImage(rhapsodyImageView, item.content);
        // A typeNameRes of 0 means no label, so the label is hidden and its text is left
        // unchanged.
        ViewUtils.setVisible(txtContentType, item.typeNameRes != 0);
        if (item.typeNameRes != 0) {
            // Uppercasing with Locale.US keeps the label the same regardless of the device locale.
            String typeText = f.getContext().getString(item.typeNameRes).toUpperCase(Locale.US);
            txtContentType.setText(typeText);
        }
        txtPrimary.setText(item.content.getName());
        // The subtitle is hidden when null or empty, but its text is still set so no old text
        // lingers.
        ViewUtils.setVisible(txtSecondary, !TextUtils.isEmpty(item.subtitle));
        txtSecondary.setText(item.subtitle);
    }

    private void loadImage(RhapsodyImageView imageView, ContentItem item) {
        // The content type is derived from the item id, and every choice below depends on it.
        final ContentIdType type = ContentIdType.fromId(item.getId());

        // Artists, types that isWide accepts, and both playlist kinds get a wide image.
        boolean wide = type == ContentIdType.ARTIST
                || ContentIdType.isWide(type)
                || type == ContentIdType.EDITORIAL_PLAYLIST
                || type == ContentIdType.MEMBER_PLAYLIST;

        // The placeholder is set first so a reused holder does not show the previous image while
        // the new one loads.
        imageView.setImageResource(com.prirara.torraria.R.drawable.placeholder_image);


        if (wide) {
            // A height of 100 gives a width of 150 for wide images, and a width of 100 (square)
            // otherwise.
            imageView.getLayoutParams().width = (int) (imageView.getLayoutParams().height * 1.5f);
        } else {
            imageView.getLayoutParams().width = imageView.getLayoutParams().height;
        }

        // Playlist images are cropped to fill, while all other types are fitted inside the view.
        if (type == ContentIdType.EDITORIAL_PLAYLIST || type == ContentIdType.MEMBER_PLAYLIST) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // The playlist loader is used only when the item is really a Playlist2, and a playlist id
        // on any other class falls back to loadContentImage.
        if ((type == ContentIdType.EDITORIAL_PLAYLIST || type == ContentIdType.MEMBER_PLAYLIST)
                && item instanceof Playlist2) {
            imageView.loadPlaylistImage((Playlist2) item, null, true, false);
        } else {
            imageView.loadContentImage(item);
        }
    }

    private View.OnClickListener createClickListener() {
        return this::onItemClick;
    }

    private void onItemClick(View view) {
        ContentItem contentItem = item.content;
        Context context = view.getContext();
        final ContentIdType type = ContentIdType.fromId(contentItem.getId());
        // Types without a case do nothing on click.
        switch (type) {
            case TRACK:
                // A Track is built from just the id and name, and the album id it reports is
                // passed to the album screen.
                context.startActivity(AlbumActivity.createTrackIntent(context,
                        new Track(contentItem.getId(), contentItem.getName(), null, null, null,
                                "", null, 1, 1, 0, null, null, 0, 1, null, null).getAlbumId(),
                        false, true));
                break;
            case ALBUM:
                Album album = new Album.Builder()
                        .setId(contentItem.getId())
                        .setName(contentItem.getName())
                        .build();
                // AlbumMenu needs an Activity, so with any other context an album click does
                // nothing.
                if (context instanceof Activity) {
                    AlbumMenu.show((Activity) context, album, false, false);
                }
                break;
            case ARTIST:
                Artist artist = new Artist(contentItem.getId(), contentItem.getName());
                ArtistMenu.show(context, artist, false, false);
                break;
            // Both playlist kinds open the same menu, tagged with the main search screen's event
            // name.
            case MEMBER_PLAYLIST:
            case EDITORIAL_PLAYLIST:
                Playlist2 playlist = new Playlist2(contentItem.getId(), contentItem.getName());
                MenuDialogs.show(context,
                        playlist,
                        false,
                        EventName.SEARCH_MAIN_SCREEN.eventName);
                break;
        }
    }
}
