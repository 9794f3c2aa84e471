/*
 * Holds one editorial post: ids, type and asset type, texts, images, a date, ordering numbers and
 * several string lists, plus any related items. It is filled through setters and add methods, and
 * it travels between components as a Parcelable whose writer and private reader use one fixed
 * field order. toContentItem turns it into a plain ContentItem and prefers the url over the
 * content id. compareTo sorts posts by their id as text, and two helpers take numeric image ids
 * from the last dot-separated part of the post and content ids.
 */
package com.zentevio.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.torraria.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;


public class EditorialPost extends ContentItem implements Parcelable, Comparable<EditorialPost> {
    /**
     * Rebuilds posts from a parcel through the private constructor, while newArray only allocates
     * an empty array of the given size.
     */
    public static final Creator<EditorialPost> CREATOR = new Creator<EditorialPost>() {
        public EditorialPost createFromParcel(Parcel in) {
            return new EditorialPost(in);
        }

        public EditorialPost[] newArray(int size) {
            return new EditorialPost[size];
        }
    };
    private String contentId;
    /**
     * These lists start empty and are never reassigned, so the getters hand out the live list and
     * the add methods append to it.
     */
    private List<String> credits = new ArrayList();
    private String description;
    private String footer;
    private int duration;
    private boolean explicit;
    private String imageUrl;
    private List<String> labels = new ArrayList();
    private boolean pinned;
    private String postId;
    private PostType postType;
    private Date publishDate;
    private List<String> people = new ArrayList();
    private List<String> genres = new ArrayList();
    private List<String> keywords = new ArrayList();
    private List<String> tags = new ArrayList();
    private List relatedItems = new ArrayList();
    private String subtitle;
    private String thumbnailUrl;
    private String title;
    private int sortOrder;
    private int displayOrder;
    private AssetType assetType;
    private String url;
    private String summary;
    private String body;
    private String formattedBody;
    private boolean formatted;
    private String author;

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setPostType(PostType postType) {
        this.postType = postType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPostId(String postId) {
        // The id passes through the inherited normalizeId, whereas the parcel constructor stores
        // the string exactly as read.
        this.postId = normalizeId(postId);
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }

    public void setRelatedItems(List relatedItems) {
        // Clearing and copying keeps the same list object, so a list already returned by
        // getRelatedContent sees the new items, and later changes to the caller's list do not
        // reach the post.
        this.relatedItems.clear();
        this.relatedItems.addAll(relatedItems);
    }

    public void setAssetType(AssetType assetType) {
        this.assetType = assetType;
    }

    public void setContentId(String contentId) {
        this.contentId = normalizeId(contentId);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public EditorialPost() {
    }

    private EditorialPost(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, and moving, adding or
        // removing one on either side shifts every later read.
        this.postId = in.readString();
        this.postType = PostType.fromName(in.readString());
        this.title = in.readString();
        // A date written as its milliseconds value comes back as a new Date with the same time.
        this.publishDate = new Date(in.readLong());
        this.sortOrder = in.readInt();
        this.duration = in.readInt();
        this.subtitle = in.readString();
        this.assetType = AssetType.fromName(in.readString());
        this.displayOrder = in.readInt();
        this.imageUrl = in.readString();
        this.thumbnailUrl = in.readString();
        // The array must have length 1 to match the one-element array that was written, or Parcel
        // rejects the read.
        boolean[] booleans = new boolean[1];
        in.readBooleanArray(booleans);
        this.explicit = booleans[0];
        this.description = in.readString();
        this.contentId = in.readString();
        // readList appends to the lists that already exist, and in a new post these are empty.
        in.readList(this.labels, null);
        in.readList(this.people, null);
        in.readList(this.credits, null);
        in.readList(this.relatedItems, null);
        this.footer = in.readString();
        this.summary = in.readString();
        this.url = in.readString();
        this.body = in.readString();
        this.author = in.readString();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.postId);
        // postType, publishDate and assetType are dereferenced here, so all three must be set
        // before a post is written. The enum names written are the ones fromName reads back.
        out.writeString(this.postType.toString());
        out.writeString(this.title);
        out.writeLong(this.publishDate.getTime());
        out.writeInt(this.sortOrder);
        out.writeInt(this.duration);
        out.writeString(this.subtitle);
        out.writeString(this.assetType.toString());
        out.writeInt(this.displayOrder);
        out.writeString(this.imageUrl);
        out.writeString(this.thumbnailUrl);
        out.writeBooleanArray(new boolean[]{this.explicit});
        out.writeString(this.description);
        out.writeString(this.contentId);
        out.writeList(this.labels);
        out.writeList(this.people);
        out.writeList(this.credits);
        out.writeList(this.relatedItems);
        out.writeString(this.footer);
        out.writeString(this.summary);
        out.writeString(this.url);
        out.writeString(this.body);
        out.writeString(this.author);
    }

    public ContentItem toContentItem() {
        // A null or empty url falls back to the content id.
        if (!TextUtils.isEmpty(this.url)) {
            return new ContentItem(this.url, getName());
        }
        return new ContentItem(getContentId(), getName());
    }

    @Override
    public String getId() {
        // String.valueOf turns a null postId into the text "null" rather than returning null.
        return String.valueOf(this.postId);
    }

    public String getName() {
        return this.title;
    }

    public void addCredit(String credit) {
        this.credits.add(credit);
    }

    public void addLabel(String label) {
        this.labels.add(label);
    }

    public void addGenre(String genre) {
        this.genres.add(genre);
    }

    public void addPerson(String person) {
        this.people.add(person);
    }

    public void addKeyword(String keyword) {
        this.keywords.add(keyword);
    }

    public void addTag(String tag) {
        this.tags.add(tag);
    }

    public Date getDate() {
        return this.publishDate;
    }

    public int getDuration() {
        return this.duration;
    }

    public int compareTo(EditorialPost other) {
        // Ids compare as text, so "post.10" sorts before "post.9", and a post with no id compares
        // as "null".
        return getId().compareTo(other.getId());
    }

    public List<String> getCredits() {
        return this.credits;
    }

    public String getDescription() {
        return this.description;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public boolean isExplicit() {
        return this.explicit;
    }

    public List<String> getLabels() {
        return this.labels;
    }

    public List<String> getPeople() {
        return this.people;
    }

    public AssetType getAssetType() {
        return this.assetType;
    }

    public String getTitle() {
        return this.title;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getUrl() {
        return this.url;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFormattedBody() {
        return this.formattedBody;
    }

    public void setFormattedBody(String formattedBody) {
        this.formattedBody = formattedBody;
    }

    public boolean isFormatted() {
        return this.formatted;
    }

    public void setFormatted(boolean formatted) {
        this.formatted = formatted;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Same value as getName and getTitle: all three return the title.
     */
    public String getDisplayName() {
        return getName();
    }

    public PostType getType() {
        return this.postType;
    }

    public List getRelatedContent() {
        return this.relatedItems;
    }

    /** Posts with a body open in a screen of their own. */
    public boolean hasDetailScreen() {
        return !TextUtils.isEmpty(this.body);
    }

    public boolean isVideo() {
        // True for a video post type or a video asset type, and either one alone is enough.
        return this.postType == PostType.VIDEO_POST || isVideoAsset();
    }

    /** The number of the post's own image: the number of its id ("post.701" gives 701), or 0. */
    public int getImageId() {
        // The image url only decides whether an image exists. Its text is not parsed, because the
        // number comes from postId.
        return TextUtils.isEmpty(this.imageUrl) ? 0 : numberOf(this.postId);
    }

    /** The number of the image to show when the post has none: that of its content. */
    public int getFallbackId() {
        // A null content id, or one whose last part is not a number, gives 0.
        return numberOf(this.contentId);
    }

    /**
     * Takes the text after the last dot, or the whole id if there is no dot, since lastIndexOf
     * then gives -1. For example, "a.b.42" and "42" both give 42, while "post.x" fails to parse
     * and gives 0.
     */
    private static int numberOf(String id) {
        if (id == null) {
            return 0;
        }
        try {
            // A number too large for an int also throws NumberFormatException, so it too gives 0.
            return Integer.parseInt(id.substring(id.lastIndexOf('.') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isVideoAsset() {
        return this.assetType == AssetType.VIDEO;
    }

    public PostType getPostType() {
        return this.postType;
    }

    public enum PostType {
        ALBUM_OF_THE_DAY_POST,
        CREATOR_POST,
        OBJECTS_POST,
        ALBUM_POST,
        PLAYLIST_POST,
        VIDEO_POST,
        RADIO_POST,
        UNKNOWN;

        /**
         * A name that matches no constant gives UNKNOWN, but a null name makes Enum.valueOf throw
         * NullPointerException, which is not caught.
         */
        public static PostType fromName(String name) {
            try {
                return Enum.valueOf(PostType.class, name);
            } catch (IllegalArgumentException e) {
                return UNKNOWN;
            }
        }
    }

    public enum AssetType {
        TRACK(R.string.editorial_post_track_asset_type),
        ALBUM(R.string.editorial_post_album_asset_type),
        PLAYLIST(R.string.editorial_post_playlist_asset_type),
        STATION(R.string.radio),
        VIDEO(R.string.editorial_post_video_asset_type),
        UNKNOWN(0);

        /**
         * A string resource id for the asset type's display title, where UNKNOWN holds 0.
         */
        private int titleRes;

        AssetType(int titleRes) {
            this.titleRes = titleRes;
        }

        /**
         * Same lookup as PostType.fromName: names that match no constant give UNKNOWN.
         */
        public static AssetType fromName(String name) {
            try {
                return Enum.valueOf(AssetType.class, name);
            } catch (IllegalArgumentException e) {
                return UNKNOWN;
            }
        }

        public int getTitleRes() {
            return titleRes;
        }
    }
}
