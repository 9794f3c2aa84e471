/*
 * Drives a one-by-four home-screen playback widget by filling the inherited remoteViews and
 * sending them with pushUpdate. refreshAll is the common path: updateTitle requests artwork for
 * the current station or track, updateContentView picks one of three panels, bindClickIntents
 * wires broadcast PendingIntents and sets the previous, next and play/pause controls, and
 * pushUpdate sends the result. Loaded artwork arrives through the ART_LOADED broadcast in
 * onReceive, which reads the image from the private file "artwork" and applies it only if it
 * belongs to the item still playing. The static artPending flag makes updateContentView show the
 * 2131690141 panel instead of content.
 */
package com.zentevio.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zentevio.content.ContentStation;

import java.io.FileInputStream;

import o.AbstractWidgetProvider;
import com.zentevio.util.dependencies.DependenciesManager;
import o.ArtworkLoader;
import com.zentevio.util.BitmapUtils;
import com.zentevio.content.ContentItem;
import com.zentevio.util.Logger;
import common.PlaybackControllerImpl;
import common.FeatureFlags;
import o.NetworkState;
import common.PlaybackController;
import o.PlaybackManager;
import com.zentevio.content.Track;

public class OneByFourWidgetProvider extends AbstractWidgetProvider {
    /**
     * Static so the flag outlives any single provider instance, since separate broadcasts may be
     * handled by separate receiver objects; every instance in the process shares it.
     */
    private static boolean artPending = false;
    private static String logTag = Logger.getTag();
    private PlaybackManager playbackManager;
    private PlaybackController widgetHelper;

    public OneByFourWidgetProvider() {
        if (playbackManager == null) {
            // Each instance fetches its own PlaybackManager once here; updateTitle and
            // updateArtwork instead query DependenciesManager on every call.
            playbackManager = DependenciesManager.get().getPlaybackManager();
        }
        if (widgetHelper == null) {
            widgetHelper = new PlaybackControllerImpl();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130903336;
    }

    @Override
    protected Class<? extends AbstractWidgetProvider> getWidgetClass() {
        return OneByFourWidgetProvider.class;
    }

    @Override
    protected void refreshWidget(Context context) {
        refreshAll(context);
    }

    @Override
    protected void onPlayClick(Context context) {
        playbackManager.play(true);
    }

    @Override
    protected void onPlayPauseClick(Context context) {
        // Any state outside 1, 2, 3, 4, 6 and 7 makes the click do nothing; for example 7 pauses
        // through widgetHelper rather than playbackManager.
        switch (widgetHelper.getPlaybackState(context)) {
            case 1:
            case 6:
                playbackManager.startPlayback(true);
                return;
            case 2:
            case 7:
                widgetHelper.pause(context);
                return;
            case 3:
            case 4:
                widgetHelper.resume(context);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onPauseClick(Context context) {
        playbackManager.pause(true);
    }

    @Override
    protected void onNextClick(Context context) {
        // Only state 1 triggers anything, a full refresh; in every other state this override
        // leaves the widget as it is.
        if (widgetHelper.getPlaybackState(context) == 1) {
            refreshAll(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        refreshAll(context);
    }

    @Override
    protected void onArtLoading() {
        // Setting the flag first makes any refresh before onArtDone keep showing this same panel,
        // since updateContentView checks artPending before anything else.
        artPending = true;
        showOnly(2131690141);
        pushUpdate();
    }

    @Override
    protected void onArtDone(Context context) {
        artPending = false;
        refreshAll(context);
    }

    @Override
    protected void onStateAction(Context context, Intent intent) {
        int animState = widgetHelper.getPlaybackState(context);
        boolean showPause = false;
        // States 2 and 7 show the pause button, 3 shows play, and 6 shows play while marking
        // artwork as pending; any other state shows play and leaves artPending as it was.
        switch (animState) {
            case 2:
            case 7:
                showPause = true;
                artPending = false;
                break;
            case 3:
                showPause = false;
                artPending = false;
                break;
            case 6:
                showPause = false;
                artPending = true;
                break;
        }
        // refreshAll runs after artPending is settled because updateContentView reads it.
        // setPlayPauseState comes last so its button visibility overrides anything the refresh
        // set, and it is followed by a second pushUpdate.
        refreshAll(context);
        setPlayPauseState(showPause);
    }

    @Override
    protected void refreshAll(Context context) {
        // pushUpdate must go last so it sends every change the three calls made to remoteViews.
        updateTitle();
        updateContentView(context);
        bindClickIntents(context);
        pushUpdate();
    }

    private void updateTitle() {
        // Sets no text; it only asks ArtworkLoader for the current station's artwork, when both id
        // and name are present, or for the current track's. Applying the image is left to
        // updateArtwork, called from onReceive.
        if (DependenciesManager.get().getPlaybackManager().isStationPlaying()) {
            ContentStation station = DependenciesManager.get().getPlaybackManager().getCurrentStation();
            String contentId = station.getId();
            String contentName = station.getDetails().getName();
            if (contentId != null && contentName != null) {
                ArtworkLoader.loadStationArtwork(widgetContext, contentId, contentName);
            }
        } else {
            Track track = DependenciesManager.get().getPlaybackManager().getCurrentTrack();
            String trackId = track == null ? null : track.getId();
            if (trackId != null) {
                ArtworkLoader.loadTrackArtwork(widgetContext, trackId, false);
            }
        }
    }

    private void updateArtwork(String contentId, Bitmap artwork) {
        String currentId;
        if (DependenciesManager.get().getPlaybackManager().isStationPlaying()) {
            ContentStation station = DependenciesManager.get().getPlaybackManager().getCurrentStation();
            if (station == null) {
                currentId = null;
            } else {
                currentId = station.getId();
            }
        } else {
            Track track = DependenciesManager.get().getPlaybackManager().getCurrentTrack();
            if (track == null) {
                currentId = null;
            } else {
                currentId = track.getId();
            }
        }
        // Stale loads are dropped: artwork for id "a" arriving while item "b" plays changes
        // nothing, and a null current item never matches. A matching null bitmap, as after a
        // failed file read, falls back to the placeholder.
        if (currentId != null && currentId.equals(contentId)) {
            if (artwork == null) {
                showPlaceholderArt();
            } else {
                remoteViews.setImageViewBitmap(2131690144, artwork);
                remoteViews.setViewVisibility(2131690144, View.VISIBLE);
            }
            pushUpdate();
        }
    }

    private void bindClickIntents(Context context) {
        // All these PendingIntents share request code 0 but differ in action, which is part of
        // Intent equality, so each action keeps a distinct PendingIntent rather than replacing the
        // others.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(widgetContext, 0, new Intent("com.prirara.widget.AbstractWidgetProvider.PLAY_PAUSE_STOP_CLICK"), PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(2131690102, pendingIntent);
        remoteViews.setOnClickPendingIntent(2131690150, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(widgetContext, 0, new Intent("com.prirara.widget.AbstractWidgetProvider.NEXT_CLICK"), PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(2131690152, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(widgetContext, 0, new Intent("com.prirara.widget.AbstractWidgetProvider.SHOW_NOW_PLAYING"), PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(2131690145, pendingIntent);
        remoteViews.setOnClickPendingIntent(2131690144, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(widgetContext, 0, new Intent("com.prirara.widget.AbstractWidgetProvider.RELAUNCH_APP"), PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(2131690142, pendingIntent);
        remoteViews.setOnClickPendingIntent(2131690141, pendingIntent);

        updatePrevious();
        updateNext();
        updatePlayPause(context);
    }

    private void setTrackText(String trackName, String artistName) {
        remoteViews.setViewVisibility(2131690145, View.VISIBLE);

        remoteViews.setTextViewText(2131690146, trackName);
        // Stations pass null as the artist, which clears the second text line.
        remoteViews.setTextViewText(2131690147, artistName);
    }

    private void setPlayPauseState(boolean showPause) {
        if (showPause) {
            remoteViews.setViewVisibility(2131690102, View.GONE);
            remoteViews.setViewVisibility(2131690150, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(2131690102, View.VISIBLE);
            remoteViews.setViewVisibility(2131690150, View.GONE);
        }
        pushUpdate();
    }

    private void updateContentView(Context context) {
        // Priority is pending artwork, then no network (panel 2131690142), then the current item.
        // With no item the content panel still appears with placeholder art if radio or a station
        // is playing. Any item that is not a ContentStation is cast to Track.
        if (artPending) {
            showOnly(2131690141);
        } else if (!NetworkState.isConnected(widgetContext)) {
            showOnly(2131690142);
        } else {
            ContentItem currentItem = playbackManager.getCurrentItem();
            boolean isPlaying = playbackManager.isRadioPlaying() || playbackManager.isStationPlaying();
            if (currentItem == null) {
                if (isPlaying) {
                    showPlaceholderArt();
                    showOnly(2131690143);
                } else {
                    showOnly(2131690142);
                }
            } else if (currentItem instanceof ContentStation) {
                setTrackText(((ContentStation) currentItem).getName(), null);
                showOnly(2131690143);
            } else {
                Track track = (Track) currentItem;
                setTrackText(track.getName(), track.getArtistName());
                showOnly(2131690143);
            }
        }
    }

    private void showOnly(int id) {
        // Exactly one of the three panels ends up visible when id is one of them; any other id
        // hides all three.
        remoteViews.setViewVisibility(2131690143, id == 2131690143 ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(2131690142, id == 2131690142 ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(2131690141, id == 2131690141 ? View.VISIBLE : View.GONE);
    }

    private void updatePrevious() {
        boolean hasPrevious = playbackManager.getPreviousTrack() != null;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(widgetContext, 0, new Intent("com.prirara.widget.AbstractWidgetProvider.PREVIOUS_CLICK"), PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(2131690149, pendingIntent);
        // Even without a previous track the button is enabled once getPosition exceeds 4000
        // outside station playback, e.g. position 5000 on a track. The skip-limit check below runs
        // last and turns it off whenever radio is playing with skipping limited, whatever came
        // before.
        if (!hasPrevious && widgetHelper.getPosition(widgetContext) > 4000 && !playbackManager.isStationPlaying()) {
            hasPrevious = true;
        }
        if (FeatureFlags.getInstance().isSkipLimited(widgetContext) && playbackManager.isRadioPlaying()) {
            hasPrevious = false;
        }
        // Disabled shows view 2131690148 in place of the clickable 2131690149; updateNext swaps
        // 2131690151 and 2131690152 the same way.
        if (!(hasPrevious)) {
            remoteViews.setViewVisibility(2131690148, View.VISIBLE);
            remoteViews.setViewVisibility(2131690149, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(2131690148, View.GONE);
        remoteViews.setViewVisibility(2131690149, View.VISIBLE);
    }

    private void updateNext() {
        boolean hasNext = playbackManager.getNextTrack() != null;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(widgetContext, 0, new Intent("com.prirara.widget.AbstractWidgetProvider.NEXT_CLICK"), PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(2131690152, pendingIntent);
        if (hasNext) {
            remoteViews.setViewVisibility(2131690151, View.GONE);
            remoteViews.setViewVisibility(2131690152, View.VISIBLE);
            return;
        }
        remoteViews.setViewVisibility(2131690151, View.VISIBLE);
        remoteViews.setViewVisibility(2131690152, View.GONE);
    }

    private void updatePlayPause(Context context) {
        // States 1, 4 and 6 get image 2130837887; 2, 3 and 7 get one of two images depending on
        // station playback; any other state leaves the previous image and click intent in place.
        switch (widgetHelper.getPlaybackState(context)) {
            case 1:
            case 4:
            case 6:
                PendingIntent pendingIntent = PendingIntent.getBroadcast(widgetContext, 0, new Intent("com.prirara.widget.AbstractWidgetProvider.PLAY_PAUSE_STOP_CLICK"), PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setImageViewResource(2131690102, 2130837887);
                remoteViews.setOnClickPendingIntent(2131690102, pendingIntent);
                break;
            case 2:
            case 3:
            case 7:
                PendingIntent animPendingIntent = PendingIntent.getBroadcast(widgetContext, 0, new Intent("com.prirara.widget.AbstractWidgetProvider.PLAY_PAUSE_STOP_CLICK"), PendingIntent.FLAG_IMMUTABLE);
                if (playbackManager.isStationPlaying()) {
                    remoteViews.setImageViewResource(2131690102, 2130837894);
                } else {
                    remoteViews.setImageViewResource(2131690102, 2130837884);
                }
                remoteViews.setOnClickPendingIntent(2131690102, animPendingIntent);
                break;
        }
    }

    private void showPlaceholderArt() {
        // INVISIBLE keeps the layout space while the bitmap is swapped, then the view is shown
        // again.
        remoteViews.setViewVisibility(2131690144, View.INVISIBLE);
        Bitmap newArt = BitmapFactory.decodeResource(widgetContext.getResources(), 2130837651);
        newArt = BitmapUtils.roundCorners(widgetContext, newArt, 5.0f, 0.0f, 0.0f, 5.0f, 82, 82);
        remoteViews.setImageViewBitmap(2131690144, newArt);
        remoteViews.setViewVisibility(2131690144, View.VISIBLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the IS_TRACK_MATCH_WIDGET extra is true the broadcast is ignored here, leaving the
        // artwork unchanged.
        if (intent.getAction().equals("com.prirara.widget.WidgetArtLoadingService.ART_LOADED")) {
            boolean wasTrackArtwork = intent.getBooleanExtra("com.prirara.widget.WidgetArtLoadingService.IS_TRACK_MATCH_WIDGET", false);
            if (wasTrackArtwork) {
                return;
            }
            Bitmap artwork = null;
            try {
                // Any exception while opening or reading the private "artwork" file is logged and
                // leaves artwork null, which updateArtwork turns into placeholder art if the id
                // matches.
                FileInputStream fis = context.openFileInput("artwork");
                artwork = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (Exception e) {
                Logger.logError(logTag, "ERROR READING BMP:" + e.getMessage());
                artwork = null;
            }
            String contentId = intent.getStringExtra("com.prirara.widget.WidgetArtLoadingService.CONTENT_ID");
            // remoteViews and widgetContext are reassigned before any helper runs because every
            // helper below reads them.
            remoteViews = createRemoteViews(context);
            widgetContext = context;
            updateContentView(context);
            bindClickIntents(context);
            // updateTitle is left out of this path, so applying a loaded image does not request
            // another load. The panels are pushed first, and updateArtwork pushes again only when
            // the id matches.
            pushUpdate();
            updateArtwork(contentId, artwork);
        } else if (intent.getAction().equals("com.prirara.PREVIOUS_BUTTON_CHANGED")) {
            // Rebuilds the views and rebinds the controls, which re-evaluates the previous button
            // through updatePrevious, without recomputing the panels.
            remoteViews = createRemoteViews(context);
            widgetContext = context;
            bindClickIntents(context);
            pushUpdate();
        } else {
            super.onReceive(context, intent);
        }
    }
}
