package com.zentevio.playlist.builder.loader;

import com.zentevio.playlist.loader.PlaylistTracksLoader;

/**
 * A new playlist made from other content: the edit session gets the tracks of that source
 * (loaded as a playlist's tracks).
 */
public class SourceContentLoader extends PlaylistTracksLoader {

    public SourceContentLoader(String sourceContent) {
        super(sourceContent);
    }
}
