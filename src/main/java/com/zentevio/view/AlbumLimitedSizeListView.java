/*
 * A horizontal card row of albums that can add the artist name and album type to each card, and
 * opens an album when a card is tapped. Both flags default to false and are read in bindItem, so
 * they take effect only for cards bound after they are set.
 */
package com.zentevio.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zentevio.content.Album;

import common.AlbumActions;

public class AlbumLimitedSizeListView extends CardLimitedSizeListView<Album> {

    private boolean showArtistName = false;
    private boolean showAlbumType = false;

    public AlbumLimitedSizeListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setShouldShowArtistName(boolean shouldShowArtistName) {
        this.showArtistName = shouldShowArtistName;
    }

    public void setShouldShowAlbumType(boolean shouldShowAlbumType) {
        showAlbumType = shouldShowAlbumType;
    }

    @Override
    protected void bindItem(View listItemView, Album album, int index) {
        // super fills the image, the name and the play-icon handler first; this method then
        // handles the second and third text lines.
        super.bindItem(listItemView, album, index);
        if(showArtistName) {
            secondLineTv.setText(album.getArtistName());
        } else {
            secondLineTv.setVisibility(GONE);
        }

        if(showAlbumType) {
            thirdLineTv.setText(album.getAlbumType());
        } else {
            thirdLineTv.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // super reports the tap event, then the album behind the tapped card opens; getContext()
        // must be an Activity or the cast throws.
        super.onClick(v);
        final Album album = getItem(v);
        AlbumActions.openAlbum((Activity) getContext(), album, false, false);
    }

}
