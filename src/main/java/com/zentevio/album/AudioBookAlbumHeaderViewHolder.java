/*
 * Header row with a single bookmark button for an audiobook album. It keeps the book id, author,
 * sample-only flag, offline-only flag and reporting screen given at construction. On a click it
 * reports the click and starts an activity built from those values. bind does no per-item work, so
 * the header looks the same whatever item it is given.
 */
package com.zentevio.album;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.audiobooks.reporting.BookmarkSource;
import com.zentevio.content.Track;
import com.zentevio.henson.Henson;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.util.dependencies.DependenciesManager;

class AudioBookAlbumHeaderViewHolder extends ContentViewHolder<Track> {

    @BindView(R.id.btn_header_standard_blue)
    Button btnAudioBookmark;
    private final String bookId;
    private final String author;
    private final Screen reportingSource;
    private boolean sampleOnly;
    private boolean offlineOnly;

    /**
     * Passes a null adapter to the superclass. The button text is set here rather than in bind, so
     * btnAudioBookmark must already be bound by the time the superclass constructor returns, or
     * setText throws.
     */
    AudioBookAlbumHeaderViewHolder(View view, String bookId, String author,
            boolean sampleOnly, boolean offlineOnly, Screen reportingSource) {
        super(view, null);
        this.bookId = bookId;
        this.author = author;
        this.sampleOnly = sampleOnly;
        this.offlineOnly = offlineOnly;
        applyBottomMargin(view);
        btnAudioBookmark.setText(R.string.audio_bookmarks_title);
        this.reportingSource = reportingSource;
    }

    /**
     * The cast needs the row to sit in a parent whose layout params extend MarginLayoutParams, or
     * a ClassCastException follows; setLayoutParams is called again so the changed margin takes
     * effect.
     */
    private void applyBottomMargin(View view) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                view.getLayoutParams();
        params.bottomMargin = view.getContext().getResources()
                .getDimensionPixelSize(R.dimen.padding_standard);
        view.setLayoutParams(params);
    }

    @Override
    protected void bind(View view) {
    }

    /**
     * Reports the click against the screen fixed at construction before building the intent from
     * the constructor's values.
     */
    @OnClick(R.id.btn_header_standard_blue)
    void onClickAudioBookmark() {

        DependenciesManager.get().getAudioBookReporter().report(reportingSource, BookmarkSource.MY_BOOKMARKS);

        final Intent intent = Henson.with(context).i()
                .bookId(bookId)
                .a(author)
                .a(offlineOnly)
                .a(sampleOnly)
                .a();
        itemView.getContext().startActivity(intent);
    }
}
