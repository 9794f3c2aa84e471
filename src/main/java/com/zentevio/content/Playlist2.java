/*
 * Holds a playlist's fields for lists and the editor, on top of ContentItem's id, name and image.
 * writeToParcel and the Parcel constructor move these fields in one fixed order after
 * ContentItem's, and Playlist appends its own after them; the owner profile and the download
 * status are left out. The setters for visibility, tags and tracks turn null into the default
 * visibility or an empty list, so values set through them are never null. Ownership is decided by
 * comparing ownerId with AppSettings.getGuid, and the download status comes from MediaLibrary
 * unless one was set.
 */
package com.zentevio.content;

import android.os.Parcel;

import com.torraria.service.network.types.PlaylistVisibility;
import com.zentevio.giphy.GiphyImage;
import com.zentevio.profile.Profile;
import com.zentevio.util.AppSettings;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A playlist as lists and the playlist editor hold it: name, tags, visibility, cover image and,
 * once loaded, its tracks.
 */
public class Playlist2 extends ContentItem {

    public static final Creator<Playlist2> CREATOR = new Creator<Playlist2>() {
        public Playlist2 createFromParcel(Parcel in) {
            return new Playlist2(in);
        }

        public Playlist2[] newArray(int size) {
            return new Playlist2[size];
        }
    };

    protected String description;
    protected String ownerId;
    protected int trackCount;
    protected int followerCount;
    protected String modified;
    protected String imageId;
    protected String imageVersion;
    protected GiphyImage giphyImage;
    protected String sourceContent;
    protected boolean builderPlaylist;
    /**
     * Starts at the default visibility; setVisibility keeps it there instead of storing null.
     */
    protected PlaylistVisibility visibility = PlaylistVisibility.getDefault();
    protected List<Tag> tags = new ArrayList<>();
    /**
     * Empty until tracks are loaded; getTrackCount and getTrackIds read this list.
     */
    protected List<Track> tracks = new ArrayList<>();
    protected Profile owner;

    public Playlist2(String id) {
        super(id, null);
    }

    public Playlist2(String id, String name) {
        super(id, name);
    }

    /**
     * Field initializers have run once super(in) returns, so tags and tracks are empty lists for
     * readTypedList to fill. The order must match writeToParcel exactly, and Playlist reads its
     * own fields after these.
     */
    protected Playlist2(Parcel in) {
        super(in);
        description = in.readString();
        ownerId = in.readString();
        trackCount = in.readInt();
        followerCount = in.readInt();
        modified = in.readString();
        imageId = in.readString();
        imageVersion = in.readString();
        giphyImage = in.readParcelable(GiphyImage.class.getClassLoader());
        sourceContent = in.readString();
        builderPlaylist = in.readInt() != 0;
        // Visibility travels as its name text and is looked up again with
        // PlaylistVisibility.fromString.
        visibility = PlaylistVisibility.fromString(in.readString());
        in.readTypedList(tags, Tag.CREATOR);
        in.readTypedList(tracks, Track.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(description);
        out.writeString(ownerId);
        out.writeInt(trackCount);
        out.writeInt(followerCount);
        out.writeString(modified);
        out.writeString(imageId);
        out.writeString(imageVersion);
        out.writeParcelable(giphyImage, flags);
        out.writeString(sourceContent);
        out.writeInt(builderPlaylist ? 1 : 0);
        // A null visibility is written as a null string.
        out.writeString(visibility == null ? null : visibility.name);
        out.writeTypedList(tags);
        out.writeTypedList(tracks);
    }

    public String getDescription() {
        return description;
    }

    /** The line under the playlist in search results: its description, else its track count. */
    public String getDescription(android.content.Context context) {
        // An empty description counts as none: with no text and 12 counted tracks, the line reads
        // "12 tracks".
        if (description != null && !description.isEmpty()) {
            return description;
        }
        int count = getTrackCount();
        return count + (count == 1 ? " track" : " tracks");
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /** The owner's profile, where a list loaded it; it doesn't travel in parcels. */
    public Profile getOwner() {
        return owner;
    }

    public void setOwner(Profile owner) {
        this.owner = owner;
        // Passing null clears the profile but keeps the ownerId already held.
        this.ownerId = owner == null ? ownerId : owner.getId();
    }

    public String getDisplayName() {
        return getName();
    }

    /** The number of tracks: of the loaded list, else as the service counted them. */
    public int getTrackCount() {
        // An empty list means the tracks aren't loaded, so the service's count is used. With 12
        // counted and none loaded the result is 12, while 10 loaded tracks give 10 whatever
        // trackCount says.
        return tracks.isEmpty() ? trackCount : tracks.size();
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    /** When the playlist last changed, as the service writes it. */
    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getCoverImageId() {
        return imageId;
    }

    public String getCustomImageId() {
        return imageId;
    }

    public void setCoverImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getCoverImageVersion() {
        return imageVersion;
    }

    public String getCustomImageVersion() {
        return imageVersion;
    }

    public void setCoverImageVersion(String imageVersion) {
        this.imageVersion = imageVersion;
    }

    public void setImageVersion(String imageVersion) {
        this.imageVersion = imageVersion;
    }

    public boolean hasCustomImage() {
        // An empty id counts as no custom image.
        return imageId != null && !imageId.isEmpty();
    }

    public GiphyImage getGiphyImage() {
        return giphyImage;
    }

    public void setGiphyImage(GiphyImage giphyImage) {
        this.giphyImage = giphyImage;
    }

    public void setGif(GiphyImage giphyImage) {
        this.giphyImage = giphyImage;
    }

    public boolean hasGiphyImage() {
        return giphyImage != null;
    }

    public boolean hasGiphyAnimation() {
        // A Giphy image without an animated url counts as having an image but no animation.
        return giphyImage != null && giphyImage.getAnimatedUrl() != null;
    }

    /** The id of the content (album, playlist, ...) a new playlist was built from. */
    public String getSourceContent() {
        return sourceContent;
    }

    public void setSourceContent(String sourceContent) {
        this.sourceContent = sourceContent;
    }

    public boolean hasSourceContent() {
        return sourceContent != null && !sourceContent.isEmpty();
    }

    public boolean isBuilderPlaylist() {
        return builderPlaylist;
    }

    public void setBuilderPlaylist(boolean builderPlaylist) {
        this.builderPlaylist = builderPlaylist;
    }

    public boolean isMemberPlaylist() {
        // Decided by the "mp." id prefix alone, not by the owner.
        return ContentIdType.fromId(getId()) == ContentIdType.MEMBER_PLAYLIST;
    }

    public PlaylistVisibility getVisibility() {
        return visibility;
    }

    public PlaylistVisibility getVisibilityInfo() {
        return visibility;
    }

    public PlaylistVisibility getPrivacy() {
        return visibility;
    }

    public void setVisibility(PlaylistVisibility visibility) {
        this.visibility = visibility == null ? PlaylistVisibility.getDefault() : visibility;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        // A null list becomes a new empty list; any other list is stored as given, not copied, so
        // the caller's later changes show here.
        this.tags = tags == null ? new ArrayList<Tag>() : tags;
    }

    /** The tags' names, comma separated (a tag hub's row). */
    public String getTagsText() {
        List<String> names = new ArrayList<>();
        // Tags without a name are skipped: the names "Rock", null and "Jazz" give "Rock, Jazz".
        for (Tag tag : tags) {
            if (tag.getName() != null) {
                names.add(tag.getName());
            }
        }
        return android.text.TextUtils.join(", ", names);
    }

    /** The description as shown. */
    public String getDisplayDescription() {
        return description;
    }

    /** Who made the playlist: a member or the editors. */
    public String getOwnerType() {
        // Member playlists are told apart by their "mp." prefix; every other id counts as
        // editorial.
        return isMemberPlaylist() ? com.zentevio.profile.ProfileImages.OWNER_MEMBER : com.zentevio.profile.ProfileImages.OWNER_EDITORIAL;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        // Follows the same null rule as setTags; getTrackCount then falls back to trackCount for
        // the empty list.
        this.tracks = tracks == null ? new ArrayList<Track>() : tracks;
    }

    public List<String> getTrackIds() {
        return toIds(tracks);
    }

    /** Whether the signed-in member owns the playlist. */
    public static boolean isOwnedByCurrentUser(Playlist2 playlist) {
        String guid = AppSettings.getGuid();
        // False for a null playlist, when no member guid is set, or when ownerId is null;
        // otherwise the ids are compared with case ignored.
        return playlist != null && guid != null && idsEqual(guid, playlist.getOwnerId());
    }

    public static class Utils {
        public static boolean isMyPlaylist(Playlist2 playlist) {
            return isOwnedByCurrentUser(playlist);
        }
    }

    /** Orders playlists by followers, most first. */
    public static class PopularityOrder {
        public static <T extends Playlist2> Comparator<T> comparator() {
            return new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    // The arguments are swapped for descending order, so 50 followers sorts before
                    // 7. Integer.compare avoids the overflow that subtracting the counts could
                    // give.
                    return Integer.compare(b.getFollowerCount(), a.getFollowerCount());
                }
            };
        }
    }

    /** The date of the playlist's last change (ISO 8601, as the service sends it): the "date" sort. */
    public String getDate() {
        return getModified();
    }

    /**
     * Not written to the parcel; null means nothing was set, and MediaLibrary is asked on each
     * read.
     */
    private transient com.zentevio.download.DownloadStatus downloadStatus;

    /** Whether the playlist is downloaded to the device: as last set, else as MediaLibrary tells it. */
    public com.zentevio.download.DownloadStatus getDownloadStatus() {
        // The MediaLibrary answer is returned but not stored, so each read asks again until a
        // status is set.
        return downloadStatus != null ? downloadStatus : common.MediaLibrary.getStatus(getId());
    }

    public void setDownloadStatus(com.zentevio.download.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /** Forgets the status set before, so the next read asks again. */
    public void refreshStatus() {
        downloadStatus = null;
    }

    /** The playlist as a list row holds it: its id, name, owner, track count, date, visibility and download status, without its tracks. */
    public static Playlist2 createSimple(Playlist2 playlist) {
        Playlist2 simple = new Playlist2(playlist.getId(), playlist.getName());
        simple.setOwnerId(playlist.getOwnerId());
        // Uses getTrackCount, so a playlist with 10 loaded tracks gives a copy with trackCount 10
        // and no tracks, whose getTrackCount is still 10.
        simple.setTrackCount(playlist.getTrackCount());
        simple.setModified(playlist.getModified());
        simple.setVisibility(playlist.getVisibility());
        // Reads the field, not the getter: an unset status stays unset, and the copy asks
        // MediaLibrary itself when it is read.
        simple.setDownloadStatus(playlist.downloadStatus);
        return simple;
    }
}
