package com.zentevio.mymusic.tracks;

import com.zentevio.content.Track;
import com.zentevio.downloads.OfflineLibrary;
import com.zentevio.mymusic.LibraryDataSource;
import com.zentevio.recycler.RecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * The downloaded tracks, a page at a time; a filter text keeps the tracks whose name or artist
 * holds it.
 */
public class OfflineTracksDataSource extends LibraryDataSource<Track> {

    public OfflineTracksDataSource(RecyclerAdapter presenter, OfflineLibrary library, String filter) {
        super(20, presenter, (offset, count) -> library.getDownloadedTracks().map(tracks -> {
            List<Track> matching = new ArrayList<>();
            for (Track track : tracks) {
                if (matches(filter, track.getName()) || matches(filter, track.getArtistName())) {
                    matching.add(track);
                }
            }
            return page(matching, offset, count);
        }));
    }

    /** An empty filter keeps everything; otherwise the text must hold it, case aside. */
    public static boolean matches(String filter, String text) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        return text != null && text.toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT));
    }

    /** One item per key of the tracks (their artist, their album) whose name holds the filter, a page of them. */
    public static <T> List<T> pageOfDistinct(List<Track> tracks, String filter, Function<Track, String> key,
                                             Function<Track, String> name, Function<Track, T> item, int offset, int count) {
        Map<String, T> items = new LinkedHashMap<>();
        for (Track track : tracks) {
            String id = key.apply(track);
            if (id != null && !items.containsKey(id) && matches(filter, name.apply(track))) {
                items.put(id, item.apply(track));
            }
        }
        return page(new ArrayList<>(items.values()), offset, count);
    }

    /** The items from offset, at most count of them. */
    public static <T> List<T> page(List<T> items, int offset, int count) {
        if (offset >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(offset, Math.min(items.size(), offset + count)));
    }
}
