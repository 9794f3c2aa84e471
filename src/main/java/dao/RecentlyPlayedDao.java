package dao;

import com.zentevio.mymusic.data.LibraryItem;

import java.util.List;

/** The recently played items kept on the device (table RecentlyPlayed), by position. */
public interface RecentlyPlayedDao {

    List<LibraryItem> getAll();

    /** Replaces the kept items with these, in their order. */
    void replaceAll(List<LibraryItem> items);
}
