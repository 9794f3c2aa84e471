/*
 * Mutable user-profile record that can be passed between Android components as a Parcelable.
 * isVisible and setVisible map its visibility string to and from a boolean. writeToParcel and the
 * Parcel constructor must handle fields in the same order, and copy duplicates every field into a
 * new object.
 */
package com.torraria.service.network.types.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ProfileMetadata represents NAPI profile metadata in a persistable form.
 */
@SuppressWarnings("PMD.AccessorMethodGeneration")
public class ProfileMetadata implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<ProfileMetadata> CREATOR
            = new Parcelable.Creator<ProfileMetadata>() {
        @Override
        public ProfileMetadata createFromParcel(Parcel source) {
            return new ProfileMetadata(source);
        }

        @Override
        public ProfileMetadata[] newArray(int size) {
            return new ProfileMetadata[size];
        }
    };

    public static final String PRIVATE = "private";
    public static final String PUBLIC = "public";
    /**
     * A single shared instance that is private, with a placeholder id and an empty screen name.
     */
    public static final ProfileMetadata EMPTY = new ProfileMetadata(false, "empty_guid", "");
    public boolean defaultAvatar;
    public boolean isFollowee;
    public long avatarVersion;
    public int followingCount;
    public int radioCount;
    public int stationsCount;
    public int followerCount;
    public String bio;
    public String gender;
    public String id;
    public String location;
    public String screenName;
    public String avatarId;
    public String avatar;
    public String realName;
    public String role;
    public String visibility;

    public ProfileMetadata(boolean isVisible, String id, String name) {
        // Only visibility, id and screenName are set here. The counts and all other fields keep
        // the Java defaults of 0, false and null.
        this.visibility = isVisible ? PUBLIC: PRIVATE;
        this.id = id;
        this.screenName = name;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Any mismatch shifts every
     * later value.
     */
    private ProfileMetadata(Parcel in) {
        this.visibility = in.readString();
        this.id = in.readString();
        this.realName = in.readString();
        this.screenName = in.readString();
        this.bio = in.readString();
        this.location = in.readString();
        this.gender = in.readString();
        this.followingCount = in.readInt();
        this.radioCount = in.readInt();
        this.stationsCount = in.readInt();
        this.followerCount = in.readInt();
        this.avatar = in.readString();
        this.avatarId = in.readString();
        // writeValue stores the boolean boxed with a type marker, so readValue returns a Boolean
        // here. A null class loader is enough for this built-in type.
        this.defaultAvatar = (Boolean) in.readValue(null);
        this.avatarVersion = in.readLong();
        this.role = in.readString();
        this.isFollowee = (Boolean) in.readValue(null);
    }

    public static ProfileMetadata createFake() {
        // Private, with an empty id and screen name, unlike EMPTY, which carries a placeholder id.
        return new ProfileMetadata(false, "", "");
    }

    public ProfileMetadata copy() {
        // The constructor arguments are then overwritten. This copies visibility exactly, even if
        // it is not public or private.
        ProfileMetadata profileCopy = new ProfileMetadata(isVisible(), id, screenName);

        profileCopy.visibility = visibility;
        profileCopy.id = id;
        profileCopy.realName = realName;
        profileCopy.screenName = screenName;
        profileCopy.bio = bio;
        profileCopy.location = location;
        profileCopy.gender = gender;
        profileCopy.followingCount = followingCount;
        profileCopy.radioCount = radioCount;
        profileCopy.stationsCount = stationsCount;
        profileCopy.followerCount = followerCount;
        profileCopy.avatar = avatar;
        profileCopy.avatarId = avatarId;
        profileCopy.defaultAvatar = defaultAvatar;
        profileCopy.avatarVersion = avatarVersion;
        profileCopy.role = role;
        profileCopy.isFollowee = isFollowee;

        return profileCopy;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public boolean isVisible() {
        // Only the exact string "public" counts as visible; null or any other value reads as not
        // visible.
        return PUBLIC.equals(visibility);
    }

    public void setVisible(boolean isVisible) {
        this.visibility = isVisible ? PUBLIC: PRIVATE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.visibility);
        dest.writeString(this.id);
        dest.writeString(this.realName);
        dest.writeString(this.screenName);
        dest.writeString(this.bio);
        dest.writeString(this.location);
        dest.writeString(this.gender);
        dest.writeInt(this.followingCount);
        dest.writeInt(this.radioCount);
        dest.writeInt(this.stationsCount);
        dest.writeInt(this.followerCount);
        dest.writeString(this.avatar);
        dest.writeString(this.avatarId);
        // Booleans go through writeValue to match the readValue calls in the Parcel constructor.
        // Changing one side without the other breaks the read.
        dest.writeValue(this.defaultAvatar);
        dest.writeLong(this.avatarVersion);
        dest.writeString(this.role);
        dest.writeValue(this.isFollowee);
    }

}
