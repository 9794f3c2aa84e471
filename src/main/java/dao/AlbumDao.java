package dao;

import com.zentevio.content.Album;

import java.util.List;

/** The library's albums cached on the device (table Albums). */
public interface AlbumDao {

    int count();

    List<Album> getAll();

    /** Replaces the cached albums with these. */
    void replaceAll(List<Album> albums);
}
