/*
 * Holds a user's profile fields and lets them be copied, printed as text, and passed through
 * Android Parcels. Visibility is stored as one of two strings, and the boolean helpers convert
 * between those strings and a flag. writeToParcel and the private Parcel constructor form a pair
 * that must handle the same fields in the same order; CREATOR links the two when Android rebuilds
 * an instance.
 */
package com.torraria.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Metadata about a user's profile.
 */
public class ProfileMetadata implements Parcelable {

    /**
     * Android uses this to rebuild instances. createFromParcel delegates to the private Parcel
     * constructor, and newArray returns an array of nulls with the requested length.
     */
    public static final Creator<ProfileMetadata> CREATOR = new Creator<ProfileMetadata>() {
        @Override
        public ProfileMetadata createFromParcel(android.os.Parcel in) {
            return new ProfileMetadata(in);
        }

        @Override
        public ProfileMetadata[] newArray(int size) {
            return new ProfileMetadata[size];
        }
    };

    /**
     * The only two values the boolean constructor and setVisible ever store in visibility.
     */
    public static final String PRIVATE = "private";
    public static final String PUBLIC = "public";



    /**
     * The ProfileMetadata visibility, either public or private.
     */
    public String visibility;

    /**
     * Current user's id.
     */
    public String id;

    /**
     * Current user's real name.
     */
    public String realName;

    /**
     * Current user's screename.
     */
    public String screenName;

    /**
     * Current user's biography.
     */
    public String bio;

    /**
     * Current user's location.
     */
    public String location;

    /**
     * Current user's gender.
     */
    public String gender;

    /**
     * Current user's number of favorite albums.
     */
    public int favoriteAlbumsCount;

    /**
     * Current user's number of followings.
     */
    public int followingCount;

    /**
     * Current user's number of favorite artists.
     */
    public int favoriteArtistsCount;

    /**
     * Current user's number of radio.
     */
    public int radioCount;

    /**
     * Current user's number of favorite tracks.
     */
    public int favoriteTracksCount;

    /**
     * Current user's number of stations.
     */
    public int stationsCount;

    /**
     * Current user's number of followers.
     */
    public int followerCount;

    /**
     * Avatar image.
     **/
    public String avatar;

    /**
     * Avatar id.
     **/
    public String avatarId;

    /**
     * Default avatar flag.
     **/
    public boolean defaultAvatar;

    /**
     * Avatar version.
     **/
    public long avatarVersion;

    /**
     * Whether the user is being followed.
     */
    public boolean isFollowee;


    /**
     * Only visibility, id and screenName are set here, so every other field keeps its default of
     * null, 0 or false. For example, visible=false stores "private".
     */
    public ProfileMetadata(boolean visible, String userId, String userName) {
        this.visibility = visible ? PUBLIC : PRIVATE;
        this.id = userId;
        this.screenName = userName;
    }

    public ProfileMetadata copy() {
        // The constructor arguments are overwritten below. Visibility is then copied as raw text,
        // so a value other than "public" or "private" survives the copy even though isVisible()
        // would have mapped it to "private". Every field is either a String or a primitive, so
        // changing a field on the copy never changes the original.
        ProfileMetadata sUserProfile = new ProfileMetadata(isVisible(), this.id, this.screenName);

        sUserProfile.visibility = this.visibility;
        sUserProfile.id = this.id;
        sUserProfile.realName = this.realName;
        sUserProfile.screenName = this.screenName;
        sUserProfile.bio = this.bio;
        sUserProfile.location = this.location;
        sUserProfile.gender = this.gender;

        sUserProfile.favoriteAlbumsCount = this.favoriteAlbumsCount;
        sUserProfile.followingCount = this.followingCount;
        sUserProfile.favoriteArtistsCount = this.favoriteArtistsCount;
        sUserProfile.radioCount = this.radioCount;
        sUserProfile.favoriteTracksCount = this.favoriteTracksCount;
        sUserProfile.stationsCount = this.stationsCount;
        sUserProfile.followerCount = this.followerCount;

        sUserProfile.avatar = this.avatar;
        sUserProfile.avatarId = this.avatarId;
        sUserProfile.defaultAvatar = this.defaultAvatar;
        sUserProfile.avatarVersion = this.avatarVersion;
        sUserProfile.isFollowee = this.isFollowee;

        return sUserProfile;
    }

    /**
     * Avatar fields and isFollowee are left out. Null strings print as "null", and each entry ends
     * with a newline, including the last.
     */
    public String prettyPrint() {
        String str = "";

        str += "Visibility: " + this.visibility + "\n";
        str += "Id: " + this.id + "\n";
        str += "Real Name: " + this.realName + "\n";
        str += "Screen Name: " + this.screenName + "\n";
        str += "Bio: " + this.bio + "\n";
        str += "Location: " + this.location + "\n";
        str += "Gender: " + this.gender + "\n";

        str += "# Favorite Albums: " + this.favoriteAlbumsCount + "\n";
        str += "# Following: " + this.followingCount + "\n";
        str += "# Followers: " + this.followerCount + "\n";
        str += "# Favorite Artists: " + this.favoriteArtistsCount + "\n";
        str += "# Radio: " + this.radioCount + "\n";
        str += "# Favorite Tracks: " + this.favoriteTracksCount + "\n";
        str += "# Stations: " + this.stationsCount + "\n";

        return str;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Any mismatch shifts every
     * later read and corrupts the values that follow.
     */
    private ProfileMetadata(Parcel in) {
        visibility = in.readString();
        id = in.readString();
        realName = in.readString();
        screenName = in.readString();
        bio = in.readString();
        location = in.readString();
        gender = in.readString();

        favoriteAlbumsCount = in.readInt();
        followingCount = in.readInt();
        favoriteArtistsCount = in.readInt();
        radioCount = in.readInt();
        favoriteTracksCount = in.readInt();
        stationsCount = in.readInt();
        followerCount = in.readInt();

        avatar = in.readString();
        avatarId = in.readString();
        // readValue returns an Object, and the cast unboxes it. writeToParcel always writes a
        // non-null Boolean here, so the unboxing gets a value.
        defaultAvatar = (Boolean) in.readValue(null);
        avatarVersion = in.readLong();
        isFollowee = (Boolean) in.readValue(null);
    }

    /**
     * Any change here needs the same change in the Parcel constructor. The fields are written as
     * seven strings, seven ints, two strings, a boolean, a long and a boolean.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(visibility);
        dest.writeString(id);
        dest.writeString(realName);
        dest.writeString(screenName);
        dest.writeString(bio);
        dest.writeString(location);
        dest.writeString(gender);

        dest.writeInt(favoriteAlbumsCount);
        dest.writeInt(followingCount);
        dest.writeInt(favoriteArtistsCount);
        dest.writeInt(radioCount);
        dest.writeInt(favoriteTracksCount);
        dest.writeInt(stationsCount);
        dest.writeInt(followerCount);

        dest.writeString(avatar);
        dest.writeString(avatarId);
        dest.writeValue(Boolean.valueOf(defaultAvatar));
        dest.writeLong(avatarVersion);
        dest.writeValue(Boolean.valueOf(isFollowee));
    }

    /**
     * The constant is on the left of equals, so a null visibility returns false instead of
     * throwing. Any text other than exactly "public" also counts as not visible.
     */
    public boolean isVisible() {
        return PUBLIC.equals(visibility);
    }

    /**
     * Replaces any earlier visibility text with one of the two constants.
     */
    public void setVisible(boolean isVisible) {
        visibility = isVisible ? PUBLIC : PRIVATE;
    }
}
