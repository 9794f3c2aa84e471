package com.zentevio.player.sequencer.mode;

import android.content.Context;

import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.sequencer.Queue;
import com.zentevio.player.sequencer.RefreshReason;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Specialized tracklist sequencer mode that allows playing from a cached tracklist.
 *
 * While in online, calling any of the methods that possibly change the tracks in tracklist will
 * redirect to the play radio API, which will start playing the station and refresh the tracklist.
 */
public class CachedStationMode extends StandardTrackListSequencerMode {

    /**
     * Station id handed to the radio API whenever the network is up.
     */
    private String stationToStartIfOnline;
    private String currentStationName;

    public CachedStationMode(final Context context,
                             final Queue queue,
                             final PlayContext playContext,
                             String stationIdToStartIfOnline,
                             String currentLookupStation) {
        super(context, queue, playContext);
        this.stationToStartIfOnline = stationIdToStartIfOnline;
        this.currentStationName = currentLookupStation;
    }

    @Override
    public void next(boolean automated) {
        // Online, playback is handed to the radio API. The cached list still advances afterwards
        // in both cases.
        if (!DependenciesManager.get().getNetworkState().isOffline()) {//redirect to online API call.
            RhapsodyApplication.getInstance().getPlayerContentSequencer()
                               .playRadio(stationToStartIfOnline);
        }
        super.next(automated);
    }

    public String getCurrentStationName() {
        return currentStationName;
    }

    public String getStationId() {
        return stationToStartIfOnline;
    }

    @Override
    public Track getPreviousTrack() {
        // The previous track is never available for a station, return null
        return null;
    }

    @Override
    public Track getNextTrack() {
        // Online, even asking for the next track starts station playback that continues the
        // current track. The cached next track is still returned.
        if (!DependenciesManager.get().getNetworkState().isOffline()) { //redirect to online API call.
            RhapsodyApplication.getInstance().getPlayerContentSequencer()
                               .playRadioContinuingCurrentTrack(stationToStartIfOnline,
                                                            getCurrentTrack());
        }
        return super.getNextTrack();
    }

    @Override
    public void setTrackIndex(int newIndex) {
        if (!DependenciesManager.get().getNetworkState().isOffline()) { //redirect to online API call.
            RhapsodyApplication.getInstance().getPlayerContentSequencer()
                               .playRadioContinuingCurrentTrack(stationToStartIfOnline,
                                                                getCurrentTrack());
        }

        super.setTrackIndex(newIndex);
    }

    @Override
    public void refresh(RefreshReason reason,
                        Runnable callback) {
        if (!DependenciesManager.get().getNetworkState().isOffline()) { //redirect to online API call.
            // With no current track there is nothing to continue, so an empty NONE context is
            // played in place at index -1.
            if (getCurrentTrack() == null) {
                RhapsodyApplication.getInstance().getPlayerContentSequencer()
                                   .playInPlace(PlayContextFactory.create(PlayContext.Type.NONE, null, false),
                                          -1,
                                          false,
                                          null,
                                          false,
                                          null,
                                          null);
            } else {
                RhapsodyApplication.getInstance().getPlayerContentSequencer()
                                   .playRadioContinuingCurrentTrack(stationToStartIfOnline,
                                                                    getCurrentTrack());
            }
        }
        // The cached list is refreshed even after the online redirect.
        super.refresh(reason, callback);
    }
}
