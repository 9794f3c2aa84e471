/*
 * Reacts to push-service callbacks: it stores the channel id on registration, opens a landing page
 * for pushes that arrive while BaseActivity.getCurrent() is set and carry a "^p" URL, and turns an
 * opened notification into an activity launch. An opened notification first meets two gates, kids
 * mode and a required restart, which park the message in PushState and go through SplashScreen or
 * a dialog. Otherwise handlePushAction reads the ACTION and CONTENT_ID keys, tracks an analytics
 * event and picks one target from an ordered chain of action and content-id-type checks. Small
 * static factories build the per-content intents with fixed action strings and id extras.
 */
package com.zentevio.receivers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zentevio.OrderPathWebView;
import com.zentevio.SplashScreen;
import com.zentevio.activity.AlbumIntentsActivity;
import com.zentevio.activity.ArtistPageIntentActivity;
import com.zentevio.activity.ArtistPlayTopTracksIntentActivity;
import com.zentevio.activity.GenreAlbumsPagerActivity;
import com.zentevio.activity.GenrePostsScreen;
import com.zentevio.activity.HomeScreenIntentsActivity;
import com.zentevio.activity.MusicGuideIntentActivity;
import com.zentevio.activity.PlayStationIntentActivity;
import com.zentevio.activity.PlaylistIntentsActivity;
import com.zentevio.activity.PopularGenreMusicPagerActivity;
import com.zentevio.activity.PostDetailsIntentsActivity;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.RhapsodyLandingPageActivity;
import com.zentevio.activity.SettingsActivity;
import com.zentevio.activity.TrackMatchActivity;
import com.zentevio.activity.radio.GenreStationsActivity;
import com.zentevio.modes.kids.KidsModeExitDialog;
import com.zentevio.profile.details.BaseProfileActivity;
import com.urbanairship.push.PushMessage;

import java.util.Map;

import common.Analytics;
import appcontext.ContextHolder;
import o.BasePushReceiver;
import com.zentevio.util.Logger;
import com.zentevio.content.ContentIdType;
import com.zentevio.modes.ModesManager;
import com.zentevio.reporting.amplitude.AmplitudeHelper;
import com.zentevio.util.AppSettings;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import common.NetworkState;
import o.PushOpenedEvent;
import o.PushState;

public class PushNotificationIntentReceiver extends BasePushReceiver {

    /**
     * Holds the only value read from the push's JSON body, the landing-page URL stored under the
     * "^p" key.
     */
    static class PushPayload {
        // URL opened in the landing page
        @SerializedName("^p")
        @Expose
        String url;

        /**
         * Gson creates instances reflectively, so the private constructor does not block parsing.
         */
        private PushPayload() {}
    }

    /**
     * Unlike most factories here it uses the passed context and sets no action; the post id goes
     * in the "postid" extra.
     */
    private static Intent postDetailsIntent(Context context, String postId) {
        Intent theIntent = new Intent();
        theIntent.setClass(context, PostDetailsIntentsActivity.class);
        theIntent.putExtra("postid", postId);
        return theIntent;
    }


    /**
     * The landing page gets its target from the intent's data URI; no flags are added here, so
     * both callers in this class add FLAG_ACTIVITY_NEW_TASK themselves.
     */
    public static Intent landingPageIntent(Context context, Uri uri) {
        Intent theIntent = new Intent();
        theIntent.setClass(context, RhapsodyLandingPageActivity.class);
        theIntent.setData(uri);
        return theIntent;
    }

    /**
     * Fallback target for unknown actions or content types; like the content factories it is bound
     * to ContextHolder.get() rather than to a caller's context.
     */
    private static Intent homeScreenIntent() {
        Intent theIntent = new Intent();
        theIntent.setClass(ContextHolder.get(), HomeScreenIntentsActivity.class);
        return theIntent;
    }

    /**
     * isPlay picks both the activity and the action: true gives ArtistPlayTopTracksIntentActivity
     * with PLAY_ARTIST_TOPTRACKS, false gives ArtistPageIntentActivity with VIEW_ARTIST_PAGE.
     */
    private static Intent artistIntent(String artistId, boolean isPlay) {
        Intent theIntent = new Intent();
        theIntent.setClass(ContextHolder.get(), isPlay ? ArtistPlayTopTracksIntentActivity.class : ArtistPageIntentActivity.class);
        theIntent.setAction(isPlay ? "com.prirara.intents.PLAY_ARTIST_TOPTRACKS" : "com.prirara.intents.VIEW_ARTIST_PAGE");
        theIntent.putExtra("artistid", artistId);
        return theIntent;
    }

    /**
     * One activity serves albums in both cases; only the action string differs between play and
     * view.
     */
    private static Intent albumIntent(String albumId, boolean isPlay) {
        Intent theIntent = new Intent();
        theIntent.setClass(ContextHolder.get(), AlbumIntentsActivity.class);
        theIntent.setAction(isPlay ? "com.prirara.intents.PLAY_ALBUM" : "com.prirara.intents.VIEW_ALBUM_PAGE");
        theIntent.putExtra("albumid", albumId);
        return theIntent;
    }

    /**
     * Same pattern as albumIntent, with the id under the "playlistid" extra.
     */
    private static Intent playlistIntent(String playlistId, boolean isPlay) {
        Intent theIntent = new Intent();
        theIntent.setClass(ContextHolder.get(), PlaylistIntentsActivity.class);
        theIntent.setAction(isPlay ? "com.prirara.intents.PLAY_PLAYLIST" : "com.prirara.intents.VIEW_PLAYLIST");
        theIntent.putExtra("playlistid", playlistId);
        return theIntent;
    }

    /**
     * Stations have no view variant, so every station id gets the PLAY_STATION action.
     */
    private static Intent stationIntent(String stationId) {
        Intent theIntent = new Intent();
        theIntent.setClass(ContextHolder.get(), PlayStationIntentActivity.class);
        theIntent.setAction("com.prirara.intents.PLAY_STATION");
        theIntent.putExtra("stationid", stationId);
        return theIntent;
    }

    /**
     * The page name is the raw push action string, which handlePushAction passes only after
     * MusicGuideIntentActivity.isKnownPage accepts it.
     */
    private static Intent musicGuideIntent(String pageName) {
        Intent theIntent = new Intent();
        theIntent.setClass(ContextHolder.get(), MusicGuideIntentActivity.class);
        theIntent.setAction("com.prirara.intents.VIEW_MUSIC_GUIDE");
        theIntent.putExtra("page", pageName);
        return theIntent;
    }

    @Override
    protected void onChannelRegistrationSucceeded(Context context, String channelId) {
        // The success flag is cleared first, so an empty channel id returns with the flag false
        // and nothing stored.
        PushState.setIsChannelRegistrationSucessful(false);
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        PushState.setChannelId(channelId);
        // When offline only the channel id is kept; PushState.registerChannel runs only while
        // connected.
        if (NetworkState.isConnected(context)) {
            PushState.registerChannel(context);
        }
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        Logger.debug("Push Intent Receiver", "UA Registration failed.");
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message, int notificationId) {
        // Nothing happens unless an activity is current.
        BaseActivity activity = BaseActivity.getCurrent();
        if (activity == null) {
            return;
        }
        String templateId = message.ʼ().getString("TEMPLATE_ID");
        boolean launchLandingPage = false;
        // The JSON from message.ʽ() is parsed into PushPayload; a null payload leaves
        // launchLandingPage false.
        PushPayload payload = new Gson().fromJson(message.ʽ(), PushPayload.class);
        if (null != payload) {
            launchLandingPage = !TextUtils.isEmpty(payload.url);
            // A TEMPLATE_ID suppresses the landing page even when a URL is present.
            if (!TextUtils.isEmpty(templateId)) {
                launchLandingPage = false;
            }
        }
        if (launchLandingPage) {
            Intent loginIntent = landingPageIntent(context, Uri.parse(payload.url));
            // Needed because the receiver's context is not an activity.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
        }
    }

    @Override
    protected void onBackgroundPushReceived(Context context, PushMessage message) {
    }

    @Override
    protected boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String notificationActionId, boolean isForeground) {
        return true;
    }

    @Override
    protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId) {
        // Kids mode is checked before the restart flag, so with both set the kids-mode exit path
        // wins; both early paths report the notification as handled.
        if (ModesManager.isKidsModeOn()) {
            handleKidsModeExit(context, message);
            return true;
        }
        if (AppSettings.isRestartRequired()) {
            startAppActivity(context, message);
            return true;
        }
        return handlePushAction(context, message);
    }

    /**
     * The message is parked in PushState in every case; SplashScreen is launched only when no
     * activity is current, otherwise nothing is started here.
     */
    private void startAppActivity(Context context, PushMessage message) {
        BaseActivity activity = BaseActivity.getCurrent();
        PushState.setPendingMessage(message);
        if (activity == null) {
            Intent startAppIntent = new Intent(context, SplashScreen.class);
            startAppIntent.setFlags(startAppIntent.getFlags() | 0x10000000 | 0x4000000);
            context.startActivity(startAppIntent);
        }
    }

    /**
     * With an activity showing, KidsModeExitDialog is shown on its fragment manager; without one,
     * SplashScreen starts with ExtraExitKidsMode set to true. Either way the message is parked
     * first.
     */
    private void handleKidsModeExit(Context context, PushMessage message) {
        BaseActivity activity = BaseActivity.getCurrent();
        PushState.setPendingMessage(message);
        if (activity == null) {
            Intent startAppIntent = new Intent(context, SplashScreen.class);
            startAppIntent.putExtra("ExtraExitKidsMode", true);
            startAppIntent.setFlags(startAppIntent.getFlags() | 0x10000000 | 0x4000000);
            context.startActivity(startAppIntent);
        } else {
            KidsModeExitDialog.newInstance().show(activity.getFragmentManager(), "KidsModeExitDialog");
        }
    }

    /**
     * Public and static so it can run outside a notification callback; it returns true on every
     * path, even when nothing is started.
     */
    public static boolean handlePushAction(Context context, PushMessage message) {
        Intent intent;
        String action = message.ʼ().getString("ACTION");
        String pushPayloadContentId = message.ʼ().getString("CONTENT_ID");
        String campaignId = message.ʼ().getString("CAMPAIGN_ID");
        String templateId = message.ʼ().getString("TEMPLATE_ID");
        String segmentId = message.ʼ().getString("SEGMENT_ID");
        // The open is tracked before any routing, for every action including unknown or null ones.
        Analytics.track(new PushOpenedEvent(pushPayloadContentId, campaignId, action, segmentId));
        // Matching ignores case and a null action makes every flag false; "view" and
        // "viewPlaylist" share one flag.
        boolean actionPlay = "play".equalsIgnoreCase(action);
        boolean actionView = "view".equalsIgnoreCase(action) || "viewPlaylist".equalsIgnoreCase(action);
        boolean actionOpenUrl = "openUrl".equalsIgnoreCase(action);
        boolean actionNewReleases = "newReleases".equalsIgnoreCase(action);
        boolean actionSettings = "settings".equalsIgnoreCase(action);
        boolean actionTrackMatch = "trackMatch".equalsIgnoreCase(action);
        boolean actionGenreNewReleases = "genreNewReleases".equalsIgnoreCase(action);
        boolean actionGenrePopular = "genrePopular".equalsIgnoreCase(action);
        boolean actionGenreFeatured = "genreFeatured".equalsIgnoreCase(action);
        boolean actionGenreStations = "genreStations".equalsIgnoreCase(action);
        boolean actionViewProfile = "viewProfile".equalsIgnoreCase(action);
        PushPayload payload = new Gson().fromJson(message.ʽ(), PushPayload.class);
        boolean launchLandingPage = false;

        // A non-empty message.ˏ() sends anything but play, view and openUrl to the inbox through
        // SplashScreen and returns early, e.g. action "settings" with ˏ() set opens the inbox, not
        // settings.
        if (!actionPlay && !actionView && !actionOpenUrl && !TextUtils.isEmpty(message.ˏ())) {
            Intent inboxIntent = new Intent(context, SplashScreen.class);
            inboxIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inboxIntent.putExtra("rhapLauncher", "rhapsody.activity.InboxActivity");
            context.startActivity(inboxIntent);
            return true;
        }

        // Same landing-page rule as onPushReceived: a URL counts only when TEMPLATE_ID is empty.
        if (null != payload) {
            launchLandingPage = !TextUtils.isEmpty(payload.url);
            if (!TextUtils.isEmpty(templateId)) {
                launchLandingPage = false;
            }
        }
        // Branches are tested in order and the first match wins, so the plain screen actions beat
        // content, URL and landing-page handling.
        if (actionSettings) {
            intent = new Intent(context, SettingsActivity.class);
        } else if (actionTrackMatch) {
            intent = new Intent(context, TrackMatchActivity.class);
        } else if (actionGenreNewReleases) {
            intent = GenreAlbumsPagerActivity.createIntent(context, pushPayloadContentId, "");
        } else if (actionGenrePopular) {
            intent = PopularGenreMusicPagerActivity.createIntent(context, pushPayloadContentId, "");
        } else if (actionGenreFeatured) {
            intent = GenrePostsScreen.createIntent(context, pushPayloadContentId, "");
        } else if (actionGenreStations) {
            intent = GenreStationsActivity.createIntent(context, pushPayloadContentId, "");
        } else if (actionNewReleases) {
            intent = new Intent(context, SplashScreen.class);
            intent.putExtra("rhapLauncher", "rhapsody.activity.NewReleasesActivity");
        } else if ((actionPlay || actionView) && pushPayloadContentId != null) {
            // The id type picks the screen, e.g. an album id with action "play" yields
            // AlbumIntentsActivity with PLAY_ALBUM.
            if (ContentIdType.isOfType(pushPayloadContentId, ContentIdType.ALBUM)) {
                intent = albumIntent(pushPayloadContentId, actionPlay);
            } else if (ContentIdType.isOfType(pushPayloadContentId, ContentIdType.ARTIST)) {
                intent = artistIntent(pushPayloadContentId, actionPlay);
            } else if (ContentIdType.isOfType(pushPayloadContentId, ContentIdType.ARTIST_STATION) || ContentIdType.isOfType(pushPayloadContentId, ContentIdType.PROGRAMMED_STATION) ||
                    ContentIdType.isOfType(pushPayloadContentId, ContentIdType.TRACK_STATION) || ContentIdType.isOfType(pushPayloadContentId, ContentIdType.TERRESTRIAL_STATION)) {
                // All four station kinds go to the station player whatever the action.
                intent = stationIntent(pushPayloadContentId);
            } else if (ContentIdType.isPlaylistId(pushPayloadContentId)) {
                intent = playlistIntent(pushPayloadContentId, actionPlay);
            } else if (ContentIdType.isOfType(pushPayloadContentId, ContentIdType.EDITORIAL_POST)) {
                intent = postDetailsIntent(context, pushPayloadContentId);
            } else {
                // Ids matching none of the tested types open the home screen.
                intent = homeScreenIntent();
            }
        } else if (actionOpenUrl && URLUtil.isValidUrl(pushPayloadContentId) && NetworkState.isConnected(context) && !launchLandingPage) {
            // Starts from the stored utm values, then adds the auth token and, when one exists,
            // the Amplitude device id before handing them to the web view.
            Map<String, String> referralParams = ReferralReceiver.loadReferralParams(context);
            referralParams.put("token", AppSettings.getAuthToken());
            String deviceId = AmplitudeHelper.getDeviceId();
            if (deviceId != null) {
                referralParams.put("device-id", deviceId);
            }
            intent = OrderPathWebView.newIntent(context, pushPayloadContentId, referralParams);
        } else if (launchLandingPage) {
            intent = landingPageIntent(context, Uri.parse(payload.url));
        } else if (MusicGuideIntentActivity.isKnownPage(action)) {
            intent = musicGuideIntent(action);
        } else if (actionViewProfile) {
            // CONTENT_ID is passed on here as a GUID and may be null.
            intent = BaseProfileActivity.createIntentForGuid(context, pushPayloadContentId);
        } else {
            intent = homeScreenIntent();
        }
        // NEW_TASK is added because this can run from a receiver's non-activity context.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
