// Stand-in for the speakers SDK's device side (the AllPlay controller library, which finds and drives
// networked speakers through its native part, not rebuilt here). A group of speakers playing one playlist.
package com.qualcomm.qce.allplay.controllersdk;

import java.util.ArrayList;
import java.util.List;

public class Zone {
    private final String id;
    private final List<Player> players = new ArrayList<>();
    private final Playlist playlist = new Playlist(this);
    private PlayerState state = PlayerState.STOPPED;
    private int position;

    Zone(Player leadPlayer, List<Player> members) {
        id = leadPlayer.getID();
        players.add(leadPlayer);
        for (Player player : members) if (!players.contains(player)) players.add(player);
    }

    synchronized void setPlayers(List<Player> members) {
        Player lead = players.get(0);
        players.clear();
        players.add(lead);
        for (Player player : members) if (!players.contains(player)) players.add(player);
    }

    public String getID() { return id; }
    public synchronized List<Player> getPlayers() { return players; }
    public synchronized Player getLeadPlayer() { return players.get(0); }

    public synchronized String getDisplayName() {
        StringBuilder name = new StringBuilder();
        for (Player player : players) {
            if (name.length() > 0) name.append(" + ");
            name.append(player.getDisplayName());
        }
        return name.toString();
    }

    public Playlist getPlaylist() { return playlist; }
    public boolean isVideoSupported() { return false; }
    public boolean isInterruptible() { return true; }
    public boolean isVolumeEnabled() { return true; }
    public int getMaxVolume() { return getLeadPlayer().getMaxVolume(); }
    public int getVolume() { return getLeadPlayer().getVolume(); }

    public synchronized Error setVolume(int volume) {
        for (Player player : players) {
            Error error = player.setVolume(volume);
            if (error != Error.NONE) return error;
        }
        return Error.NONE;
    }

    public synchronized PlayerState getPlayerState() { return state; }
    public synchronized int getPlayerPosition() { return position; }

    public synchronized Error setPlayerPosition(int position) {
        if (position < 0) return Error.REQUEST;
        this.position = position;
        return Error.NONE;
    }

    public synchronized Error play() {
        if (playlist.getCurrentItem() == null) return Error.REQUEST;
        state = PlayerState.PLAYING;
        return Error.NONE;
    }

    public synchronized Error pause() {
        if (state != PlayerState.PLAYING) return Error.REQUEST;
        state = PlayerState.PAUSED;
        return Error.NONE;
    }

    public synchronized Error stop() {
        state = PlayerState.STOPPED;
        position = 0;
        return Error.NONE;
    }

    public synchronized Error next() {
        return playlist.playAtIndex(playlist.getIndexPlaying() + 1);
    }

    public synchronized Error previous() {
        if (position > 3000) {
            position = 0;
            return Error.NONE;
        }
        return forcePrevious();
    }

    public synchronized Error forcePrevious() {
        return playlist.playAtIndex(playlist.getIndexPlaying() - 1);
    }

    public synchronized Error updatePlaylist(List<MediaItem> items, int index, String userData) {
        return playlist.playMediaItemList(items, index, 0, state != PlayerState.PLAYING, playlist.getLoopMode(),
                playlist.getShuffleMode(), userData);
    }

    synchronized void setState(PlayerState state, int position) {
        this.state = state;
        this.position = position;
    }
}
