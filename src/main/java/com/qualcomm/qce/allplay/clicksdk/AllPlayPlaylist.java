package com.qualcomm.qce.allplay.clicksdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains a list of AllPlayMediaItems to be sent to a Player or to be received
 * from a Player.
 *
 */
public class AllPlayPlaylist {
    /**
     * The list of media items in this playlist.
     */
    private final List<AllPlayMediaItem> mMediaItemList;

    /**
     * Opaque user data string to associate with this playlist.
     */
    private String mUserData;

    /**
     * Construction of a playlist.
     */
    public AllPlayPlaylist() {
        // Starts empty; items are added through addItem or setItems.
        mMediaItemList = new ArrayList<AllPlayMediaItem>();
    }

    /**
     * Construction of a playlist that contains a single item.
     *
     * @param item The MediaItem to add to playlist.
     */
    public AllPlayPlaylist(AllPlayMediaItem item) {
        mMediaItemList = new ArrayList<AllPlayMediaItem>();
        // No null check here: a null item gives a playlist of size 1 whose getItemAt(0) returns
        // null.
        mMediaItemList.add(item);
    }

    /**
     * Construction of a playlist.
     *
     * @param mediaItemList The MediaItem list to add to playlist.
     */
    public AllPlayPlaylist(List<AllPlayMediaItem> mediaItemList) {
        // Copies the caller's list, so later changes to it do not affect this playlist; the items
        // themselves are shared.
        mMediaItemList = new ArrayList<AllPlayMediaItem>();
        // A null list gives an empty playlist instead of an exception.
        if (mediaItemList != null) {
            mMediaItemList.addAll(mediaItemList);
        }
    }

    /**
     * Retrieves the AllPlayMediaItem at the specified index in the playlist.
     * <p>
     * Preconditions:
     * <ul>
     * <li>index >= 0</li>
     * <li>index < getSize()</li>
     * </ul>
     *
     * @param index The index of the item in the playlist.
     * @return The AllPlayMediaItem at index or null if index is invalid.
     */
    public AllPlayMediaItem getItemAt(int index) {
        AllPlayMediaItem mediaItem = null;
        // An index outside 0..size-1 returns null instead of throwing; with 3 items, index 3 or -1
        // both give null.
        if (index >= 0 && index < mMediaItemList.size()) {
            mediaItem = mMediaItemList.get(index);
        }
        return mediaItem;
    }

    /**
     * The list of AllPlayMediaItems currently in the playlist.
     *
     * @return List of AllPlayMediaItems
     * @see com.qualcomm.qce.allplay.clicksdk.AllPlayMediaItem
     */
    public List<AllPlayMediaItem> getItems() {
        // Returns a copy, so callers can change the returned list without altering this playlist.
        List<AllPlayMediaItem> items = new ArrayList<AllPlayMediaItem>();
        items.addAll(mMediaItemList);
        return items;
    }

    /**
     * Setter to replace the current AllPlayMediaItem list.
     * <p>
     * Postconditions:
     * <ul>
     * <li>getSize() returns mediaItems.size()</li>
     * </ul>
     *
     * @param items A List of AllPlayMediaItem objects.
     * @see com.qualcomm.qce.allplay.clicksdk.AllPlayMediaItem
     */
    public void setItems(List<AllPlayMediaItem> items) {
        // Cleared first, so a null argument leaves the playlist empty.
        mMediaItemList.clear();
        if (items != null) {
            mMediaItemList.addAll(items);
        }
    }

    /**
     * Add a single AllPlayMediaItem to the end of the playlist.
     * <p>
     * Postconditions:
     * <ul>
     * <li>getSize() returns getSize() + 1</li>
     * </ul>
     *
     * @param item AllPlayMediaItems item to add to playlist.
     * @see com.qualcomm.qce.allplay.clicksdk.AllPlayMediaItem
     */
    public void addItem(AllPlayMediaItem item) {
        // A null item is ignored and the size stays the same.
        if (item != null) {
            mMediaItemList.add(item);
        }
    }

    /**
     * Add a single AllPlayMediaItem to the playlist at index.
     * <p>
     * Preconditions:
     * <ul>
     * <li>index >= 0</li>
     * <li>item is non-null</li>
     * </ul>
     * Postconditions:
     * <ul>
     * <li>addItem(index, item);</li>
     * <li>getItemAt(index) returns item</li>
     * <li>getSize() returns getSize() + 1</li>
     * </ul>
     *
     * @param index Index to add item.
     * @param item  AllPlayMediaItems item to add to playlist.
     * @see com.qualcomm.qce.allplay.clicksdk.AllPlayMediaItem
     */
    public void addItem(int index, AllPlayMediaItem item) {
        // A negative index or null item is ignored without error.
        if (index >= 0 && item != null) {
            // An index past the end appends: with 2 items, index 5 puts the item at index 2, so
            // getItemAt(5) still returns null.
            if (index >= mMediaItemList.size()) {
                mMediaItemList.add(item);
            } else {
                mMediaItemList.add(index, item);
            }
        }
    }

    /**
     * Clear all items from the playlist.
     */
    public void clear() {
        mMediaItemList.clear();
    }

    /**
     * Returns the size of the playlist in number of AllPlayMediaItems.
     *
     * @return The number of AllPlayMediaItems
     * @see com.qualcomm.qce.allplay.clicksdk.AllPlayMediaItem
     */
    public int getSize() {
        return mMediaItemList.size();
    }

    /**
     * Get a user data string from this playlist.
     *
     * @return User data string.
     */
    public String getUserData() {
        return mUserData;
    }

    /**
     * Set the user data string from this playlist.
     *
     * @param userData User data string.
     */
    public void setUserData(String userData) {
        mUserData = userData;
    }

}
