package com.zentevio.content.shared;

import android.content.Context;

import com.zentevio.R;
import com.zentevio.content.ContentIdType;

/** Words for a shared item by its kind, for a landing screen that has no sharer to name. */
public class SharedContentDescriber {

    /** A description of one kind of item. */
    public interface Description {
        String describe(Context context);
    }

    public Description forType(ContentIdType type) {
        final int resId;
        switch (type) {
            case TRACK:
                resId = R.string.shared_content_track;
                break;
            case ALBUM:
                resId = R.string.shared_content_album;
                break;
            case ARTIST:
                resId = R.string.shared_content_artist;
                break;
            case MEMBER_PLAYLIST:
            case EDITORIAL_PLAYLIST:
                resId = R.string.shared_content_playlist;
                break;
            default:
                return context -> "";
        }
        return context -> context.getString(resId);
    }
}
