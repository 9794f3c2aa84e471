/*
 * Defines what a component must provide to host a content list: title and subtitle text, the items
 * and their count, empty and loading state, selection handling, refresh and reload, list settings,
 * the owning activity, and a download watcher looked up by list id.
 */
package com.zentevio.util.contentList;

import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.DownloadWatcher;
import com.zentevio.util.ContentListSettings;

import com.zentevio.content.ContentItem;

import java.util.List;

public interface ContentListHost {

    public enum ListItemButtonType {
        PLUS,
        DELETE,
        NONE,
    }

    String getTitle();

    String getSubtitle();

    ContentItem getContentAdapter();

    int getItemCount();

    void showMessage(String message);

    DownloadWatcher getDownloadWatcher(String contentListId, boolean newData);

    void refresh();

    boolean isEmpty();

    boolean isLoading();

    List getItems();

    ListItemButtonType getButtonType();

    BaseActivity getActivity();

    void clearSelection();

    void reload();

    ContentListSettings getContentListSettings();

    void setSelectedPosition(int position);

    boolean isSelectionMode();
}
