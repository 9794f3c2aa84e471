// Stand-in for the speakers SDK's device side (the AllPlay controller library, which finds and drives
// networked speakers through its native part, not rebuilt here). A zone's queue of media items.
package com.qualcomm.qce.allplay.controllersdk;

import java.util.ArrayList;
import java.util.List;

public class Playlist {
    private final Zone zone;
    private final List<MediaItem> items = new ArrayList<>();
    private int index = -1;
    private LoopMode loopMode = LoopMode.NONE;
    private ShuffleMode shuffleMode = ShuffleMode.LINEAR;
    private String userData;

    Playlist(Zone zone) { this.zone = zone; }

    public Zone getZone() { return zone; }
    /** Every playlist here was written by this controller. */
    public boolean isMine() { return true; }
    public synchronized int size() { return items.size(); }
    public synchronized int getIndexPlaying() { return index; }
    public synchronized String getUserData() { return userData; }
    public synchronized void setUserData(String userData) { this.userData = userData; }
    public synchronized LoopMode getLoopMode() { return loopMode; }
    public synchronized ShuffleMode getShuffleMode() { return shuffleMode; }

    public synchronized MediaItem getCurrentItem() {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public synchronized MediaItem getNextItem() {
        int next = index + 1;
        if (next >= items.size() && loopMode == LoopMode.ALL) next = 0;
        if (loopMode == LoopMode.ONE) next = index;
        return next >= 0 && next < items.size() ? items.get(next) : null;
    }

    public synchronized PlaylistData getRange(int start, int count) {
        if (start < 0 || count < 0 || start + count > items.size()) return new PlaylistData(Error.REQUEST, null);
        return new PlaylistData(Error.NONE, new ArrayList<>(items.subList(start, start + count)));
    }

    public synchronized Error setLoopMode(LoopMode loopMode) {
        this.loopMode = loopMode;
        return Error.NONE;
    }

    public synchronized Error setShuffleMode(ShuffleMode shuffleMode) {
        this.shuffleMode = shuffleMode;
        return Error.NONE;
    }

    public synchronized Error playMediaItemList(List<MediaItem> list, int startIndex, int position, boolean paused,
            LoopMode loopMode, ShuffleMode shuffleMode, String userData) {
        if (list == null || startIndex < 0 || startIndex >= list.size()) return Error.REQUEST;
        items.clear();
        items.addAll(list);
        index = startIndex;
        this.loopMode = loopMode;
        this.shuffleMode = shuffleMode;
        this.userData = userData;
        zone.setState(paused ? PlayerState.PAUSED : PlayerState.PLAYING, position);
        return Error.NONE;
    }

    public synchronized Error playAtIndex(int newIndex) {
        if (newIndex < 0 || newIndex >= items.size()) return Error.REQUEST;
        index = newIndex;
        zone.setState(PlayerState.PLAYING, 0);
        return Error.NONE;
    }

    public synchronized Error addMediaItem(int at, MediaItem item, boolean play, String userData) {
        List<MediaItem> one = new ArrayList<>();
        one.add(item);
        return addMediaItemList(at, one, play, userData);
    }

    public synchronized Error addMediaItemList(int at, List<MediaItem> list, boolean play, String userData) {
        if (at < 0 || at > items.size()) return Error.REQUEST;
        items.addAll(at, list);
        if (index >= at) index += list.size();
        if (play) return playAtIndex(at);
        return Error.NONE;
    }

    public synchronized Error removeMediaItems(int start, int count) {
        if (start < 0 || count < 0 || start + count > items.size()) return Error.REQUEST;
        items.subList(start, start + count).clear();
        if (index >= start + count) index -= count;
        else if (index >= start) index = Math.min(start, items.size() - 1);
        return Error.NONE;
    }

    public synchronized Error moveMediaItems(int start, int count, int to) {
        if (start < 0 || count < 0 || start + count > items.size() || to < 0 || to + count > items.size()) {
            return Error.REQUEST;
        }
        MediaItem current = getCurrentItem();
        List<MediaItem> moved = new ArrayList<>(items.subList(start, start + count));
        items.subList(start, start + count).clear();
        items.addAll(to, moved);
        index = items.indexOf(current);
        return Error.NONE;
    }

    public synchronized Error clear() {
        items.clear();
        index = -1;
        zone.setState(PlayerState.STOPPED, 0);
        return Error.NONE;
    }
}
