package com.qualcomm.qce.allplay.clicksdk;

/**
 * The app's side of the speakers: told when speakers appear, are picked, change or are lost, and of
 * errors. The stream info it returns is what the picked speaker goes on to play.
 */
public interface AllPlayListener {

    void onAllPlayAvailabilityChanged(boolean isAvailable);

    AllPlayStreamInfo onAllPlayPlayerChanged(AllPlayPlayer player, AllPlayStreamInfo beingPlayedStreamInfo);

    AllPlayStreamInfo onAllPlayPlayerSelected(AllPlayPlayer player);

    void onError(AllPlayError errorInfo);

    void onLocalPlayerSelected(AllPlayStreamInfo beingPlayedStreamInfo);

    void onAllPlayPlayerLost(AllPlayStreamInfo beingPlayedStreamInfo);

    boolean shouldConnectToLastSelectedPlayer(AllPlayPlayer player, AllPlayStreamInfo beingPlayedStreamInfo);
}
