package com.zentevio.alarm.ui.details.selectsong;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevio.alarm.model.AlarmTrack;
import com.zentevio.alarm.ui.details.AlarmStepViewModel;
import com.zentevio.content.Track;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The song step: the tracks offered (the member's tagged tracks, a search's tracks, or offline the
 * downloaded ones), the track selected among them, and what the step shows when none are found.
 */
public class SelectSongViewModel extends AlarmStepViewModel {
    public final SelectSongLiveData liveData;
    private final List<Track> tracks = new ArrayList<>();
    private String selectedTrackId;
    private String searchQuery = "";

    public SelectSongViewModel(@NonNull Application application) {
        this(application, new SelectSongLiveData());
    }

    private SelectSongViewModel(Application application, SelectSongLiveData liveData) {
        super(application, liveData);
        this.liveData = liveData;
    }

    /** Offline lists the downloaded tracks; online the search box is shown, and the first page loads. */
    public void start() {
        if (DependenciesManager.get().getOfflineStatusManager().isOffline()) {
            liveData.offlineEvent.setValue(null);
        } else {
            // The step's updateOnlineState reads the value as "offline": false shows the search
            // box and the online texts.
            liveData.onlineStateEvent.setValue(false);
        }
        liveData.loadMoreEvent.setValue(null);
    }

    public void onSearchTextChanged(String query) {
        searchQuery = query;
        liveData.searchEvent.setValue(query);
    }

    /** A page came: an empty list shows its message (a search's own when searching). */
    public void onTracksLoaded(List<Track> loaded) {
        tracks.clear();
        tracks.addAll(loaded);
        if (loaded.isEmpty()) {
            if (!searchQuery.isEmpty()) {
                liveData.noResultsEvent.setValue(searchQuery);
            }
            liveData.emptyEvent.setValue(null);
        } else {
            liveData.tracksChangedEvent.setValue(null);
        }
    }

    /** A row was selected (or, selected = false, cleared). */
    public void selectTrack(String trackId, boolean selected) {
        if (selected) {
            selectedTrackId = trackId;
        } else if (trackId != null && trackId.equals(selectedTrackId)) {
            selectedTrackId = null;
        }
    }

    public String getSelectedTrackId() {
        return selectedTrackId;
    }

    @Override
    protected AlarmTrack getChosenTrack(String trackId) {
        for (Track track : tracks) {
            if (track.getId().equals(trackId)) {
                return new AlarmTrack(track.getId(), track.getTitle(), track.getArtistName(), track.getAlbumName(),
                        track.getImageId());
            }
        }
        return null;
    }

    public static class SelectSongLiveData extends AlarmStepViewModel.State {
        private final MutableLiveData<Void> tracksChangedEvent = new MutableLiveData<>();
        private final MutableLiveData<Void> loadMoreEvent = new MutableLiveData<>();
        private final MutableLiveData<String> searchEvent = new MutableLiveData<>();
        private final MutableLiveData<Boolean> onlineStateEvent = new MutableLiveData<>();
        private final MutableLiveData<Void> offlineEvent = new MutableLiveData<>();
        private final MutableLiveData<String> noResultsEvent = new MutableLiveData<>();
        private final MutableLiveData<Void> emptyEvent = new MutableLiveData<>();

        public LiveData<Void> getTracksChangedEvent() {
            return tracksChangedEvent;
        }

        public LiveData<Void> getLoadMoreEvent() {
            return loadMoreEvent;
        }

        public LiveData<String> getSearchEvent() {
            return searchEvent;
        }

        public LiveData<Boolean> getOnlineStateEvent() {
            return onlineStateEvent;
        }

        public LiveData<Void> getOfflineEvent() {
            return offlineEvent;
        }

        public LiveData<String> getNoResultsEvent() {
            return noResultsEvent;
        }

        public LiveData<Void> getEmptyEvent() {
            return emptyEvent;
        }
    }
}
