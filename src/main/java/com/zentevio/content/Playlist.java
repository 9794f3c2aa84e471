/*
 * Adds to Playlist2 what a playlist's detail screen needs: the sample artist names, whether the
 * signed-in member follows it, and a change time in millis, all written to the parcel after the
 * Playlist2 fields. The constructors build a full playlist from a stub by taking its fields in
 * copyFrom and then setting tracks or details on top. Formatting methods turn the loaded tracks'
 * total time, the track count and the change time into display text. Most of the nested helper
 * classes pass ownership and ordering questions on to Playlist2's isOwnedByCurrentUser and
 * PopularityOrder.
 */
package com.zentevio.content;

import android.content.Context;
import android.os.Parcel;
import android.text.format.DateUtils;

import com.zentevio.util.AppSettings;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A playlist with its details: tracks, followers, the sample artists the service lists, and
 * whether the signed-in member follows it.
 */
public class Playlist extends Playlist2 {

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    /** Playlists with more tags than this show the first ones only. */
    public static final int MAX_SHOWN_TAGS = 3;

    public static final Playlist EMPTY = new Playlist("");

    private List<String> sampleArtists = new ArrayList<>();
    private boolean followed;
    private long modifiedMillis;

    public Playlist(String id) {
        super(id);
    }

    /**
     * Takes every field but the tracks from the stub, then stores a copy of the given tracks so
     * that later changes to the caller's list don't reach this playlist; null gives an empty list
     * through setTracks.
     */
    public Playlist(Playlist2 stub, List<Track> tracks) {
        super(stub.getId(), stub.getName());
        copyFrom(stub);
        setTracks(tracks == null ? null : new ArrayList<>(tracks));
    }

    public Playlist(Playlist2 stub, String description, List<String> sampleArtists, int trackCount, List<Tag> tags) {
        super(stub.getId(), stub.getName());
        // copyFrom must run first, because the assignments after it replace what it took from the
        // stub, including a Playlist stub's sample artists.
        copyFrom(stub);
        this.description = description;
        this.sampleArtists = sampleArtists == null ? new ArrayList<String>() : sampleArtists;
        this.trackCount = trackCount;
        setTags(tags);
    }

    public Playlist(String id, String name, long modifiedMillis, List<Track> tracks) {
        super(id, name);
        this.modifiedMillis = modifiedMillis;
        // The millis also go into modified as plain digits; getUpdatedAtText uses modifiedMillis
        // directly whenever it is above 0.
        this.modified = String.valueOf(modifiedMillis);
        setTracks(tracks);
    }

    protected Playlist(Parcel in) {
        super(in);
        // sampleArtists is already an empty list here, since field initializers run after
        // super(in) returns; the reads follow the order of writeToParcel below.
        in.readStringList(sampleArtists);
        followed = in.readInt() != 0;
        modifiedMillis = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeStringList(sampleArtists);
        out.writeInt(followed ? 1 : 0);
        out.writeLong(modifiedMillis);
    }

    /**
     * Copies the stub's fields except the id and name, which the constructors pass to super, and
     * except the tracks. The tags, the owner and a Playlist stub's sample artists become the same
     * objects as the stub's, not copies.
     */
    private void copyFrom(Playlist2 stub) {
        this.imageUrl = stub.imageUrl;
        this.description = stub.description;
        this.ownerId = stub.ownerId;
        this.trackCount = stub.trackCount;
        this.followerCount = stub.followerCount;
        this.modified = stub.modified;
        this.imageId = stub.imageId;
        this.imageVersion = stub.imageVersion;
        this.giphyImage = stub.giphyImage;
        this.sourceContent = stub.sourceContent;
        this.builderPlaylist = stub.builderPlaylist;
        this.visibility = stub.visibility;
        this.tags = stub.tags;
        this.owner = stub.owner;
        if (stub instanceof Playlist) {
            this.sampleArtists = ((Playlist) stub).sampleArtists;
            this.followed = ((Playlist) stub).followed;
            this.modifiedMillis = ((Playlist) stub).modifiedMillis;
        }
    }

    public List<String> getSampleArtists() {
        return sampleArtists;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isFollowedByViewer() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed != null && followed;
    }

    public void incrementFollowers() {
        followerCount++;
    }

    public void decrementFollowers() {
        // Stops at 0: with no followers, a call changes nothing.
        if (followerCount > 0) {
            followerCount--;
        }
    }

    public boolean isOwner() {
        return isOwnedByCurrentUser(this);
    }

    public boolean shouldTruncateTags() {
        // With MAX_SHOWN_TAGS at 3, four tags give true and three give false.
        return tags.size() > MAX_SHOWN_TAGS;
    }

    public int getDurationSeconds() {
        int seconds = 0;
        // Counts only the loaded tracks, so a playlist that has a trackCount but no loaded tracks
        // gives 0.
        for (Track track : tracks) {
            seconds += track.getDurationSeconds();
        }
        return seconds;
    }

    /** The playing time of the tracks: "1 hr 5 min", or "1:05:00" when compact. */
    public String getDetailedDuration(Context context, boolean compact) {
        int seconds = getDurationSeconds();
        // For 3900 seconds, 3900 / 3600 gives 1 hour and 3900 % 3600 / 60 gives 5 minutes; under
        // an hour only minutes show, so 300 seconds reads "5 min".
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (compact) {
            return DateUtils.formatElapsedTime(seconds);
        }
        return hours > 0 ? hours + " hr " + minutes + " min" : minutes + " min";
    }

    public String getDurationString(Context context) {
        return getDetailedDuration(context, false);
    }

    /** "12 tracks": the line under a playlist's name in lists. */
    public String getSubtitle(Context context) {
        int count = getTrackCount();
        // The count is the loaded list's size when tracks are loaded, else the service's count; 1
        // gives "1 track".
        return count + (count == 1 ? " track" : " tracks");
    }

    /** When the playlist last changed, relative to now ("5 minutes ago"); null when unknown. */
    public String getUpdatedAtText(Context context) {
        // Millis given to a constructor or read from a parcel take precedence; otherwise the
        // service's modified text is parsed. A result of 0 from either means that no text is
        // shown.
        long millis = modifiedMillis > 0 ? modifiedMillis : modifiedByService();
        if (millis <= 0) {
            return null;
        }
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** The time that the service's answer gives as "modified" (ISO 8601), in millis; 0 without one. */
    private long modifiedByService() {
        // A new format is made on each call and set to UTC, because the text ends in a literal Z;
        // text in any other shape throws ParseException, which gives 0.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        try {
            return modified == null ? 0 : format.parse(modified).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** Whose playlist it is, for screen names. */
    public enum Ownership {
        MINE, OTHERS;

        public static Ownership of(Context context, Playlist2 playlist) {
            return isOwnedByCurrentUser(playlist) ? MINE : OTHERS;
        }
    }

    public static class PlaylistOwnership {
        public static boolean isOwned(Context context, Playlist2 playlist) {
            return isOwnedByCurrentUser(playlist);
        }

        /** Whether the playlist with the given id is one of the given member's own playlists. */
        public static boolean isOwned(Context context, String userId, String playlistId) {
            // Checks only that userId is the signed-in member's guid, with case ignored, and that
            // the id has the member playlist prefix "mp."; the playlist's ownerId isn't consulted
            // here.
            return userId != null && idsEqual(userId, AppSettings.getGuid())
                    && ContentIdType.fromId(playlistId) == ContentIdType.MEMBER_PLAYLIST;
        }
    }

    public static class PlaylistAccess {
        public static boolean isOwned(Playlist2 playlist) {
            return isOwnedByCurrentUser(playlist);
        }

        /** Hidden playlists open for their owner alone. */
        public static boolean canAccess(Playlist2 playlist) {
            // A visible playlist opens for anyone; a hidden one opens only when its ownerId
            // matches the signed-in member.
            return playlist.getVisibility().isVisible || isOwnedByCurrentUser(playlist);
        }
    }

    public static final class Companion {
        public static boolean isMyPlaylist(Playlist2 playlist) {
            return isOwnedByCurrentUser(playlist);
        }
    }

    public static class MostPopular {
        public static <T extends Playlist2> Comparator<T> comparator() {
            return PopularityOrder.comparator();
        }
    }

    /** A playlist that has come from the service or the store, not the empty stand-in shown while one loads. */
    public boolean isLoaded() {
        // TextUtils.isEmpty is true for a null or empty id, so EMPTY reports false.
        return !android.text.TextUtils.isEmpty(getId());
    }
}
