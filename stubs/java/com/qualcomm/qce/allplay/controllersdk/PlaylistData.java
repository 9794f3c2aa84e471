// Stand-in for the speakers SDK's device side (the AllPlay controller library, which finds and drives
// networked speakers through its native part, not rebuilt here). A slice of a playlist with its result code.
package com.qualcomm.qce.allplay.controllersdk;

import java.util.List;

public class PlaylistData {
    public final Error error;
    public final List<MediaItem> mediaItemList;

    public PlaylistData(Error error, List<MediaItem> mediaItemList) {
        this.error = error;
        this.mediaItemList = mediaItemList;
    }
}
