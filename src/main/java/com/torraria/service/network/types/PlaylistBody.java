/*
 * Builds request bodies for creating a playlist or for updating its name, privacy, tracks or tags,
 * all nested under one playlists object. Each of the three factories goes through the private
 * constructor, which wraps id strings in ContentId and turns the visibility into its wire name.
 * Any field a factory does not supply stays null.
 */
package com.torraria.service.network.types;

import java.util.ArrayList;
import java.util.List;

public class PlaylistBody {
    private Playlist playlists;

    private static class Playlist {
        public String name;
        public String privacy;
        public List<ContentId> tracks;
        public List<ContentId> tags;

        public Playlist(List<ContentId> trackIds) {
            this.tracks = trackIds;
        }

        private Playlist(String name, String privacy, List<ContentId> tracks,
                List<ContentId> tags) {
            this.name = name;
            this.privacy = privacy;
            this.tracks = tracks;
            this.tags = tags;
        }
    }

    private static class ContentId {
        public final String id;

        private ContentId(String id) {
            this.id = id;
        }
    }

    /**
     * A null visibility leaves privacy null, which is always the case for createForTracksUpdate.
     */
    private PlaylistBody(String name, PlaylistVisibility visibility,
            List<String> trackIds, List<String> tagIds) {
        List<ContentId> tracks = createContentIds(trackIds);
        List<ContentId> tags = createContentIds(tagIds);
        if (visibility == null) {
            this.playlists = new Playlist(name, null, tracks, tags);
        } else {
            this.playlists = new Playlist(name, visibility.name, tracks, tags);
        }
    }

    /**
     * Keeps null as null, so a list left out of the request does not become an empty one. Order
     * and duplicates are kept.
     */
    private List<ContentId> createContentIds(List<String> trackIds) {
        if (trackIds == null) {
            return null;
        }
        List<ContentId> tracks = new ArrayList<>(trackIds.size());
        for (String trackId : trackIds) {
            tracks.add(new ContentId(trackId));
        }
        return tracks;
    }

    /**
     * Leaves tracks and tags null, so only the name and privacy are set.
     */
    public static PlaylistBody createForMetadataUpdate(String name, PlaylistVisibility visibility) {
        return new PlaylistBody(name, visibility, null, null);
    }

    public static PlaylistBody createForNewPlaylist(String name,
            PlaylistVisibility visibility, List<String> trackIds, List<String> tagIds) {
        return new PlaylistBody(name, visibility, trackIds, tagIds);
    }

    public static PlaylistBody createForTracksUpdate(String name, List<String> tracks,
            List<String> tags) {
        return new PlaylistBody(name, null, tracks, tags);
    }
}
