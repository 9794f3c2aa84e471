// Stand-in for the speakers SDK's device side (the AllPlay controller library, which talks to the
// speakers over the network through its native part): the listener through which the controller reports devices, zones and playlists.
package com.qualcomm.qce.allplay.controllersdk;

public interface IControllerEventListener {
    void onDeviceAdded(Device device);
    void onDeviceRemoved(Device device);
    void onDeviceDisplayNameChanged(Device device, String displayName);
    void onDeviceUpdateStarted(Device device);
    void onDeviceAutoUpdateChanged(Device device, boolean enabled);
    void onDeviceUpdateAvailable(Device device);
    void onDeviceUpdateStatusChanged(Device device, UpdateStatus status);
    void onDeviceUpdateProgressChanged(Device device, double percentageDownloaded);
    void onDeviceUpdatePhysicalRebootRequired(Device device);
    void onDeviceBatteryStatusChanged(Device device, boolean batteryPowered, int batteryLevel, int chargeTimeToFull, int chargeTimeToEmpty);
    UserPassword onDevicePasswordRequested(Device device);
    void onDeviceConnectionStateChanged(Device device, ConnectionState state);
    void onOnboardingStateChanged(String ipAddr, OnboardingState onboardingState);
    void onPlayerVolumeEnabledChanged(Player player, boolean enabled);
    void onPlayerInterruptibleChanged(Player player, boolean interruptible);
    void onPlayerPartyModeEnabledChanged(Player player, boolean enabled);
    void onZoneAdded(Zone zone);
    void onZoneRemoved(Zone zone);
    void onZonePlayerStateChanged(Zone zone, PlayerState playerState);
    void onZonePlaybackError(Zone zone, int index, Error serviceError, String description);
    void onZonePlayersListChanged(Zone zone);
    void onZoneIDChanged(Zone zone, String oldZoneId);
    void onPlayerDisplayNameChanged(Player player, String displayName);
    void onPlaylistChanged(Playlist playlist);
    void onPlayerVolumeStateChanged(Player player, int state);
    void onPlayerInputSelectorChanged(Player player, String input);
    void onZoneControlsEnabledChanged(Zone zone);
    void onPlaylistLoopStateChanged(Playlist playlist, LoopMode loopMode);
    void onPlaylistShuffleStateChanged(Playlist playlist, ShuffleMode shuffleMode);
}
