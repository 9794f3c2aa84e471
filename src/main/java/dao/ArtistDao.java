package dao;

import com.zentevio.content.Artist;

import java.util.List;

/** The library's artists cached on the device (table Artists). */
public interface ArtistDao {

    int count();

    List<Artist> getAll();

    /** Replaces the cached artists with these. */
    void replaceAll(List<Artist> artists);
}
