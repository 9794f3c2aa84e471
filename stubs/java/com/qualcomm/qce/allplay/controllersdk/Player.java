// Stand-in for the speakers SDK's device side (the AllPlay controller library, which finds and drives
// networked speakers through its native part, not rebuilt here). One speaker.
package com.qualcomm.qce.allplay.controllersdk;

public class Player {
    private final String id;
    private final String displayName;
    private int volume;
    private final int maxVolume = 100;

    public Player(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getID() { return id; }
    public String getDisplayName() { return displayName; }
    public boolean isVolumeEnabled() { return true; }
    public int getMaxVolume() { return maxVolume; }
    public synchronized int getVolume() { return volume; }

    public synchronized Error setVolume(int volume) {
        if (volume < 0 || volume > maxVolume) return Error.REQUEST;
        this.volume = volume;
        return Error.NONE;
    }
}
