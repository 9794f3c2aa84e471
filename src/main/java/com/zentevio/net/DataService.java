/*
 * Gathers the app's calls to the catalog, library, account and playlist servers behind callback
 * methods. Each builds a Request with its URL, POST parameters, headers and cache policy, wraps it
 * in an ImmutableRequest and hands it to the shared ConnectionManager. The success callback
 * creates a DataServiceHandler whose onSuccess reads the response stream with a SAX handler
 * through parse, with Gson, or as a bitmap; handle then gets the request's unique id, the response
 * and the caller's NetworkCallback. Wrapper callbacks add steps such as updating LibraryUtils
 * after a station change, turning playlist limits into PlaylistTracksExceedLimitException, or
 * fetching full stations or albums after a list of ids. Later methods use NapiClient and the
 * ServiceRegistry's services instead, and two maps keep each radio station's tuning and paging
 * offset between calls.
 */
package com.zentevio.net;

import storage.AvailableStorageManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import auth.AuthenticationInfo;

import com.google.gson.Gson;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.ContentStation;
import com.zentevio.content.RhapsodyContentType;
import com.zentevio.login.LoginRequestFactory;
import com.zentevio.login.UserAccountDetailsParser;
import com.zentevio.napi.AlbumService;
import com.zentevio.napi.ArtistService;
import com.zentevio.napi.CachedPlaylistService;
import com.zentevio.napi.ChartsService;
import com.zentevio.napi.GenreService;
import com.zentevio.napi.NapiClient;
import com.zentevio.napi.NapiSearchService;
import com.zentevio.napi.ProfileService;
import com.zentevio.napi.RecommendationsService;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.napi.TaggingService;
import com.zentevio.napi.TrackService;
import com.zentevio.napi.UserProfileRepository;
import com.zentevio.napi.VideoRepository;
import com.zentevio.net.eremedy.ERemedy;
import com.zentevio.net.eremedy.EremedyUrls;
import com.zentevio.frictionlesstrial.GetAnonymousUserResponse;
import com.zentevio.net.response.IABSubscriptionConfig;
import com.zentevio.net.response.UserAccountDetailsResponse;
import com.zentevio.net.response.VivoSwitchTierResponse;
import com.zentevio.util.AppSettings;
import com.zentevio.util.LibraryUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.StreamUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.video.LimeLightVideoAPI;

import io.reactivex.rxjava3.core.Observable;

import encoding.Base64Util;
import encoding.TokenEncoder;

import filters.AlbumFilters;
import filters.ArtistFilters;
import filters.GenreFilters;
import filters.StationFilters;

import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;
import model.RegisteredDevice;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import parsers.AbstractParser;
import parsers.AccountCreationParser;
import parsers.AffiliatedArtistsParser;
import parsers.AlbumsParser;
import parsers.ArtistsParser;
import parsers.EremedyLoginParser;
import parsers.GenreParser;
import parsers.OrderPathParser;
import parsers.RegisteredDevicesParser;
import parsers.RemovedIdsParser;
import parsers.ResultParser;
import parsers.StationsForGenreParser;
import parsers.StationsParser;
import parsers.StringResultParser;
import parsers.TaggedTracksParser;
import parsers.TracksParser;
import parsers.UserHistoryParser;
import parsers.VivoSwitchParser;

import paging.ApiResponse;
import paging.EmptyPagedResult;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.zentevio.util.Logger;

/**
 * Holds one application context for all requests, plus helpers made on first use: the
 * ConnectionManager, the EremedyUrls and the GIF API. Most public methods return the string that
 * ConnectionManager.request gives back. They return an empty string when an input check fails; in
 * that case the callback has already received the error and no request is sent. The void methods
 * drop the request's string entirely.
 */
public class DataService {

    /**
     * Tag used by the Logger calls in parse and in the error paths below.
     */
    private static final String TAG = Logger.getTag();
    private static final int BUFFER = 4096;
    /**
     * Builds URLs and headers, reads resources, and is the context passed to
     * ConnectionManager.request wherever a method takes no context of its own.
     */
    private final Context appContext;
    private final AvailableStorageManager mAvailableStorageManager;
    /**
     * Both fields stay null until their getters below first run and are then reused. Code in this
     * class reaches them only through those getters, so a direct field read could see null.
     */
    private ConnectionManager connectionManager;
    private EremedyUrls eremedyUrls;

    public DataService(Context context) {
        this.appContext = context;
        mAvailableStorageManager = new AvailableStorageManager();
    }

    /**
     * Headers for the auth server's XML endpoints: XML accept and content type, the developer key,
     * and the auth server's Authorization value. vivoSwitchTierToMobile fills its header map from
     * here.
     */
    private void addAuthServerCommonHeaders(Map<String, String> headers) {
        headers.put("Accept", "application/xml");
        headers.put("Content-type", "application/xml");
        addDevKeyHeader(headers);
        headers.put("Authorization", ServerEnvironment.getAuthServerAuthorizationHeaderValue());
    }

    /**
     * Puts the configured cobrand id in x-rds-cobrand after a round trip through Integer.parseInt.
     * The round trip normalizes the text, so a configured "007" is sent as "7". A value that is
     * not a decimal integer throws NumberFormatException, and the request is never built.
     */
    private void addCobrandHeader(Map<String, String> headers) {
        int cobrandId = Integer.parseInt(DependenciesManager.get().getAppConfigProvider().getConfig().getCobrandId());
        String cb = Integer.toString(cobrandId);
        headers.put("x-rds-cobrand", cb);
    }

    /**
     * Returns whatever Map.put replaced under x-rds-devkey, or null; every caller ignores it.
     */
    private String addDevKeyHeader(Map<String, String> headers) {
        return headers.put("x-rds-devkey", ServerEnvironment.getRdsDevKey(appContext));
    }

    /**
     * Sends a request with the standard HTTP headers and no body to a prebuilt URL and reads one
     * string result with StringResultParser. addAlbumToLibrary, addTrackToLibrary and
     * removeStationFromLibrary all go through it, differing only in how they build the URL and
     * wrap the callback. Transport errors go straight to the given callback's onError.
     */
    private String addMediaToLibrary(final NetworkCallback<String> callback, String url) {

        Request request = new Request(url);
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        // The same ImmutableRequest is sent and supplies getUniqueId to handle, so the parsed
        // result and the request share one id.
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<String>() {

                    @Override
                    public String onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        ResultParser parser = new StringResultParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    private ConnectionManager getConnectionManager() {
        if (connectionManager == null) {
            connectionManager = ConnectionManager.getInstance();
        }
        return connectionManager;
    }

    private EremedyUrls getEremedyUrls() {
        if (eremedyUrls == null) {
            eremedyUrls = new EremedyUrls();
        }
        return eremedyUrls;
    }

    /**
     * POSTs to an order-path URL and reads the answer with OrderPathParser. The body URL goes out
     * as a single "url" form parameter, and only when it is non-empty; a null or empty value sends
     * an empty parameter list. Package headers are copied over the standard headers key by key, so
     * a package header with a standard header's name replaces it.
     */
    private String getOrderPathUrl(String tokenizeUrl, String postRequestBody, final NetworkCallback<String> callback, ArrayMap<String, String> packageHeadersMap) {

        List postParams = new LinkedList();
        if (!TextUtils.isEmpty(postRequestBody)) {
            postParams.add(new BasicNameValuePair("url", postRequestBody));
        }
        Request request = new Request(tokenizeUrl, postParams);
        request.setMethod("POST");
        Map<String, String> headers = getEremedyUrls().getHTTPHeaders(appContext);
        if (packageHeadersMap != null) {
            for (String k : packageHeadersMap.keySet()) {
                headers.put(k, (String) packageHeadersMap.get(k));
            }
        }
        request.setHeaders(headers);
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<String>() {

                    @Override
                    public String onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        OrderPathParser parser = new OrderPathParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Reads one page of the user's track ids that carry the given tag from the library server. The
     * query asks for count = end - start items beginning at start, so start 20 and end 70 send
     * start=20&count=50. A missing GUID, or a catalog id of 0, fails the callback before any
     * request. The login and authentication headers are the stored username and password.
     */
    private void getTaggedTrackIds(String tag, int start, int end, final NetworkCallback<ApiResponse> callback) {

        String guid = AppSettings.getGuid();
        if (guid == null) {
            callback.onError(new DataServiceRequestInvalidException("No GUID"));
            return;
        }

        int catalog = getCatalogId();
        if (catalog == 0) {
            callback.onError(new DataServiceRequestInvalidException("No catalog"));
            return;
        }

        // The tag and GUID are concatenated without URL encoding, so they must already be URL-safe
        // text.
        String url = ServerEnvironment.getRdsBaseUrlLibraryServer(appContext) +
                     "/v1/users/" + guid + "/tags/" + tag + "/tracks/tags?catalog=" +
                     catalog + "&start=" + start + "&count=" + (end - start);

        String loginHeader = AppSettings.getUsername();
        String authHeader = AppSettings.getPassword();
        Request request = new Request(url);
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/xml");
        addDevKeyHeader(headers);
        headers.put("x-rds-login", loginHeader);
        headers.put("x-rds-authentication", authHeader);
        addCobrandHeader(headers);
        request.setHeaders(headers);

        final IRequest immutableRequest = new ImmutableRequest(request);

        // The request's returned string is dropped because this method is void.
        getConnectionManager().
                request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

                    @Override
                    public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                        return new DataServiceHandler<ApiResponse>() {

                            @Override
                            public ApiResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                                TaggedTracksParser parser = new TaggedTracksParser();
                                parse(value.getInputStream(), parser);
                                return parser.getResult();
                            }

                        }.handle(immutableRequest.getUniqueId(), value, callback);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                });
    }

    /**
     * Runs a SAX handler over a response stream; callers keep a reference to their parser and call
     * getResult once parse returns. IOException and SAXException are logged and rethrown as
     * RuntimeException, so a malformed or truncated response makes the DataServiceHandler's
     * onSuccess throw. The stream is closed in the finally block, so a caller cannot read it again
     * afterwards.
     */
    private void parse(InputStream in, DefaultHandler handler) throws FactoryConfigurationError {

        try {

            // A new factory, parser and reader are made on each call, so concurrent parses never
            // share a reader.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();

            XMLReader reader = parser.getXMLReader();
            // keep external entities out of server responses; readers without these features parse as before
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // feature not supported by this reader
            }
            reader.setContentHandler(handler);

            reader.parse(new InputSource(in));
        } catch (IOException e) {

            if (Logger.e) {
                Logger.k(TAG, "IOException " + e);
            }
            throw new RuntimeException(e);
        } catch (SAXException e) {

            if (Logger.e) {
                Logger.k(TAG, "SAXException " + e);
            }
            throw new RuntimeException(e);
        } catch (ParserConfigurationException e) {

            if (Logger.e) {
                Logger.k(TAG, "ParserConfigurationException " + e);
            }
        } finally {

            // A failed close is only logged, so it never replaces the parse result or an exception
            // already on its way out.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                    if (Logger.e) {
                        Logger.k(TAG, "IOException " + e);
                    }
                }
            }
        }
    }

    /**
     * Checks that the id is an album id and that the debug switch for failing album adds is off.
     * Either failure goes to onError and returns an empty string before any request. Otherwise the
     * album's add URL is sent through addMediaToLibrary.
     */
    public String addAlbumToLibrary(final String id, final NetworkCallback<String> callback) {

        if (!RhapsodyContentType.isType(id, RhapsodyContentType.ALBUM)) {
            callback.onError(new DataServiceRequestInvalidException("Invalid album ID " + id));
            return "";
        }
        // With this debug setting on, the call fails with an IOException and never reaches the
        // network.
        if (AppSettings.getBoolean(com.zentevio.debug.settings.AddLibraryFailsActivity.ALBUM_FAILS)) {
            callback.onError(new IOException("Adding albums to the library fails (debug setting)"));
            return "";
        }

        String url = getEremedyUrls().getAddAlbumToLibraryUrl(appContext, id);

        return addMediaToLibrary(callback, url);
    }

    /**
     * Adds one album to a member playlist, with allowDuplicate built into the URL and a no-cache
     * policy. Both outcomes pass playlist-limit checks. A success body that doesExceedLimit
     * recognizes becomes a PlaylistTracksExceedLimitException through
     * UpdatePlaylistTracksCallback. An error whose message it recognizes becomes the same
     * exception, with the original error as its cause.
     */
    public String addAlbumToMemberPlaylist(String id, String albumId, boolean allowDuplicate, final NetworkCallback<String> callback) {

        if (!RhapsodyContentType.isType(albumId, RhapsodyContentType.ALBUM)) {
            callback.onError(new DataServiceRequestInvalidException("Invalid album ID " + albumId));
            return "";
        }

        String url = getEremedyUrls().addAlbumToMemberPlaylistUrl(id, albumId, allowDuplicate);
        Request request = new Request(url);
        request.setCachePolicy(new CacheNothingPolicy());
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        final IRequest immutableRequest = new ImmutableRequest(request);
        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<String>() {

                    @Override
                    public String onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        ResultParser parser = new StringResultParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, new UpdatePlaylistTracksCallback(callback));
            }

            // The message may be null; it is handed to doesExceedLimit as is, and any error it
            // does not match reaches the caller unchanged.
            @Override
            public void onError(Exception ex) {
                String exceptionMessage = ex.getMessage();
                if (PlaylistTracksExceedLimitExceptionKt.doesExceedLimit(exceptionMessage)) {
                    callback.onError(new PlaylistTracksExceedLimitException(ex));
                    return;
                }
                callback.onError(ex);
            }
        });
    }

    /**
     * Adds a station through the method-style endpoint. The developer key, cobrand, URL-encoded
     * credentials and station id go in the query, and the credentials are also sent as headers
     * along with Basic authorization. An empty stored password fails at once. The PUT response is
     * parsed with StationsParser, but the parser's result is dropped: the callback always gets an
     * empty string.
     */
    public String addStationToLibrary(final String id, final NetworkCallback<String> callback) {

        if (TextUtils.isEmpty(AppSettings.getPassword())) {
            callback.onError(new Exception("No password so data service call failed to auth"));
            return "";
        }

        String url = ServerEnvironment.getRdsBaseUrlLibrary(appContext) +
                "/data/methods/addStationToLibrary.xml?developerKey=" +
                ServerEnvironment.getRdsDevKey(appContext) +
                "&cobrandId=" + DependenciesManager.get().getAppConfigProvider().getConfig().getCobrandId() +
                "&logon=" + URLEncoder.encode(AppSettings.getUsername()) +
                "&password=" + URLEncoder.encode(AppSettings.getPassword()) +
                "&stationId=" + id;

        Request request = new Request(url);
        Map<String, String> headers = new HashMap();
        addDevKeyHeader(headers);
        headers.put("x-rds-login", AppSettings.getUsername());
        headers.put("x-rds-authentication", AppSettings.getPassword());
        addCobrandHeader(headers);
        headers.put("Content-type", "application/xml");
        // The value from getBAValue is Base64-encoded and given the "Basic " prefix required by
        // the Basic scheme.
        headers.put("Authorization", MessageFormat.format("Basic {0}", Base64Util.encode(ServerEnvironment.getBAValue(appContext))));
        request.setHeaders(headers);
        request.setMethod("PUT");

        // Keeps the local library in step with the server. The caller's onSuccess runs first, then
        // LibraryUtils.addStation(id). On error the local library is never touched.
        final NetworkCallback<String> stringNetworkCallback = new NetworkCallback<String>() {
            @Override
            public void onSuccess(String value) {
                callback.onSuccess(value);
                LibraryUtils.addStation(id);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        };

        final IRequest immutableRequest = new ImmutableRequest(request);
        return getConnectionManager().
                request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

                    @Override
                    public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                        return new DataServiceHandler<String>() {

                            @Override
                            public String onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                                StationsParser parser = new StationsParser();
                                parse(value.getInputStream(), parser);
                                return "";
                            }

                        }.handle(immutableRequest.getUniqueId(), value, stringNetworkCallback);
                    }

                    @Override
                    public void onError(Exception ex) {
                        stringNetworkCallback.onError(ex);
                    }
                });
    }

    /**
     * Same checks as addAlbumToLibrary, for a track id and the debug switch for failing track
     * adds, before the add URL goes through addMediaToLibrary.
     */
    public String addTrackToLibrary(final String id, final NetworkCallback<String> callback) {

        if (!RhapsodyContentType.isType(id, RhapsodyContentType.TRACK)) {
            callback.onError(new DataServiceRequestInvalidException("Invalid track ID " + id));
            return "";
        }
        if (AppSettings.getBoolean(com.zentevio.debug.settings.AddLibraryFailsActivity.TRACK_FAILS)) {
            callback.onError(new IOException("Adding tracks to the library fails (debug setting)"));
            return "";
        }

        String url = getEremedyUrls().getAddTrackToLibraryUrl(appContext, id);
        return addMediaToLibrary(callback, url);
    }

    /**
     * Same flow as addAlbumToMemberPlaylist for a single track, with no duplicate flag in the URL.
     */
    public String addTrackToMemberPlaylist(String id, String trackId, final NetworkCallback<String> callback) {

        if (!RhapsodyContentType.isType(trackId, RhapsodyContentType.TRACK)) {
            callback.onError(new DataServiceRequestInvalidException("Invalid track ID " + trackId));
            return "";
        }

        String url = getEremedyUrls().addTrackToMemberPlaylistUrl(id, trackId);
        Request request = new Request(url);
        request.setCachePolicy(new CacheNothingPolicy());
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        final IRequest immutableRequest = new ImmutableRequest(request);
        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {


            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData inputStreamWithOtherData) {
                return new DataServiceHandler<String>() {

                    @Override
                    public String onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        ResultParser parser = new StringResultParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), inputStreamWithOtherData, new UpdatePlaylistTracksCallback(callback));
            }

            @Override
            public void onError(Exception ex) {
                String exceptionMessage = ex.getMessage();
                if (PlaylistTracksExceedLimitExceptionKt.doesExceedLimit(exceptionMessage)) {
                    callback.onError(new PlaylistTracksExceedLimitException(ex));
                    return;
                }
                callback.onError(ex);
            }
        });
    }

    /**
     * Sends every id in one request as repeated trackIds form parameters, in list order: ids [a,
     * b] post trackIds=a and trackIds=b. Unlike the single-track method, no id is type-checked
     * here. An empty list sends no parameters at all.
     */
    public String addTracksToMemberPlaylist(String playlistId, List<String> trackIds, final NetworkCallback<String> callback) {

        String url = getEremedyUrls().addTracksToMemberPlaylistUrl(playlistId);
        List postParams = new LinkedList();
        for (String id : trackIds) {
            postParams.add(new BasicNameValuePair("trackIds", id));
        }
        Request request = new Request(url, postParams);
        request.setCachePolicy(new CacheNothingPolicy());
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {


            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData inputStreamWithOtherData) {
                return new DataServiceHandler<String>() {

                    @Override
                    public String onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {

                        ResultParser parser = new StringResultParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), inputStreamWithOtherData, new UpdatePlaylistTracksCallback(callback));
            }

            @Override
            public void onError(Exception ex) {
                String exceptionMessage = ex.getMessage();
                if (PlaylistTracksExceedLimitExceptionKt.doesExceedLimit(exceptionMessage)) {
                    callback.onError(new PlaylistTracksExceedLimitException(ex));
                    return;
                }
                callback.onError(ex);
            }
        });
    }

    /**
     * Creates an account with the email and password as form fields, the cobrand id, and email
     * subscription always set to true. On the Int environment, ERemedy adds one extra header. When
     * the parser reports an error, the handler throws it instead of returning a result. A refusal
     * inside an otherwise readable response therefore takes the exception route.
     */
    public String createAccount(Context context, String username, String password, final NetworkCallback<AuthenticationInfo> callback) {

        String url = getEremedyUrls().getCreateIOSAccountUrl(context);

        Map<String, String> headers = ERemedy.getHTTPHeaders(appContext, "");
        if (ServerEnvironment.getCurrentEremedyEnvironment() == ServerEnvironment.Int) {
            ERemedy.addAkamaiEdgescapeHeader(headers);
        }

        // Parsed to an int and back to text, so a non-numeric configured cobrand id throws
        // NumberFormatException here, before any request.
        int cobrandId = Integer.parseInt(DependenciesManager.get().getAppConfigProvider().getConfig().getCobrandId());

        List postParams = new LinkedList();
        postParams.add(new BasicNameValuePair("email", username));
        postParams.add(new BasicNameValuePair("password", password));
        postParams.add(new BasicNameValuePair("subscribeToEmail", String.valueOf(true)));
        postParams.add(new BasicNameValuePair("cobrandId", String.valueOf(cobrandId)));
        Request request = new Request(url, postParams);
        request.setHeaders(headers);
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<AuthenticationInfo>() {

                    @Override
                    public AuthenticationInfo onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {

                        AccountCreationParser parser = new AccountCreationParser();
                        parse(value.getInputStream(), parser);
                        Exception ex = parser.getError();
                        if (ex != null) {
                            throw ex;
                        }
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Deauthorizes a device, with the account credentials as form fields. A non-empty token is
     * encoded with TokenEncoder and sent in the deviceid header. With a null or empty token, that
     * header is left out.
     */
    public String deauthDevice(String username, String password, final NetworkCallback<String> callback, String token) {

        String url = getEremedyUrls().getDeauthUrl(appContext);
        Map<String, String> headers = ERemedy.getHTTPHeaders(appContext, "");

        if (!TextUtils.isEmpty(token)) {
            String deviceToken = TokenEncoder.encode(token);
            headers.put("deviceid", deviceToken);
        }
        List postParams = new LinkedList();
        postParams.add(new BasicNameValuePair("username", username));
        postParams.add(new BasicNameValuePair("password", password));
        Request request = new Request(url, postParams);
        request.setHeaders(headers);
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<String>() {

                    @Override
                    public String onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        ResultParser parser = new StringResultParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Logs in with the URL, form parameters and headers from LoginRequestFactory, which also gets
     * the stored login token and the isMobile flag. The request has a no-cache policy, and
     * EremedyLoginParser reads the answer into AuthenticationInfo. This call uses the passed
     * context for the connection, not appContext.
     */
    public String doEremedyLogin(Context context, String email, String password, boolean isMobile, final NetworkCallback<AuthenticationInfo> callback) {

        final LoginRequestFactory.RequestParts requestParts = LoginRequestFactory.create(context, email, password, AppSettings.getLoginToken(), isMobile);
        Request request = new Request(requestParts.url, requestParts.postParams);
        request.setCachePolicy(new CacheNothingPolicy());
        request.setHeaders(requestParts.headers);
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(context, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<AuthenticationInfo>() {

                    @Override
                    public AuthenticationInfo onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        EremedyLoginParser parser = new EremedyLoginParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Fetches artists linked to an artist id, first checking that the id is an artist id. A
     * filters string for genre, image and favorites is posted, and favorites are asked for only
     * when a user is logged in. The answer is kept in the memory cache until the library is
     * updated.
     */
    public String getAffiliatedArtists(final String id, final NetworkCallback<ApiResponse> callback) {

        if (!RhapsodyContentType.isType(id, RhapsodyContentType.ARTIST)) {
            callback.onError(new DataServiceRequestInvalidException("Invalid artist ID " + id));
            return "";
        }

        String url = getEremedyUrls().getAffiliatedArtistsUrl(appContext, id);
        ArtistFilters artistFilters = new ArtistFilters()
                .withGenreId()
                .withImage();
        if (AppSettings.isLoggedIn()) {
            artistFilters.withFavorites();
        } else {
            artistFilters.withoutFavorites();
        }
        String filters = artistFilters.build();
        List postParams = new LinkedList();
        postParams.add(new BasicNameValuePair("filters", filters));
        Request request = new Request(url, postParams);
        request.setCachePolicy(new CacheMemoryPolicy(CachePolicy.EXPIRE_ON_LIBRARY_UPDATE));
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<ApiResponse>() {

                    @Override
                    public ApiResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        AffiliatedArtistsParser parser = new AffiliatedArtistsParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * These getters hand out services held by ServiceRegistry; the getCached variants below return
     * its caching counterparts. DataService keeps no reference to any of them.
     */
    public AlbumService getAlbumService() {
        return ServiceRegistry.getAlbumService();
    }

    /**
     * Posts a fixed album filter set to any album list URL, such as the one getKeyAlbums builds,
     * and parses the answer into an ApiResponse of albums. The answer stays in the memory cache
     * for three hours.
     */
    public String getAlbums(String url, final NetworkCallback<ApiResponse> callback) {

        AlbumFilters albumsFilters = new AlbumFilters();
        albumsFilters.withId();
        albumsFilters.withReleaseDate();
        albumsFilters.withType();
        albumsFilters.withName();
        albumsFilters.withTrackCount();
        albumsFilters.withImage();
        albumsFilters.withArtistId();

        String filters = albumsFilters.build();
        List postParams = new LinkedList();
        postParams.add(new BasicNameValuePair("filters", filters));
        Request request = new Request(url, postParams);
        request.setCachePolicy(new CacheMemoryPolicy(CachePolicy.EXPIRE_THREE_HOURS));
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<ApiResponse>() {

                    @Override
                    public ApiResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        AlbumsParser parser = new AlbumsParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Library albums whose names start with prefix, paged by offset and limit inside the URL.
     * Unlike getAlbumsInLibrary, no filters are posted. The result cache lasts until the library
     * changes.
     */
    public void getAlbumsByPrefixInLibrary(String prefix, int offset, int limit, final NetworkCallback<ApiResponse> callback) {

        String url = getEremedyUrls().getAlbumsByPrefixInLibraryUrl(appContext, prefix, offset, limit);
        Request request = new Request(url);
        request.setCachePolicy(new CacheMemoryPolicy(CachePolicy.EXPIRE_ON_LIBRARY_UPDATE));
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        final IRequest immutableRequest = new ImmutableRequest(request);

        getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<ApiResponse>() {

                    @Override
                    public ApiResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        AlbumsParser parser = new AlbumsParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Library albums paged by offset and limit, with a broad filter set posted as one parameter.
     * Like the other library reads, the answer is cached until the library changes. The method is
     * void, so the request's string is dropped.
     */
    public void getAlbumsInLibrary(int offset, int limit, final NetworkCallback<ApiResponse> callback) {

        AlbumFilters filters = new AlbumFilters()
                .withId()
                .withReleaseDate()
                .withTrackCount()
                .withImage()
                .withType()
                .withLabel()
                .withGenreId()
                .withArtistName()
                .withGenreName()
                .withYear()
                .withName()
                .withArtistId()
                .withName()
                .withArtistName();
        String url = getEremedyUrls().getAlbumsInLibraryUrl(appContext, offset, limit);
        List postParams = new LinkedList();
        postParams.add(new BasicNameValuePair("filters", filters.build()));
        Request request = new Request(url, postParams);
        request.setCachePolicy(new CacheMemoryPolicy(CachePolicy.EXPIRE_ON_LIBRARY_UPDATE));
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        final IRequest immutableRequest = new ImmutableRequest(request);

        getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<ApiResponse>() {

                    @Override
                    public ApiResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        AlbumsParser parser = new AlbumsParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Lists the account's registered devices from the account server. The developer key, cobrand
     * and URL-encoded credentials all travel in the query string, and no headers are set. The
     * cache policy is the expire-instantly one, and the passed context is used for the connection.
     */
    public String getAllRegisteredDevices(Context context, String email, String password, final NetworkCallback<List<RegisteredDevice>> callback) {

        String url = ServerEnvironment.getRdsBaseUrlAccount(context) +
                "/data/methods/getAllRegisteredDevices.xml?developerKey=" +
                ServerEnvironment.getRdsDevKey(context) +
                "&cobrandId=" + DependenciesManager.get().getAppConfigProvider().getConfig().getCobrandId() +
                "&logon=" + URLEncoder.encode(email) +
                "&password=" + URLEncoder.encode(password);
        Request request = new Request(url);
        request.setCachePolicy(new CacheMemoryPolicy(CachePolicy.EXPIRE_INSTANTLY));
        final IRequest immutableRequest = new ImmutableRequest(request);

        String response = getConnectionManager().
                request(context, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

                    @Override
                    public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                        return new DataServiceHandler<List<RegisteredDevice>>() {

                            @Override
                            public List<RegisteredDevice> onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                                RegisteredDevicesParser parser = new RegisteredDevicesParser();
                                parse(value.getInputStream(), parser);
                                return parser.getResult();
                            }

                        }.handle(immutableRequest.getUniqueId(), value, callback);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                });
        return response;
    }

    /**
     * Builds a page of an artist's albums from two services. The cached artist service gives the
     * artist's full album list; a slice of its ids is fetched from the cached album service. Each
     * fetched album then takes the extraInfo of the matching entry in the artist's list. The
     * page's total is the size of the full list, not the slice. A null list yields an empty result
     * without a second call.
     */
    public Observable<ApiResponse> getArtistAlbums(String artistId, int start, int end) {
        return getCachedArtistService()
                .getArtistAlbums(artistId)
                .flatMap(artist -> {
                    final List contentAlbums = artist;
                    if (contentAlbums == null) {
                        return Observable.just(EmptyPagedResult.empty());
                    }
                    // Lookup by id, so extra info can be copied onto the freshly fetched album
                    // objects. A fetched album with no match keeps its own.
                    final Map mapIdToContent = ContentItem.mapContentsToIds(contentAlbums);

                    final List albumIds = ContentItem.extractIds(contentAlbums);
                    final List idsToFetch = ListUtils.subList(
                            albumIds,
                            end,
                            start + (end)
                    );

                    return getCachedAlbumService()
                            .getAlbums(idsToFetch)
                            .map(r -> {
                                for (Album data : r.getData()) {
                                    final Album content = (Album) mapIdToContent.get(data.getId());
                                    if (content != null) {
                                        data.setExtraInfo(content.getExtraInfo());
                                    }
                                }

                                return new EmptyPagedResult<Album>(r.getData(), contentAlbums.size());
                            });
                });
    }

    /**
     * Reads one artist from the library, after checking that the id is an artist id. The filter
     * set includes album count and favorites. Exactly one artist must come back. A null result, or
     * a list of zero or several artists, becomes an IOException naming the id, so the callback
     * never sees a partial list.
     */
    public String getArtistFromLibrary(final String id, final NetworkCallback<Artist> callback) {

        if (!RhapsodyContentType.isType(id, RhapsodyContentType.ARTIST)) {
            callback.onError(new DataServiceRequestInvalidException("Invalid artist ID " + id));
            return "";
        }

        String url = getEremedyUrls().getArtistInLibraryUrl(appContext, id);
        ArtistFilters artistFilters = new ArtistFilters();
        artistFilters.withGenreId().withImage().withGenreName().withFavorites();
        artistFilters.withName().withGenreName();
        artistFilters.withId()
                .withId()
                .withImage()
                .withAlbumCount()
                .withName();

        String filters = artistFilters.build();
        List postParams = new LinkedList();
        postParams.add(new BasicNameValuePair("filters", filters));
        Request request = new Request(url, postParams);
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<Artist>() {

                    @Override
                    public Artist onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        ArtistsParser parser = new ArtistsParser();
                        parse(value.getInputStream(), parser);
                        EmptyPagedResult<Artist> result = parser.getResult();
                        if (result != null && result.getData().size() == 1) {
                            return result.getData().get(0);
                        }

                        throw new IOException("Failed to get artist data for id: " + id);
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    public ArtistService getArtistService() {
        return ServiceRegistry.getArtistService();
    }

    /**
     * Library artists by name prefix, with a name index field in the filters and a cache lasting
     * until the library changes. The method is void, so the request string is not returned.
     */
    public void getArtistsByPrefixInLibrary(String prefix, int offset, int limit, final NetworkCallback<ApiResponse> callback) {

        String url = getEremedyUrls().getArtistsByPrefixInLibraryUrl(appContext, prefix, offset, limit);
        ArtistFilters filters = new ArtistFilters()
                .withGenreId()
                .withImage()
                .withNameIndex();

        List postParams = new LinkedList();
        postParams.add(new BasicNameValuePair("filters", filters.build()));
        Request request = new Request(url, postParams);
        request.setCachePolicy(new CacheMemoryPolicy(CachePolicy.EXPIRE_ON_LIBRARY_UPDATE));
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        final IRequest immutableRequest = new ImmutableRequest(request);

        getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<ApiResponse>() {

                    @Override
                    public ApiResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        ArtistsParser parser = new ArtistsParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Library artists paged by offset and limit. showFaveArtists picks either the favorites filter
     * or its explicit opposite, so the filters string always states one of them.
     */
    public String getArtistsInLibrary(int offset, int limit, boolean showFaveArtists, final NetworkCallback<ApiResponse> callback) {

        final Context context = appContext;
        String url = getEremedyUrls().getArtistsInLibraryUrl(context, offset, limit);
        ArtistFilters filters = new ArtistFilters()
                .withGenreId()
                .withImage();

        if (showFaveArtists) {
            filters.withFavorites();
        } else {
            filters.withoutFavorites();
        }

        String filterStr = filters.build();
        List postParams = new LinkedList();
        postParams.add(new BasicNameValuePair("filters", filterStr));
        Request request = new Request(url, postParams);
        request.setCachePolicy(new CacheMemoryPolicy(CachePolicy.EXPIRE_ON_LIBRARY_UPDATE));
        request.setHeaders(getEremedyUrls().getHTTPHeaders(context));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(context, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<ApiResponse>() {

                    @Override
                    public ApiResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        ArtistsParser parser = new ArtistsParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    public AlbumService getCachedAlbumService() {
        return ServiceRegistry.getCachedAlbumService();
    }

    public ArtistService getCachedArtistService() {
        return ServiceRegistry.getCachedArtistService();
    }

    public ChartsService getCachedChartsService() {
        return ServiceRegistry.getCachedChartsService();
    }

    public GenreService getCachedGenreService() {
        return ServiceRegistry.getCachedGenreService();
    }

    public CachedPlaylistService getCachedPlaylistService() {
        return ServiceRegistry.getCachedPlaylistService();
    }

    public ProfileService getCachedProfileService() {
        return ServiceRegistry.getCachedProfileService();
    }

    public RecommendationsService getCachedRecommendationsService() {
        return ServiceRegistry.getCachedRecommendationsService();
    }

    public TaggingService getCachedTaggingService() {
        return ServiceRegistry.getCachedTaggingService();
    }

    public TrackService getCachedTrackService() {
        return ServiceRegistry.getCachedTrackService();
    }

    /**
     * Read from the app config on every call, so the next request sees a config change.
     * getTaggedTrackIds treats a value of 0 as having no catalog.
     */
    int getCatalogId() {
        return DependenciesManager.get().getAppConfigProvider().getConfig().getCatalogId();
    }

    public ChartsService getChartsService() {
        return ServiceRegistry.getChartsService();
    }

    /**
     * Lists the user's library stations from the method-style endpoint, with credentials in the
     * URL and offset and limit sent as start and end. When any listed station is a track station,
     * all listed ids are fetched again through getStations before answering. That second answer
     * keeps the first answer's total count. With no track station, the first answer is passed on
     * unchanged.
     */
    public String getEditorialStationsInLibrary(Context context, final int offset, final int limit, final NetworkCallback<ApiResponse> callback) {

        NetworkCallback<ApiResponse> wrappedCallbackForTrackStations = new NetworkCallback<ApiResponse>() {

            @Override
            public void onSuccess(final ApiResponse stations) {
                // The loop does not stop at a match; the flag only records whether at least one
                // station is a track station.
                boolean hasTrackStations = false;
                for (ContentStation station : (List<ContentStation>) stations.getData()) {
                    if (RhapsodyContentType.getRhapsodyContentType(station.getId()) == RhapsodyContentType.TRACK_STATION) {
                        hasTrackStations = true;
                    }
                }

                if (hasTrackStations) {
                    String[] ids = new String[((List) stations.getData()).size()];
                    for (int i = 0; i < ids.length; ++i) {
                        ids[i] = ((ContentStation) ((List) stations.getData()).get(i)).getId();
                    }

                    // The whole page is fetched again, not only its track stations, with an
                    // expire-instantly cache policy. A failure here fails the whole call, even
                    // though the first list had arrived.
                    getStations(
                            appContext,
                            ids,
                            CachePolicy.EXPIRE_INSTANTLY,
                            new NetworkCallback<ApiResponse>() {

                                @Override
                                public void onSuccess(ApiResponse response) {
                                    callback.onSuccess(new EmptyPagedResult<>(
                                            (List) response.getData(),
                                            stations.getTotalCount()));
                                }

                                @Override
                                public void onError(Exception e) {
                                    callback.onError(e);
                                }
                            }
                    );
                    return;
                }

                callback.onSuccess(stations);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        };

        // Unlike most library calls, this request sets no headers; the developer key, cobrand and
        // credentials go in the query string only.
        String url = ServerEnvironment.getRdsBaseUrlLibrary(appContext) +
                "/data/methods/getStationsInLibrary.xml?developerKey=" +
                ServerEnvironment.getRdsDevKey(appContext) +
                "&cobrandId=" + DependenciesManager.get().getAppConfigProvider().getConfig().getCobrandId() +
                "&logon=" + URLEncoder.encode(AppSettings.getUsername()) +
                "&password=" + URLEncoder.encode(AppSettings.getPassword()) +
                "&start=" + offset + "&end=" + limit;

        Request request = new Request(url);
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(context, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<ApiResponse>() {

                    @Override
                    public ApiResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        StationsParser parser = new StationsParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, wrappedCallbackForTrackStations);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Favorite ids are the tracks carrying a tag whose name is read from a string resource. Paging
     * and the GUID and catalog checks are those of getTaggedTrackIds.
     */
    public void getFavoriteTrackIds(int start, int end, NetworkCallback<ApiResponse> callback) {
        getTaggedTrackIds(appContext.getString(2132017760), start, end, callback);
    }

    public GenreService getGenreService() {
        return ServiceRegistry.getGenreService();
    }

    /**
     * Fetches a genre with its related genres. The same name-and-description filter is posted
     * under both filters and bigFilters. The answer stays in the memory cache for an hour.
     */
    public String getGenreWithRelationships(String id, final NetworkCallback<ContentGenre> callback) {

        // A null id is replaced by a fixed default genre id, so the request always names a genre.
        if (id == null) {
            id = "g.2200";
        }

        GenreFilters filters = new GenreFilters();
        filters.withName()
                .withDescription();
        String filtersStr = filters.build();
        GenreFilters bigGenreFilters = new GenreFilters();
        bigGenreFilters.withName()
                .withDescription();

        String bigGenreFilterStr = bigGenreFilters.build();
        List postParams = new LinkedList();
        postParams.add(new BasicNameValuePair("filters", filtersStr));
        postParams.add(new BasicNameValuePair("bigFilters", bigGenreFilterStr));
        String url = getEremedyUrls().getGenreWithRelationshipsUrl(appContext, id);
        Request request = new Request(url, postParams);
        request.setCachePolicy(new CacheMemoryPolicy(CachePolicy.EXPIRE_ONE_HOUR));
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<ContentGenre>() {

                    @Override
                    public ContentGenre onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        GenreParser parser = new GenreParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Downloads an image and decodes it into a BitmapDrawable on the given context's resources.
     * Only the developer key is set as a header. A null response, or data BitmapFactory cannot
     * decode, ends in an IOException with "No image data!" instead of a null drawable.
     */
    public String getImage(Context context, Request urlRequest, final NetworkCallback<Drawable> callback) {

        final IRequest immutableRequest = new ImmutableRequest(urlRequest);
        // The id is read once and captured by the inner handler for handle.
        final String requestId = immutableRequest.getUniqueId();
        Map<String, String> headers = new HashMap();
        headers.put("x-rds-devkey", ServerEnvironment.getRdsDevKey(context));
        urlRequest.setHeaders(headers);

        return getConnectionManager().
                request(context, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

                    @Override
                    public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                        return new DataServiceHandler<Drawable>() {

                            @Override
                            public Drawable onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                                BitmapDrawable dr = null;
                                if (value != null) {
                                    Bitmap bm = BitmapFactory.decodeStream(value.getInputStream());
                                    if (bm != null) {
                                        // Density 0 is Bitmap.DENSITY_NONE, so the drawable does
                                        // not scale the bitmap for the screen's density.
                                        bm.setDensity(0);
                                        dr = new BitmapDrawable(context.getResources(), bm);
                                    }

                                }

                                if (dr == null) {
                                    throw new IOException("No image data!");
                                }
                                return dr;
                            }

                        }.handle(requestId, value, callback);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                });
    }

    /**
     * Builds the key-albums URL for the key and page, then reuses getAlbums for its filters,
     * caching and parsing.
     */
    public String getKeyAlbums(String key, int offset, int limit, final NetworkCallback<ApiResponse> callback) {
        String url = getEremedyUrls().getKeyAlbums(appContext, key, offset, limit);
        return getAlbums(url, callback);
    }

    /**
     * Reads a single string from the library-updated endpoint, with the standard headers and the
     * passed context.
     */
    public String getLastDateLibraryUpdated(Context context, final NetworkCallback<String> callback) {

        String url = getEremedyUrls().getLastDateLibraryUpdatedUrl(context);
        Request request = new Request(url);
        request.setHeaders(getEremedyUrls().getHTTPHeaders(context));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(context, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {


            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<String>() {

                    @Override
                    public String onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        StringResultParser parser = new StringResultParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }


            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Asks the video API for the track's H.264 encoding details and answers the first encoding's
     * URL. All HTTP codes are let through, and the handler checks the code itself. A 404 answer,
     * for example, yields an empty string on the success path, not an error. A JSON answer with no
     * encodings, or an empty first URL, also yields the empty string.
     */
    public String getLimeLightPlaybackURL(Context context, String trackId, final NetworkCallback<String> callback) {

        String url = LimeLightVideoAPI.geth264EncodingDetailsUrl(context, trackId);
        Request request = new Request(url);
        request.setMethod("GET");
        request.setAllowAllHttpCodes(true);
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<String>() {

                    @Override
                    public String onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        String url = "";
                        // A URL is only read from responses with a code up to 202;
                        // otherwise an empty string is returned.
                        if (value.getResponseCode() <= 202) {
                            InputStream in = value.getInputStream();
                            String jsonString = new String(StreamUtils.toByteArray(in), StandardCharsets.UTF_8);
                            LimeLightVideoAPI.LLResponseDocument llResponseDocument = new Gson().fromJson(jsonString, LimeLightVideoAPI.LLResponseDocument.class);
                            if ((llResponseDocument != null) &&
                                    (llResponseDocument.encodings != null) &&
                                    !TextUtils.isEmpty(llResponseDocument.encodings[0].url)) {
                                url = llResponseDocument.encodings[0].url;
                            }
                        }
                        return url;
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                // The error is logged only when that Logger flag is on; the callback gets it
                // either way.
                if (Logger.c) {
                    Logger.n("======error e: " + ex);
                }
                callback.onError(ex);
            }
        });
    }

    public CachedPlaylistService getPlaylistService() {
        return ServiceRegistry.getPlaylistService();
    }

    public ProfileService getProfileService() {
        return ServiceRegistry.getProfileService();
    }

    /**
     * Recently played albums. The user's album history over the last 180 days gives album ids,
     * which the cached album service turns into albums. An empty history answers an empty page
     * with total 0 and skips the album call. Otherwise the page's total is the history's total
     * count, and an RxJava Throwable is wrapped in an Exception for the callback.
     */
    public void getRecentAlbums(final int offset, final int limit, final NetworkCallback<ApiResponse> callback) {
        getUserHistory(offset, limit, "/playcontexts/album", false, CachePolicy.EXPIRE_INSTANTLY, new NetworkCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse response) {
                if (((List) response.getData()).size() == 0) {
                    callback.onSuccess(new EmptyPagedResult<Album>(new LinkedList(), 0));
                    return;
                }
                getCachedAlbumService().getAlbums((List) response.getData()).subscribe(r ->
                        callback.onSuccess(new EmptyPagedResult<>(r.getData(), response.getTotalCount()))
                        , t -> callback.onError(new Exception(t)));

            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Same history lookup for playlists. The playlist service receives the ids and answers the
     * caller's callback itself. An empty history answers an empty page with total 0.
     */
    public void getRecentPlaylists(final int offset, final int limit, final NetworkCallback<ApiResponse> callback) {

        getUserHistory(offset, limit, "/playcontexts/playlist", false, CachePolicy.EXPIRE_INSTANTLY, new NetworkCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse response) {
                if (((List) response.getData()).size() == 0) {
                    callback.onSuccess(new EmptyPagedResult(new LinkedList(), 0));
                    return;
                }
                ServiceRegistry.getPlaylistService().getPlaylists((List) response.getData(), callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Recently played stations: history ids, then getStations with the same cache policy. The
     * total count is the number of stations returned, not the history's total, so it counts only
     * this page. No history ids gives an empty page without a station request.
     */
    public void getRecentStations(int offest, int limit, final long cachePolicy, final NetworkCallback<ApiResponse> callback) {

        // Made fresh on each call and filled only by this call's callbacks, so results from
        // different calls never mix.
        final List<String> stationIds = new ArrayList();
        final List<ContentStation> actualStations = new LinkedList();

        getUserHistory(offest, limit, "/playcontexts/station", false, cachePolicy, new NetworkCallback<ApiResponse>() {

            @Override
            public void onSuccess(final ApiResponse response) {
                if (((List) response.getData()).size() > 0) {
                    stationIds.addAll((List) response.getData());
                }
                if (stationIds.size() > 0) {
                    getStations(appContext,
                            stationIds.toArray(new String[stationIds.size()]),
                            cachePolicy,
                            new NetworkCallback<ApiResponse>() {

                                @Override
                                public void onSuccess(final ApiResponse response1) {
                                    actualStations.addAll((List) response1.getData());
                                    if (actualStations.size() > 0) {
                                        callback.onSuccess(new EmptyPagedResult<ContentStation>(actualStations, actualStations.size()));
                                    } else {
                                        callback.onSuccess(new EmptyPagedResult<ContentStation>(new LinkedList<ContentStation>(), 0));
                                    }
                                }

                                @Override
                                public void onError(Exception ex) {
                                    callback.onError(ex);
                                }
                            });
                } else {
                    callback.onSuccess(new EmptyPagedResult<ContentStation>(new LinkedList<ContentStation>(), 0));
                }
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    public RecommendationsService getRecommendationsService() {
        return ServiceRegistry.getRecommendationsService();
    }

    public NapiSearchService getSearchService() {
        return ServiceRegistry.getSearchService();
    }

    /**
     * Reads the server's time as a single string, using the standard headers.
     */
    public String getServerTime(final NetworkCallback<String> callback) {

        String url = getEremedyUrls().getServerTimeUrl(appContext);
        Request request = new Request(url);
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<String>() {

                    @Override
                    public String onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        StringResultParser parser = new StringResultParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Looks up a single station through the method-style getStations below, always with the
     * expire-instantly cache policy.
     */
    public void getStation(Context context, String stationId, NetworkCallback<ApiResponse> callback) {
        getStations(context, new String[]{stationId}, CachePolicy.EXPIRE_INSTANTLY, callback);
    }

    /**
     * Builds the metadata URL with the developer key, a filterRightsKey of 2 and the cobrand. Each
     * id then adds one stationIds parameter, so [s1, s2] appends &stationIds=s1&stationIds=s2. Ids
     * are not encoded, and an empty array sends none. The caller chooses the memory cache policy,
     * and no headers are set.
     */
    public String getStations(Context context, String[] stationIds, long cachePolicy, final NetworkCallback<ApiResponse> callback) {


        String url = ServerEnvironment.getRdsBaseUrlMetadata(context) + "/data/methods/getStations.xml?developerKey=" + ServerEnvironment.getRdsDevKey(context) +
                "&filterRightsKey=2" +
                "&cobrandId=" + DependenciesManager.get().getAppConfigProvider().getConfig().getCobrandId();
        for (String id : stationIds) {
            url = url + "&stationIds=" + id;
        }

        Request request = new Request(url);
        request.setCachePolicy(new CacheMemoryPolicy(cachePolicy));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(context, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<ApiResponse>() {

                    @Override
                    public ApiResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        StationsParser parser = new StationsParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Stations for a genre, with the id, offset and limit in the URL. A filter set for genre id,
     * name, id and description is posted, and the answer is cached until the library changes.
     */
    public String getStationsForGenre(String id, int offset, int limit, final NetworkCallback<ApiResponse> callback) {

        String url = getEremedyUrls().getStationsForGenreUrl(id, offset, limit);
        StationFilters filters = new StationFilters()
                .withGenreId()
                .withName()
                .withId()
                .withDescription();

        String filtersStr = filters.build();
        List postParams = new LinkedList();
        postParams.add(new BasicNameValuePair("filters", filtersStr));
        Request request = new Request(url, postParams);
        request.setCachePolicy(new CacheMemoryPolicy(CachePolicy.EXPIRE_ON_LIBRARY_UPDATE));
        request.setHeaders(getEremedyUrls().getHTTPHeaders(appContext));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<ApiResponse>() {
                    @Override
                    public ApiResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        StationsForGenreParser parser = new StationsForGenreParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }
                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Fails at once when the stored password is empty, because the delegated call puts the
     * credentials in its URL. Otherwise it is identical to getEditorialStationsInLibrary.
     */
    public String getStationsInLibrary(Context context, int offset, int limit, final NetworkCallback<ApiResponse> callback) {

        if (TextUtils.isEmpty(AppSettings.getPassword())) {
            callback.onError(new Exception("No password so data service call failed to auth"));
            return "";
        }

        return getEditorialStationsInLibrary(context, offset, limit, callback);
    }

    public TaggingService getTaggingService() {
        return ServiceRegistry.getTaggingService();
    }

    public TrackService getTrackService() {
        return ServiceRegistry.getTrackService();
    }

    /**
     * The search text, offset and limit go into the URL built by EremedyUrls; the reading is done
     * by requestTracks.
     */
    public String getTracksByPrefixInLibrary(final Context context, String theString, int offset, int limit, final NetworkCallback<ApiResponse> callback) {
        return requestTracks(context, getEremedyUrls().getTracksByPrefixInLibraryUrl(context, theString, offset, limit), callback);
    }

    /**
     * Shared by the track-list calls: one request with the standard headers, whose answer
     * TracksParser reads into an ApiResponse.
     */
    private String requestTracks(final Context context, String url, final NetworkCallback<ApiResponse> callback) {
        Request request = new Request(url);
        request.setHeaders(getEremedyUrls().getHTTPHeaders(context));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(context, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<ApiResponse>() {


                    @Override
                    public ApiResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        TracksParser parser = new TracksParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /** The member's track matches from start to end (exclusive), with their total count. */
    public String getShazamMatchedTracks(int start, int end, final NetworkCallback<common.PageResult<com.zentevio.content.Track>> callback) {
        // Adapts the ApiResponse into a PageResult of tracks that carries the server's total
        // count.
        return requestTracks(appContext, getEremedyUrls().getShazamMatchedTracksUrl(appContext, start, end), new NetworkCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse tracks) {
                callback.onSuccess(new common.PageResult<>((List<com.zentevio.content.Track>) tracks.getData(), tracks.getTotalCount()));
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Builds the order-path URL from the product id and token, then posts upgradeURL through
     * getOrderPathUrl together with the package headers.
     */
    public String getUpgradeRPOrderPathUrl(String token, String productID, String upgradeURL, ArrayMap<String, String> packagesHeadersMap, NetworkCallback<String> callback) {
        String url = getEremedyUrls().getUpgradeToRPOrderPathUrl(appContext, productID, token);
        return getOrderPathUrl(url, upgradeURL, callback, packagesHeadersMap);
    }

    /**
     * Reads account details by GUID from the auth server, sending XML accept, the developer key
     * and the auth-server Authorization value. Only an HTTP 200 is parsed; any other code makes
     * the handler return null instead of throwing. Here onSuccess returns the handler object
     * itself, after calling handle.
     */
    public void getUserAccountDetailsViaGuid(Context context, String guid,
                                             final NetworkCallback<UserAccountDetailsResponse> callback) {
        String url = getEremedyUrls().getUserAccountDetailsViaGuidUrl(context, guid);
        Map<String, String> headers = new HashMap();
        headers.put("Accept", "application/xml");
        addDevKeyHeader(headers);
        headers.put("Authorization", ServerEnvironment.getAuthServerAuthorizationHeaderValue());

        Request request = new Request(url);
        request.setHeaders(headers);
        final IRequest immutableRequest = new ImmutableRequest(request);
        getConnectionManager().
                request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

                    @Override
                    public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                        DataServiceHandler<UserAccountDetailsResponse> handler = new DataServiceHandler<UserAccountDetailsResponse>() {

                            @Override
                            public UserAccountDetailsResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                                if (value.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    UserAccountDetailsParser parser = new UserAccountDetailsParser();
                                    parse(value.getInputStream(), parser);
                                    return parser.getResult();
                                }
                                return null;
                            }
                        };
                        handler.handle(immutableRequest.getUniqueId(), value, callback);
                        return handler;
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Reads play history for a play context path from the library server: the last 180 days up to
     * today, most recently played first. start and end come from offset and limit, so offset 0 and
     * limit 20 send start=0&end=20. The catalog id and a fixed rights key are added. The GUID is
     * not checked, and string concatenation turns a null GUID into the text "null".
     */
    void getUserHistory(int offset, int limit, String playcontext, final boolean forHistory, long cachePolicy, final NetworkCallback<ApiResponse> callback) {

        String guid = AppSettings.getGuid();
        String host = ServerEnvironment.getRdsBaseUrlLibraryServer(appContext);
        String guidStr = "/users/" + guid + "/library";
        String url = host + guidStr + playcontext +
                "?daysAgoStart=180" +
                "&daysAgoEnd=0" +
                "&sortType=PLAYED_DESC" +
                "&start=" + offset +
                "&end=" + limit +
                "&catalog=" + getCatalogId() +
                "&filterRightsKey=2";

        Request request = new Request(url);
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/xml");
        addDevKeyHeader(headers);
        addCobrandHeader(headers);
        // Basic authorization from getBAValue; the user is identified by the GUID in the path,
        // with no login headers.
        headers.put("Authorization", MessageFormat.format("Basic {0}", Base64Util.encode(ServerEnvironment.getBAValue(appContext))));
        request.setHeaders(headers);
        request.setCachePolicy(new CacheMemoryPolicy(cachePolicy));
        final IRequest immutableRequest = new ImmutableRequest(request);

        getConnectionManager().
                request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

                    @Override
                    public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                        return new DataServiceHandler<ApiResponse>() {

                            @Override
                            public ApiResponse onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                                // forHistory is handed to UserHistoryParser; the album, playlist
                                // and station callers all pass false.
                                UserHistoryParser parser = new UserHistoryParser(forHistory);
                                parse(value.getInputStream(), parser);
                                return parser.getResult();
                            }

                        }.handle(immutableRequest.getUniqueId(), value, callback);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                });
    }

    public UserProfileRepository getUserProfileRepository() {
        return ServiceRegistry.getUserProfileRepository();
    }

    public VideoRepository getVideoRepository() {
        return ServiceRegistry.getVideoRepository();
    }

    /**
     * Removes an album after checking that the id is an album id. The answer is read as a single
     * string, with the passed context used for URL, headers and connection.
     */
    public String removeAlbumFromLibrary(Context context, String id, final NetworkCallback<String> callback) {

        if (!RhapsodyContentType.isType(id, RhapsodyContentType.ALBUM)) {
            callback.onError(new DataServiceRequestInvalidException("Invalid album ID " + id));
            return "";
        }

        String url = getEremedyUrls().removeAlbumFromLibraryUrl(context, id);
        Request request = new Request(url);
        request.setHeaders(getEremedyUrls().getHTTPHeaders(context));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().
                request(context, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

                    @Override
                    public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                        return new DataServiceHandler<String>() {

                            @Override
                            public String onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                                StringResultParser parser = new StringResultParser();
                                parse(value.getInputStream(), parser);
                                return parser.getResult();
                            }

                        }.handle(immutableRequest.getUniqueId(), value, callback);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                });
    }

    /**
     * Removes an artist after checking that the id is an artist id. The callback gets the list of
     * ids that RemovedIdsParser reads from the answer.
     */
    public String removeArtistFromLibrary(Context context, String id, final NetworkCallback<List<String>> callback) {

        if (!RhapsodyContentType.isType(id, RhapsodyContentType.ARTIST)) {
            callback.onError(new DataServiceRequestInvalidException("Invalid artist ID " + id));
            return "";
        }

        String url = getEremedyUrls().removeArtistFromLibraryUrl(context, id);
        Request request = new Request(url);
        request.setHeaders(getEremedyUrls().getHTTPHeaders(context));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(context, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<List<String>>() {

                    @Override
                    public List<String> onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        RemovedIdsParser parser = new RemovedIdsParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Removal goes through addMediaToLibrary, which only needs a URL and reads a string result.
     */
    public String removeStationFromLibrary(final String id, final NetworkCallback<String> callback) {

        // wrap the callback to update the library after a successful removal
        NetworkCallback<String> wrappedCallback = new NetworkCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
                LibraryUtils.removeStation(id);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        };
        String url = getEremedyUrls().getRemoveStationFromLibraryUrl(appContext, id);
        return addMediaToLibrary(wrappedCallback, url);
    }

    /**
     * Sends every id in the one URL built by removeTracksFromLibraryUrl. The callback gets the ids
     * that RemovedIdsParser reads back, so a caller can compare them with what it asked to remove.
     */
    public String removeTracksFromLibrary(Context context, List<String> ids, final NetworkCallback<List<String>> callback) {
        return requestRemovedIds(context, getEremedyUrls().removeTracksFromLibraryUrl(context, ids), callback);
    }

    /** Takes the tracks off the member's track matches; the callback gets the ids removed. */
    public String removeShazamMatchedTracks(List<String> ids, final NetworkCallback<List<String>> callback) {
        return requestRemovedIds(appContext, getEremedyUrls().removeShazamMatchedTracksUrl(appContext, ids), callback);
    }

    /**
     * Shared by the removal calls that answer a list of ids: a request with the standard headers,
     * read by RemovedIdsParser.
     */
    private String requestRemovedIds(Context context, String url, final NetworkCallback<List<String>> callback) {
        Request request = new Request(url);
        request.setHeaders(getEremedyUrls().getHTTPHeaders(context));
        final IRequest immutableRequest = new ImmutableRequest(request);

        return getConnectionManager().request(context, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {


            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<List<String>>() {

                    @Override
                    public List<String> onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        RemovedIdsParser parser = new RemovedIdsParser();
                        parse(value.getInputStream(), parser);
                        return parser.getResult();
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /** The store subscriptions that the service sells in the app (Google in-app billing), a config file of the app. */
    public void getIABSubscriptionConfig(Context context, NetworkCallback<IABSubscriptionConfig> callback) {
        // Reads the config file through requestJson on appContext. A non-200 answer becomes an
        // IOException, and the body is mapped by Gson into IABSubscriptionConfig.
        requestJson(new Request(ServerEnvironment.getConfigFileUrl("iabSubscriptionConfig.json")), IABSubscriptionConfig.class, callback);
    }

    /**
     * An account without a name for this device, whose GUID a store purchase is made for; frictionless: the account
     * starts the guest's trial (the pre-sign-in's start) rather than wait for a purchase.
     */
    public void getAnonymousAccount(boolean frictionless, NetworkCallback<GetAnonymousUserResponse> callback) {
        // Posts the cobrand id and the frictionless flag as form fields to getAnonymousUser.json
        // under the base URL, with the standard headers. The 200 check and JSON mapping come from
        // requestJson.
        List postParams = new LinkedList();
        postParams.add(new BasicNameValuePair("cobrandId", DependenciesManager.get().getAppConfigProvider().getConfig().getCobrandId()));
        postParams.add(new BasicNameValuePair("frictionless", String.valueOf(frictionless)));
        Request request = new Request(ServerEnvironment.getEremedyBaseUrl(appContext) + "/getAnonymousUser.json", postParams);
        request.setHeaders(ERemedy.getHTTPHeaders(appContext, ""));
        requestJson(request, GetAnonymousUserResponse.class, callback);
    }

    /** Answers the request's JSON object as the type; an answer other than 200 is an error. */
    private <T> void requestJson(Request request, final Class<T> type, final NetworkCallback<T> callback) {
        final IRequest immutableRequest = new ImmutableRequest(request);
        getConnectionManager().request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

            @Override
            public Object onSuccess(IRequestor.InputStreamWithOtherData value) {
                return new DataServiceHandler<T>() {

                    @Override
                    public T onSuccess(IRequestor.InputStreamWithOtherData value) throws Exception {
                        if (value.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + value.getResponseCode());
                        }
                        // The whole body is read into memory and decoded as UTF-8 before Gson maps
                        // it. Gson.fromJson returns null for an empty body, and that null is what
                        // the handler then returns.
                        return new Gson().fromJson(new String(StreamUtils.toByteArray(value.getInputStream()), StandardCharsets.UTF_8), type);
                    }

                }.handle(immutableRequest.getUniqueId(), value, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Asks the auth server to switch the user's tier to mobile, with an XML body. forceSwitch goes
     * into ignoreSwitchCount. All HTTP codes are let through to the response parser. Parsed
     * answers go to a dispatcher callback wrapping the caller's. Transport errors are logged with
     * the GUID, flag and message, then passed straight to the caller, bypassing the dispatcher.
     */
    public void vivoSwitchTierToMobile(Context context, String guid, boolean forceSwitch, final VivoSwitchToMobileCallback callback) {

        String url = ServerEnvironment.getRdsAuthServerBaseUrl(context) + "/v3/vivo/switch";
        Request request = new Request(url);
        Map<String, String> headers = new HashMap();
        addAuthServerCommonHeaders(headers);
        request.setHeaders(headers);
        request.setMethod("POST");
        request.setAllowAllHttpCodes(true);
        // Elements are separated by tab characters. Only the GUID is HTML-escaped, and
        // String.valueOf turns a null guid into the text null. The flag is written as Java's true
        // or false.
        request.setBody("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\t" +
                "<vivoSwitchRequest>\t" +
                "<userGuid>" + TextUtils.htmlEncode(String.valueOf(guid)) + "</userGuid>\t" +
                "<switchTo>MOBILE</switchTo>\t" +
                "<ignoreSwitchCount>" + forceSwitch + "</ignoreSwitchCount>" +
                "</vivoSwitchRequest>");

        final VivoSwitchToMobileReasonDispatcherCallback retriedOfferCallback = new VivoSwitchToMobileReasonDispatcherCallback(callback);
        final IRequest immutableRequest = new ImmutableRequest(request);
        getConnectionManager().
                request(appContext, immutableRequest, new IRequestCallback<IRequestor.InputStreamWithOtherData>() {

                    @Override
                    public VivoSwitchTierResponse onSuccess(final IRequestor.InputStreamWithOtherData value) {
                        return new DataServiceHandler<VivoSwitchTierResponse>() {

                            @Override
                            public VivoSwitchTierResponse onSuccess(final IRequestor.InputStreamWithOtherData value) throws Exception {
                                AbstractParser parser = new VivoSwitchParser();
                                parse(value.getInputStream(), parser);
                                return (VivoSwitchTierResponse) parser.getResult();
                            }

                        }.handle(immutableRequest.getUniqueId(), value, retriedOfferCallback);
                    }

                    @Override
                    public void onError(Exception ex) {
                        Logger.k(
                                TAG,
                                MessageFormat.format(
                                        "Error to switch vivo tier.[guid={0}, ignoreSwitchCount={1}, error={2}]",
                                        guid,
                                        forceSwitch,
                                        ex.getMessage()
                                )
                        );
                        callback.onError(ex);
                    }
                });
    }

    /**
     * Callback wrapper for playlist additions. A success body that doesExceedLimit recognizes
     * becomes a PlaylistTracksExceedLimitException with no cause. An error message it recognizes
     * becomes the same exception wrapping the original. Anything else passes through unchanged.
     */
    private class UpdatePlaylistTracksCallback implements NetworkCallback<String> {

        private final NetworkCallback<String> callback;

        private UpdatePlaylistTracksCallback(NetworkCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String value) {
            if (PlaylistTracksExceedLimitExceptionKt.doesExceedLimit(value)) {
                callback.onError(new PlaylistTracksExceedLimitException());
                return;
            }
            callback.onSuccess(value);
        }

        @Override
        public void onError(Exception ex) {
            String exceptionMessage = ex.getMessage();
            if (PlaylistTracksExceedLimitExceptionKt.doesExceedLimit(exceptionMessage)) {
                callback.onError(new PlaylistTracksExceedLimitException(ex));
                return;
            }
            callback.onError(ex);
        }
    }

    // calls of the REST API (NAPI) that the screens and play contexts make of the data service

    /** The stations with these ids (the speakers' sequencer starts one on a speaker). */
    public void getStations(Context context, String[] stationIds, NetworkCallback<common.PageResult<ContentStation>> callback) {
        // This overload asks NAPI for all ids in one path, joined with commas, so [s1, s2]
        // requests /stations/s1,s2. The stations are wrapped in a PageResult.
        final NapiClient napi = NapiClient.getInstance();
        napi.get("/stations/" + TextUtils.join(",", stationIds), answer -> new common.PageResult<>(napi.stations(answer)), callback);
    }

    /** The member's favorite tracks from start to end (the speakers' sequencer). */
    public void getFavoriteTracks(int start, int end, NetworkCallback<? super common.PageResult<com.zentevio.content.Track>> callback) {
        // Results pass on as they come. A Throwable that is not an Exception is wrapped, so
        // NetworkCallback.onError can take it.
        getTaggingService().getFavoriteTracks(start, end).subscribe(callback::onSuccess,
                error -> callback.onError(error instanceof Exception ? (Exception) error : new Exception(error)));
    }

    /** The tracks of the member's library from start to end, with their total count (the speakers' sequencer). */
    public void getTracksInLibrary(int start, int end, NetworkCallback<? super common.PageResult<com.zentevio.content.Track>> callback) {
        final NapiClient napi = NapiClient.getInstance();
        // NAPI pages by limit and offset, so start 20 and end 40 become limit=20&offset=20.
        // NapiClient.page builds the page from the answer and its tracks.
        napi.get(NapiClient.path("/me/library/tracks", "limit", end - start, "offset", start),
                answer -> NapiClient.page(answer, napi.tracks(answer)), callback);
    }

    public void getTrack(String trackId, final NetworkCallback<com.zentevio.content.Track> callback) {
        final NapiClient napi = NapiClient.getInstance();
        // An answer with no tracks is turned into a 404 NapiException, so the callback gets either
        // one track or an error. Any tracks after the first are ignored.
        napi.get("/tracks/" + trackId, answer -> {
            List<com.zentevio.content.Track> tracks = napi.tracks(answer);
            if (tracks.isEmpty()) {
                throw new NapiClient.NapiException(404, "No track " + trackId);
            }
            return tracks.get(0);
        }, callback);
    }

    /** The most played tracks of the genre, or of the whole catalog when genreId is null. */
    public void getTrackCharts(String genreId, int offset, int limit, NetworkCallback<? super common.PageResult<com.zentevio.content.Track>> callback) {
        // A null genre selects the catalog-wide chart; any other id g requests
        // /genres/g/tracks/top.
        String path = genreId == null ? "/tracks/top" : "/genres/" + genreId + "/tracks/top";
        NapiClient napi = NapiClient.getInstance();
        napi.get(NapiClient.path(path, "offset", offset, "limit", limit), answer -> NapiClient.page(answer, napi.tracks(answer)), callback);
    }

    /** The genre's key tracks. */
    public void getKeyTracks(String genreId, int offset, int limit, NetworkCallback<? super common.PageResult<com.zentevio.content.Track>> callback) {
        NapiClient napi = NapiClient.getInstance();
        // The genre id goes into the path unencoded, with offset and limit as query parameters.
        napi.get(NapiClient.path("/genres/" + genreId + "/tracks", "offset", offset, "limit", limit),
                answer -> NapiClient.page(answer, napi.tracks(answer)), callback);
    }

    /** The most played albums of the genre, or of the whole catalog when genreId is null. */
    public void getAlbumCharts(String genreId, int offset, int limit, NetworkCallback<? super common.PageResult<Album>> callback) {
        // A null genre selects the catalog-wide album chart; otherwise the chart is read under the
        // genre's path.
        String path = genreId == null ? "/albums/top" : "/genres/" + genreId + "/albums/top";
        NapiClient napi = NapiClient.getInstance();
        napi.get(NapiClient.path(path, "offset", offset, "limit", limit), answer -> NapiClient.page(answer, napi.albums(answer)), callback);
    }

    /** The tracks the member played, newest first. */
    public void getRecentTracks(int offset, int limit, NetworkCallback<? super common.PageResult<com.zentevio.content.Track>> callback) {
        NapiClient napi = NapiClient.getInstance();
        // The member's listens, paged by offset and limit and read as tracks.
        napi.get(NapiClient.path("/me/listens", "offset", offset, "limit", limit), answer -> NapiClient.page(answer, napi.tracks(answer)), callback);
    }

    /**
     * Per-station state kept in this instance and shared by the radio methods: the variety set by
     * setRadioTuning, and the offset where the next getRadioNextTracks page starts.
     * ConcurrentHashMap accepts neither null keys nor null values, so a null station id or tune
     * mode throws NullPointerException.
     */
    private final java.util.Map<String, String> radioTunings = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<String, Integer> radioOffsets = new java.util.concurrent.ConcurrentHashMap<>();

    /** The station's tuning (the tuner's variety); its next tracks are asked at that variety, from the start again. */
    public void setRadioTuning(String stationId, String tuneMode, NetworkCallback<String> callback) {
        // Changing the tuning drops the saved offset, so the next page starts again at 0. The
        // callback gets the mode at once, with no server call.
        radioTunings.put(stationId, tuneMode);
        radioOffsets.remove(stationId);
        callback.onSuccess(tuneMode);
    }

    /**
     * The station's next tracks (NAPI, at its tuning), after those asked before; with
     * alsoFetchInitialTrack the first of them is the track that the station starts with.
     */
    public void getRadioNextTracks(String stationId, boolean alsoFetchInitialTrack, int count,
                                   NetworkCallback<com.zentevio.content.RadioTracksResult> callback) {
        // The offset is 0 for an initial fetch or an unseen station, and otherwise where the last
        // page ended; an initial fetch asks one extra track. Example: a first call with the
        // initial track and count 5 asks offset 0, limit 6 and saves 6. A following call with
        // count 5 asks offset 6, limit 5 and saves 11.
        int offset = alsoFetchInitialTrack || !radioOffsets.containsKey(stationId) ? 0 : radioOffsets.get(stationId);
        int limit = alsoFetchInitialTrack ? count + 1 : count;
        // Saved before the request is sent, so a failed request still moves the offset on and the
        // next call starts after the tracks it asked for.
        radioOffsets.put(stationId, offset + limit);
        NapiClient napi = NapiClient.getInstance();
        // The station's tuning is sent as variety. For a station never tuned, the map gives null
        // here.
        napi.get(NapiClient.path("/stations/" + stationId + "/tracks", "offset", offset, "limit", limit,
                "variety", radioTunings.get(stationId)), answer -> {
            List<com.zentevio.content.Track> tracks = napi.tracks(answer);
            // When the initial track was asked for, the first track is split off as the starting
            // track and the rest follow it. Without that flag, or with an empty answer, there is
            // no starting track and all tracks are the list.
            return alsoFetchInitialTrack && !tracks.isEmpty()
                    ? new com.zentevio.content.RadioTracksResult(tracks.get(0), tracks.subList(1, tracks.size()))
                    : new com.zentevio.content.RadioTracksResult(null, tracks);
        }, callback);
    }

    /** Tells the station what the member did with its track (played, skipped, liked, disliked). */
    public void setRadioFeedback(String trackId, String stationId, RadioFeedback feedback, NetworkCallback<String> callback) {
        // Feedback is sent for this one track. On completion the callback receives feedback.value;
        // errors are wrapped as in getFavoriteTracks.
        getTrackService().sendRadioFeedback(stationId, feedback, java.util.Collections.singletonList(trackId))
                .subscribe(() -> callback.onSuccess(feedback.value),
                        error -> callback.onError(error instanceof Exception ? (Exception) error : new Exception(error)));
    }

    /**
     * Made on first use by the synchronized getter below, one per DataService, on top of the
     * shared NapiClient instance.
     */
    private com.zentevio.giphy.GiphyApi giphyApi;

    /** The Giphy service's GIFs (the playlist cover's GIF search). */
    public synchronized com.zentevio.giphy.GiphyApi getGiphyApi() {
        // Because the getter is synchronized, the null check and the creation happen as one step,
        // and two threads cannot make two instances.
        if (giphyApi == null) {
            giphyApi = new com.zentevio.giphy.GiphyApi(com.zentevio.napi.NapiClient.getInstance());
        }
        return giphyApi;
    }
}
