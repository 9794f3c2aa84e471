/*
 * Shows one saved audiobook as a list row: the parent inflates list_item_my_audiobook,
 * MyAudioBookViewHolder_ViewBinding fills the three annotated views, and bind then copies an
 * AudioBookItem's cover image, title and author into them.
 */
package com.zentevio.audiobooks.ui.myaudiobooks;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;

import audiobook.AudioBookItem;

import holder.InflatingViewHolder;

import model.ContentImage;

public class MyAudioBookViewHolder extends InflatingViewHolder {
    @BindView(R.id.txtAudioBookAuthor)
    TextView txtAuthor;
    @BindView(R.id.txtAudioBookTitle)
    TextView txtTitle;
    @BindView(R.id.imgAudioBookmark)
    RhapsodyImageView imgAudioBookmark;

    public MyAudioBookViewHolder(LayoutInflater inflater, ViewGroup root) {
        super(inflater, root, R.layout.list_item_my_audiobook);
    }

    @Override
    protected void bind(Object obj) {
        // Any item that is not an AudioBookItem fails here with ClassCastException.
        bindItem((AudioBookItem) obj);
    }

    protected void bindItem(AudioBookItem myAudioBook) {
        imgAudioBookmark.loadImage(new ContentImage(myAudioBook.imageId));
        txtTitle.setText(myAudioBook.title);
        txtAuthor.setText(myAudioBook.author);
    }
}
