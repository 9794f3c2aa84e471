/*
 * Shows one audio bookmark as a list row. bind casts the model to AudioBookmark and writes the
 * chapter name and a subtitle built from the playback position and the creation date. Tapping the
 * overflow view opens a popup menu. Choosing its delete item passes the row's current data to the
 * BookmarkDeleteListener given at construction. The nested Listener lets a screen handle deletes
 * by BookmarkItem, while this row only calls the AudioBookmark overload.
 */
package com.zentevio.audiobooks.ui.bookmarks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import bookmark.AudioBookmark;
import books.BookmarkItem;
import formatting.DateFormatter;
import viewholder.BaseViewHolder;

public class AudioBookmarkViewHolder extends BaseViewHolder {

  @BindView(R.id.txtChapterName)
  TextView txtChapterName;

  @BindView(R.id.txtBookmarkTimestamp)
  TextView txtBookmarkTimestamp;

  @BindView(R.id.btnBookmarkOverflow)
  View btnBookmarkOverflow;

  /**
   * Set once in the constructor. onMenuItemClick calls it without a null check, so a null listener
   * fails only when delete is chosen.
   */
  private BookmarkDeleteListener listener;

  AudioBookmarkViewHolder(
      LayoutInflater inflater,
      ViewGroup parent,
      BookmarkDeleteListener listener
  ) {
    // The row layout is passed to the base class, which inflates it into the parent.
    super(inflater, parent, R.layout.list_item_audio_bookmark);
    this.listener = listener;
  }

  /**
   * toHours truncates, so only positions of one hour or more use H:mm:ss. For example, 3,600,000
   * ms is 1 hour and takes the long pattern, while 3,599,999 ms gives 0 and uses m:ss.
   */
  private String formatDuration(AudioBookmark bookmark) {
    final long hours = TimeUnit.MILLISECONDS.toHours(bookmark.position);
    if (hours >= 1) {
      return DateFormatter.format(bookmark.position, "H:mm:ss");
    }
    return DateFormatter.format(bookmark.position, "m:ss");
  }

  private String formatSubtitle(AudioBookmark bookmark) {
    final Context context = itemView.getContext();
    // The playlist_info string resource is filled with two arguments in order: the formatted
    // position, then the formatted creation date.
    return context.getString(R.string.playlist_info, formatDuration(bookmark),
        formatDate(bookmark));
  }

  private String formatDate(AudioBookmark bookmark) {
    // A new formatter is made on each call, using the full month name in the device's default
    // locale.
    final SimpleDateFormat format =
        new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
    return format.format(bookmark.dateCreated);
  }

  private boolean onMenuItemClick(MenuItem item) {
    // Only the delete item acts, and only when data is not null. The return is true for every
    // item, which tells PopupMenu the click was handled.
    if (item.getItemId() == R.id.action_delete_bookmark && data != null) {
      listener.onDeleteBookmark((AudioBookmark) data);
    }
    return true;
  }

  private void showOverflowMenu() {
    // The popup is anchored to the overflow view, so it opens next to the button that was tapped.
    PopupMenu popupMenu = new PopupMenu(itemView.getContext(), btnBookmarkOverflow);
    Menu menu = popupMenu.getMenu();
    MenuInflater menuInflater = popupMenu.getMenuInflater();
    menuInflater.inflate(R.menu.menu_delete_bookmark, menu);
    popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
    popupMenu.show();
  }


  @Override
  protected void bind(Object model) {
    // The model must be an AudioBookmark. Any other type throws ClassCastException here.
    bindBookmark((AudioBookmark) model);
  }

  protected void bindBookmark(AudioBookmark bookmark) {
    txtChapterName.setText(bookmark.chapterName);
    txtBookmarkTimestamp.setText(formatSubtitle(bookmark));
  }

  @OnClick(R.id.btnBookmarkOverflow)
  void onClickOverflow() {
    showOverflowMenu();
  }

  /**
   * Callback that receives the bookmark of the row whose delete item was chosen.
   */
  interface BookmarkDeleteListener {

    void onDeleteBookmark(AudioBookmark audioBookmark);
  }

  /** The bookmarks screen's listener: the rows' bookmarks are BookmarkItems. */
  interface Listener extends BookmarkDeleteListener {

    void onDeleteBookmark(BookmarkItem item);

    /**
     * Sends the AudioBookmark call on to the BookmarkItem overload. This throws ClassCastException
     * for a bookmark that is not a BookmarkItem.
     */
    @Override
    default void onDeleteBookmark(AudioBookmark audioBookmark) {
      onDeleteBookmark((BookmarkItem) audioBookmark);
    }
  }

}
