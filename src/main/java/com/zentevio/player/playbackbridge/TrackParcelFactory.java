/*
 * Turns a track stub into a TorrariaTrackParcel and hands it to an OnTrackParcelCreated callback.
 * createTrackParcel first asks a UrlFigureOuter built from the stub for a playback URL. If one
 * exists, the parcel is built on the spot; otherwise resolveUrl fetches either a FLAC stream URL
 * or the full track, and a fresh UrlFigureOuter is built from the result. Both network paths end
 * in createRTP, which builds the parcel and reports the outcome through the callback. Login state,
 * streaming bitrate, username and ear-print settings are read from global state each time a
 * UrlFigureOuter or parcel is built, not captured in the constructor.
 */
package com.zentevio.player.playbackbridge;

import android.content.Context;

import com.torraria.player.InvalidTorrariaTrackException;
import com.torraria.player.TorrariaTrackParcel;
import com.prirara.torraria.R;
import com.zentevio.content.AlbumArtHelper;
import com.zentevio.content.TrackMediaInfo;
import com.zentevio.content.Track;
import com.zentevio.database.Database;
import com.zentevio.device.DeviceInfo;
import com.zentevio.earprint.EarPrintManager;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.settings.ConnectionSettings;
import com.zentevio.player.RhapsodyExpandedNotificationProperties;
import com.zentevio.player.url.UrlFigureOuter;
import com.zentevio.util.Logger;
import com.zentevio.util.AppSettings;
import com.zentevio.util.features.FeatureFlags;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Builds the TorrariaTrackParcel the player needs for one track stub. It builds it at once when a
 * playback URL is already known; otherwise it first fetches track data or a stream URL over the
 * network.
 */
class TrackParcelFactory {

    private static final String TAG = "RPBridge.UrlHelper";
    private final Context cContext;
    private final DataService cDataService;
    /**
     * The stub passed in by the caller; on the FLAC path the fetched stream URL is set on its
     * media info through setFlacUrl.
     */
    private final Track cContentTrackStub;
    /**
     * The client type and origin values are copied unchanged into each parcel this factory builds.
     */
    private final String cClientType;
    private final String cOriginType;
    private final String cOriginId;
    private final Database cDatabase;
    private final DeviceInfo cDeviceInfo;

    /**
     * Only stores its arguments; no lookup or network work happens until createTrackParcel.
     */
    public TrackParcelFactory(Context context, Database database, DataService dataService, DeviceInfo deviceInfo,
                              Track trackStub, String clientType, String originType, String originId) {

        this.cContext = context;
        this.cDataService = dataService;
        this.cDatabase = database;
        this.cDeviceInfo = deviceInfo;
        this.cContentTrackStub = trackStub;
        this.cClientType = clientType;
        this.cOriginType = originType;
        this.cOriginId = originId;
    }

    /**
     * Delegate for when the parcel for the desired track has been created.
     */
    public interface OnTrackParcelCreated {
        /**
         * isTrackCached is UrlFigureOuter.isCachedTrack() for the URL that was chosen. It comes
         * from the stub on the direct path and from the fetched or updated track on the network
         * paths.
         */
        void onCreated(TorrariaTrackParcel torrariaTrackParcel, boolean isTrackCached);

        /**
         * Receives the getTrack error unchanged, a FLAC stream error wrapped in a new Exception,
         * or an InvalidTorrariaTrackException caught in createRTP.
         */
        void onError(Exception exception);
    }

    /**
     * If the stub already yields a URL, the callback fires synchronously before this method
     * returns. Otherwise it fires later, from the network request's completion. The declared
     * InvalidTorrariaTrackException can only escape from the synchronous branch, because createRTP
     * catches it on the network path.
     */
    public void createTrackParcel(OnTrackParcelCreated onUrlReceivedCallback) throws InvalidTorrariaTrackException {
        // The stub is tried first, so a track whose URL is already available needs no request. The
        // trailing false is passed the same way to every UrlFigureOuter built in this class.
        UrlFigureOuter urlFigureOuter = new UrlFigureOuter(cContext,
                cDatabase,
                cContentTrackStub,
                cDeviceInfo,
                isLoggedIn(),
                getBitrateForStreaming(),
                getUsername(),
                false);

        if (urlFigureOuter.getUrlForPlayback() == null) {
            // The guid, account type and meter key are read here, once, and carried through the
            // async path. Login state, bitrate and username are read again when the response
            // arrives.
            resolveUrl(onUrlReceivedCallback,
                    cContext,
                    cContentTrackStub,
                    cDataService,
                    cDatabase,
                    cDeviceInfo,
                    AppSettings.getGuid(),
                    AppSettings.getAccountType(),
                    cClientType,
                    cOriginType,
                    cOriginId,
                    ServerEnvironment.getBAValue(cContext));
        } else {
            RhapsodyExpandedNotificationProperties notificationProperties = new RhapsodyExpandedNotificationProperties();

            // Built from the stub's own fields. If this constructor throws
            // InvalidTorrariaTrackException, the exception leaves createTrackParcel and the
            // callback is not called at all.
            TorrariaTrackParcel parcel = new TorrariaTrackParcel(urlFigureOuter.getUrlForPlayback(), AppSettings.getGuid(), AppSettings.getAccountType(),
                    cClientType, cOriginType, cOriginId, urlFigureOuter.getFormatForPlayback(),
                    cContentTrackStub.getTrackId(), urlFigureOuter.getBitRateForPlayback(), urlFigureOuter.isOfflineTrack(), ServerEnvironment.getBAValue(cContext),
                    cContentTrackStub.getName(), cContentTrackStub.getArtistName(), cContentTrackStub.getAlbumName(), cContentTrackStub.getAlbumId(),
                    getFilelocationForAlbumArt(cDatabase, cContentTrackStub), cContentTrackStub.getArtistId(), R.drawable.branded_notification_icon,
                    R.drawable.branded_notification_icon_paused, notificationProperties,
                    shouldEnableEvenProcessing(), shouldApplyCurrentEarPrintProfile());

            onUrlReceivedCallback.onCreated(parcel, urlFigureOuter.isCachedTrack());
        }
    }

    private void resolveUrl(OnTrackParcelCreated onUrlReceivedCallback,
                            final Context context,
                            final Track stubTrack,
                            DataService dataService,
                            final Database database,
                            final DeviceInfo deviceInfo,
                            final String guid,
                            final String accountType,
                            final String clientType,
                            final String playbackOriginType,
                            final String playbackOriginId,
                            final String meterKey) {
        // FLAC is used only when the feature flag is on and the stub itself reports a FLAC format;
        // otherwise the full track is fetched by its track id.
        if (FeatureFlags.isFlacEnabled() && stubTrack.hasFlacFormat()) {
            resolveFLACUrl(onUrlReceivedCallback, context, stubTrack, dataService, database, deviceInfo, guid, accountType,
                    clientType, playbackOriginType, playbackOriginId, meterKey);
        } else {

            // The parcel is then built from the fetched Track, not the stub, so its metadata and
            // album-art lookup come from the server response.
            dataService.getTrack(stubTrack.getTrackId(), new NetworkCallback<Track>() {
                @Override
                public void onSuccess(Track data) {
                    UrlFigureOuter urlFigureOuter = new UrlFigureOuter(context,
                            database,
                            data,
                            deviceInfo,
                            isLoggedIn(),
                            getBitrateForStreaming(),
                            getUsername(),
                            false);

                    createRTP(onUrlReceivedCallback, database, urlFigureOuter, data, guid, accountType, clientType, playbackOriginType, playbackOriginId, meterKey);
                }

                @Override
                public void onError(Exception e) {
                    // The error is logged and forwarded unchanged; no fallback to another format
                    // is attempted.
                    Logger.debug(TAG, "resolveUrlAndPlay onerror... e: " + e);
                    onUrlReceivedCallback.onError(e);
                }
            });
        }
    }

    private void resolveFLACUrl(OnTrackParcelCreated onUrlReceivedCallback, Context context, Track stubTrack,
                                DataService dataService, Database database, DeviceInfo deviceInfo, String guid,
                                String accountType, String clientType, String originType, String originId, String meterKey) {
        // Relies on the stub having a FLAC format, which resolveUrl checked with hasFlacFormat
        // before calling.
        TrackMediaInfo.MediaFormat mediaFormat = stubTrack.getMediaInfo().getFlacFormat();
        // Requests a stream URL with the FLAC format's bitrate and codec, keyed by the stub's
        // getId() rather than getTrackId().
        dataService.getTrackService()
                .getStreamUrl(mediaFormat.bitrate, mediaFormat.codec, "", stubTrack.getId())
                .subscribe(url -> {
                            // The URL is stored on the stub's media info before the UrlFigureOuter
                            // below is built from that same stub, so it is in place when that
                            // helper picks a URL.
                            stubTrack.getMediaInfo().setFlacUrl(url);
                            UrlFigureOuter urlFigureOuter = new UrlFigureOuter(context,
                                    database,
                                    stubTrack,
                                    deviceInfo,
                                    isLoggedIn(),
                                    getBitrateForStreaming(),
                                    getUsername(),
                                    false);

                            // Unlike the non-FLAC path, the metadata here comes from the stub,
                            // because no full track was fetched.
                            createRTP(onUrlReceivedCallback, database, urlFigureOuter, stubTrack, guid, accountType, clientType, originType, originId, meterKey);
                        },
                        error -> {
                            Logger.debug(TAG, "resolveFLACUrlAndPlay onerror... e: " + error);
                            // Wrapped in a new Exception built from the error, to match the
                            // callback's onError(Exception) signature.
                            onUrlReceivedCallback.onError(new Exception(error));
                        });
    }

    /**
     * Unpacks the URL, format, bitrate and cached flag from the UrlFigureOuter so the longer
     * overload receives them as explicit values.
     */
    private void createRTP(final OnTrackParcelCreated urlCallback,
                           final Database database,
                           UrlFigureOuter urlFigureOuter,
                           Track resolvedStubTrack,
                           String guid,
                           String accountType,
                           String clientType,
                           String originType,
                           String originId,
                           String meterKey) {

        createRTP(urlCallback, database,
                urlFigureOuter,
                resolvedStubTrack,
                guid,
                accountType,
                clientType,
                originType,
                originId,
                meterKey,
                urlFigureOuter.getUrlForPlayback(),
                urlFigureOuter.getFormatForPlayback(),
                urlFigureOuter.getBitRateForPlayback(),
                urlFigureOuter.isCachedTrack());
    }

    /**
     * Calls onCreated or onError, never both. A construction failure becomes an onError call
     * instead of escaping into the network callback that invoked this.
     */
    private void createRTP(final OnTrackParcelCreated urlCallback,
                           final Database database,
                           UrlFigureOuter urlFigureOuter,
                           Track resolvedStubTrack,
                           String guid,
                           String accountType,
                           String clientType,
                           String originType,
                           String originId,
                           String meterKey,
                           String urlForPlayback,
                           String formatForPlayback,
                           int bitRateForPlayback,
                           boolean isCachedTrack) {
        TorrariaTrackParcel track;
        RhapsodyExpandedNotificationProperties notificationProperties = new RhapsodyExpandedNotificationProperties();

        try {
            track = new TorrariaTrackParcel(
                    urlForPlayback,
                    guid,
                    accountType,
                    clientType,
                    originType,
                    originId,
                    formatForPlayback,
                    resolvedStubTrack.getTrackId(),
                    bitRateForPlayback,
                    urlFigureOuter.isOfflineTrack(),
                    meterKey,
                    resolvedStubTrack.getName(),
                    resolvedStubTrack.getArtistName(),
                    resolvedStubTrack.getAlbumName(),
                    resolvedStubTrack.getAlbumId(),
                    getFilelocationForAlbumArt(database, resolvedStubTrack),
                    resolvedStubTrack.getArtistId(),
                    R.drawable.branded_notification_icon,
                    R.drawable.branded_notification_icon_paused,
                    notificationProperties,
                    shouldEnableEvenProcessing(),
                    shouldApplyCurrentEarPrintProfile());

            // The guard skips building the toString() text when debug logging is off.
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "RTP created... " + track.toString());
            }

            urlCallback.onCreated(track, isCachedTrack);
        } catch (InvalidTorrariaTrackException e) {
            if (Logger.errorEnabled) {
                Logger.error(TAG, "Exception trying to create RTP and play: " + e);
            }
            urlCallback.onError(e);
        }
    }

    /**
     * Maps the album id to an art id and returns the image file path only when the database
     * already holds that cached image; otherwise it returns null, so the parcel gets no local art
     * location. The parameter shadows the field of the same name.
     */
    private String getFilelocationForAlbumArt(Database cDatabase, Track data) {
        String artId = AlbumArtHelper.getArtId(data.getAlbumId());
        return cDatabase.hasCachedImage(artId) ? ConnectionSettings.getImageFilePath(artId, true) :
                null;
    }

    private boolean shouldEnableEvenProcessing() {
        return getEarPrintManager().isEvenProcessingEnabled(cContext);
    }

    /**
     * True only when ear-print is enabled and a profile exists; if either check is false, the flag
     * passed to the parcel is false.
     */
    private boolean shouldApplyCurrentEarPrintProfile() {
        return getEarPrintManager().isEnabled() && getEarPrintManager().hasProfile();
    }

    /**
     * Looked up through DependenciesManager on each call rather than held in a field, so each
     * parcel sees the manager current at that moment.
     */
    private EarPrintManager getEarPrintManager() {
        return DependenciesManager.get().getEarPrintManager();
    }

    /**
     * Called each time a UrlFigureOuter is built, including inside network callbacks, so it
     * reflects the login state at response time.
     */
    private boolean isLoggedIn() {
        return DependenciesManager.get().getLoginManager().isLoggedIn();
    }

    private int getBitrateForStreaming() {
        return AppSettings.getStreamingBitrate();
    }

    private String getUsername() {
        return AppSettings.getUsername();
    }
}
