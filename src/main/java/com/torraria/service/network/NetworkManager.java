package com.torraria.service.network;

import android.content.Context;
import android.text.TextUtils;

import com.torraria.service.network.api.PlaybackSessionApi;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.AppSettings;

import java.util.Map;

import appcontext.ContextHolder;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The REST client of the music service's APIs (Retrofit, JSON): every request goes to the server
 * that {@link ServerEnvironment#getNapiBaseUrl()} names and carries the client's headers, the user
 * agent and the signed-in member's token. The application calls {@link #init} once at start.
 */
public final class NetworkManager {

    private static NetworkManager instance;

    private final Context context;
    private final String userAgent;
    private Retrofit retrofit;
    private String retrofitBaseUrl;
    private UserProfileService userProfileService;
    private PlaybackSessionApi playbackSessionApi;

    private NetworkManager(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    public static synchronized void init(Context context, String userAgent) {
        instance = new NetworkManager(context, userAgent);
    }

    /** The instance that {@link #init} made; one with no user agent when the app hasn't called it. */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            init(ContextHolder.get(), null);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** The member's token: the OAuth access token, else the session token of the last sign-in. */
    static String getToken() {
        String token = AppSettings.getAuthToken();
        return TextUtils.isEmpty(token) ? AppSettings.getSessionToken() : token;
    }

    private OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> header : ClientHeaders.getInstance().getHeaders().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            if (userAgent != null) {
                request.header("User-Agent", userAgent);
            }
            String token = getToken();
            if (!TextUtils.isEmpty(token)) {
                request.header("Authorization", "Bearer " + token);
            }
            return chain.proceed(request.build());
        }).build();
    }

    /** The Retrofit client of the current server; made again when the environment setting changed. */
    private synchronized Retrofit retrofit() {
        String baseUrl = ServerEnvironment.getNapiBaseUrl() + "/";
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(buildHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
            retrofitBaseUrl = baseUrl;
            userProfileService = null;
            playbackSessionApi = null;
        }
        return retrofit;
    }

    public <T> T create(Class<T> api) {
        return retrofit().create(api);
    }

    /** The playback sessions' API, which the player's session repository calls. */
    public synchronized PlaybackSessionApi getApiClient() {
        Retrofit client = retrofit();
        if (playbackSessionApi == null) {
            playbackSessionApi = client.create(PlaybackSessionApi.class);
        }
        return playbackSessionApi;
    }

    public synchronized UserProfileService getUserProfileService() {
        Retrofit client = retrofit();
        if (userProfileService == null) {
            userProfileService = client.create(UserProfileService.class);
        }
        return userProfileService;
    }
}
