// Stand-in for the speakers SDK's device side (the AllPlay controller library, which finds and drives
// networked speakers through its native part, not rebuilt here). The controller: no speaker network is here, so it
// finds only the speakers that its network side announces (announce: a speaker answers, in a zone of its own;
// withdraw: it leaves); zones are made and edited from players, and keep their queues in memory.
package com.qualcomm.qce.allplay.controllersdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PlayerManager {
    private static PlayerManager instance;
    private final List<Zone> zones = new ArrayList<>();
    private IControllerEventListener listener;
    private boolean started;
    private boolean standby;

    public static synchronized PlayerManager getInstance(Context context) {
        if (instance == null) instance = new PlayerManager();
        return instance;
    }

    public void setControllerEventListener(IControllerEventListener listener) { this.listener = listener; }
    public synchronized void start() { started = true; }
    public synchronized void stop() { started = false; }
    public synchronized boolean isStarted() { return started; }
    public synchronized boolean isStandby() { return standby; }
    public synchronized void setStandby(boolean standby) { this.standby = standby; }
    public synchronized List<Zone> getAvailableZones() { return new ArrayList<>(zones); }

    public synchronized List<Player> getPartyModeEnabledPlayers() {
        List<Player> players = new ArrayList<>();
        for (Zone zone : zones) players.addAll(zone.getPlayers());
        return players;
    }

    /** The network side: a speaker answers on the network, in a zone of its own. */
    public Error announce(Player speaker) {
        List<Player> alone = new ArrayList<>();
        alone.add(speaker);
        return createZone(speaker, alone);
    }

    /** The network side: a speaker leaves the network, and the zones it plays in go. */
    public void withdraw(Player speaker) {
        for (Zone zone : getAvailableZones()) {
            if (zone.getPlayers().contains(speaker)) deleteZone(zone);
        }
    }

    public Error createZone(List<Player> players) {
        return players == null || players.isEmpty() ? Error.REQUEST : createZone(players.get(0), players);
    }

    public Error createZone(Player leadPlayer, List<Player> players) {
        if (leadPlayer == null) return Error.REQUEST;
        Zone zone;
        synchronized (this) {
            for (Zone existing : zones) existing.getPlayers().removeAll(players);
            zone = new Zone(leadPlayer, players);
            zones.add(zone);
        }
        if (listener != null) listener.onZoneAdded(zone);
        return Error.NONE;
    }

    public Error editZone(Zone zone, List<Player> players) {
        synchronized (this) {
            if (!zones.contains(zone)) return Error.INVALID_OBJECT;
            zone.setPlayers(players);
        }
        if (listener != null) listener.onZonePlayersListChanged(zone);
        return Error.NONE;
    }

    public Error deleteZone(Zone zone) {
        synchronized (this) {
            if (!zones.remove(zone)) return Error.INVALID_OBJECT;
        }
        if (listener != null) listener.onZoneRemoved(zone);
        return Error.NONE;
    }
}
