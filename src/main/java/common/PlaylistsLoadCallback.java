package common;

import com.zentevio.activity.OnboardingDownloadActivity;
import com.zentevio.content.Playlist;

import java.util.Collections;

/** The member's playlists for the download onboarding: shown as its rows; a failed load shows none (its empty state). */
public class PlaylistsLoadCallback extends LoadCallback<PageResult<Playlist>> {

    private final OnboardingDownloadActivity activity;

    public PlaylistsLoadCallback(OnboardingDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PageResult<Playlist> page) {
        activity.showPlaylists(page.getItems());
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        activity.showPlaylists(Collections.<Playlist>emptyList());
    }
}
