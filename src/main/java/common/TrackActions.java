package common;

import android.app.Activity;
import android.content.Context;

import com.zentevio.content.Track;
import com.zentevio.downloads.Downloader;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.ui.menus.ContextMenuItem;
import com.zentevio.util.LibraryUtils;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appcontext.ContextHolder;

/**
 * What a track list does with a tapped track: it plays the list's play context from that track.
 * The list screens hand over what they hold beside it under several forms (the list's items, their
 * ids or count, its sort order) and the screen's name; the items, when they are the list's tracks,
 * start playing at once while the player loads the rest of the play context.
 */
public final class TrackActions {

    private TrackActions() {
    }

    /** Plays the play context from track, at position in its list. */
    public static void playTrack(Activity activity, Track track, PlayContext playContext, int position,
                                 Object listContent, Object listDetail, String screenName) {
        PlaybackRequest.Builder request = PlaybackRequest.withBuilder(playContext).idToPlay(track.getId()).index(position);
        if (listContent instanceof List) {
            List<Track> tracks = new ArrayList<>();
            for (Object item : (List<?>) listContent) {
                if (item instanceof Track) {
                    tracks.add((Track) item);
                }
            }
            request.tracks(tracks);
        }
        DependenciesManager.get().getPlayerController().play(request.build());
    }

    public static void play(Activity activity, Track track, PlayContext playContext, int position,
                            Object listContent, Object listDetail, String screenName) {
        playTrack(activity, track, playContext, position, listContent, listDetail, screenName);
    }

    /**
     * A track's menu (its options button): play it next, or add it to the end of the queue, in the
     * play context of the track alone; add it to My Music, or take it out when the list is the
     * library's (inLibrary); download it, or remove its download once it is on the device. The list
     * screens hand over the row's context (as they give it to TrackItemView).
     */
    public static List<ClickableListItem> buildActions(Context context, final Track track, int position, Object playlist,
                                                       Object playlistId, Object albumId, Object source, boolean inLibrary,
                                                       boolean downloadsMode, int status, Object access, String screenName,
                                                       int queuePosition, boolean option1, boolean option2, boolean option3,
                                                       boolean option4, boolean option5) {
        final PlayContext trackContext = PlayContextFactory.create(PlayContext.Type.TRACK, track.getId(), downloadsMode);
        List<ClickableListItem> actions = new ArrayList<>();
        actions.add(new ClickableListItem(com.zentevio.R.string.menu_item_play_next,
                view -> DependenciesManager.get().getPlayerController().playNext(track, trackContext)));
        actions.add(new ClickableListItem(com.zentevio.R.string.menu_item_add_to_queue,
                view -> DependenciesManager.get().getPlayerController().add(track, trackContext)));
        actions.addAll(libraryActions(track, inLibrary));
        return actions;
    }

    /**
     * A track's My Music and download actions (the track menus of the lists share them). Offline, My Music changes are
     * skipped, as the player's plus menu skips them.
     */
    public static List<ClickableListItem> libraryActions(Track track, boolean inLibrary) {
        List<ClickableListItem> actions = new ArrayList<>();
        if (!DependenciesManager.get().getSessionManager().isOffline()) {
            actions.add(libraryAction(track, inLibrary));
        }
        actions.add(downloadAction(track));
        return actions;
    }

    /** Adds the track to the member's library on the service, or takes it out; the screens hear of it (LibraryUtils). */
    private static ClickableListItem libraryAction(final Track track, boolean inLibrary) {
        final DataService dataService = DependenciesManager.get().getDataService();
        if (inLibrary) {
            return new ClickableListItem(ContextMenuItem.REMOVE_MY_MUSIC.getTextResId(), view -> dataService.removeTracksFromLibrary(
                    ContextHolder.get(), Collections.singletonList(track.getId()), new NetworkCallback<List<String>>() {
                        @Override
                        public void onSuccess(List<String> removed) {
                            LibraryUtils.removeTrack(ContextHolder.get(), track.getId());
                        }

                        @Override
                        public void onError(Exception e) {
                            UiUtils.showMessage(com.zentevio.R.string.generic_error_msg);
                        }
                    }));
        }
        return new ClickableListItem(ContextMenuItem.ADD_TO_MY_MUSIC.getTextResId(), view -> dataService.addTrackToLibrary(
                track.getId(), new NetworkCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LibraryUtils.addTrack(ContextHolder.get(), track);
                    }

                    @Override
                    public void onError(Exception e) {
                        UiUtils.showMessage(com.zentevio.R.string.generic_error_msg);
                    }
                }));
    }

    /** Downloads the track, or removes its file and rows once it is on the device. */
    private static ClickableListItem downloadAction(final Track track) {
        final Downloader downloader = DependenciesManager.get().getDownloader();
        if (DependenciesManager.get().getDownloadManager().isDownloaded(track.getId())) {
            return new ClickableListItem(ContextMenuItem.REMOVE_DOWNLOAD.getTextResId(),
                    view -> downloader.removeTrackDownload(track.getId()));
        }
        return new ClickableListItem(ContextMenuItem.DOWNLOAD.getTextResId(), view -> downloader.startTrackDownload(track));
    }

    public static List<ClickableListItem> getActions(Context context, Track track, int position, Object playlist,
                                                     Object playlistId, Object albumId, Object source, boolean inLibrary,
                                                     boolean downloadsMode, int status, Object access, String screenName,
                                                     int queuePosition, boolean option1, boolean option2, boolean option3,
                                                     boolean option4, boolean option5) {
        return buildActions(context, track, position, playlist, playlistId, albumId, source, inLibrary, downloadsMode,
                status, access, screenName, queuePosition, option1, option2, option3, option4, option5);
    }
}
