package com.zentevio.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.zentevio.R;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.UiUtils;

import com.zentevio.util.Logger;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LimeLightVideoAPI {
    private static final String TAG = Logger.createTag();

    private static final String URL_CHARACTER_ENCODING_TYPE = "UTF-8";
    private static final String HASH_ALGORITHM = "HmacSHA256";

    /**
     * Launch the default media player to play a video hosted by Limelight.
     */
    public static void LaunchVideoForLLMedia(Context context, String mediaId) {
        (new PlaybackUrlTask(context)).execute(mediaId);
    }

    /**
     * Builds the signed URL for a media item's encodings list, with primary_use=mobileh264 as a
     * query parameter. Any signing failure is printed and yields an empty string rather than an
     * exception, so callers must check for that.
     */
    public static String geth264EncodingDetailsUrl(Context context, String mediaId) {
        String organization = context.getString(R.string.limelight_organization_id);
        String h264Url = ServerEnvironment.getVideoApiBaseUrl() + "/rest/organizations/" + organization +
            "/media/" + mediaId + "/encodings.JSON";
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("primary_use", "mobileh264");
        try {
            return authenticateRequest(context, "GET", h264Url, parameters);
        }
        catch (InvalidKeyException | URISyntaxException | IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Load the playback URL of a video hosted by Limelight and open it in a video player.
     */
    public static void GetLimelightPlaybackURLAndStartPlayback(final Context context, final String mediaId)
        throws IOException {
        // The result arrives in the callback. onSuccess casts it to String. A null or empty URL
        // shows a toast, and so does an error.
        DependenciesManager.get().getVideoService().getLimeLightPlaybackURL(context, mediaId, new NetworkCallback() {
            public void playVideoUrl(String videoUrl) {
                if (!TextUtils.isEmpty(videoUrl)) {
                    Intent playIntent = new Intent(Intent.ACTION_VIEW);
                    playIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
                    context.startActivity(playIntent);
                } else {
                    showErrorMessaging(context, "no Limelight video URL found");
                }
            }

            @Override public void onError(Exception e) {
                e.printStackTrace();
                showErrorMessaging(context, "Limelight playback URL request failed: " + e);
            }

            @Override public void onSuccess(Object result) {
                playVideoUrl((String) result);
            }
        });
    }

    public static void showErrorMessaging(final Context context, final String debugMessage) {
        // The user always sees the same generic playback error; the debug message is only logged,
        // never shown.
        UiUtils.showToast(R.string.playback_error_title);

        if (Logger.enabled) {
            Logger.log(TAG, debugMessage);
        }
    }

    public static String authenticateRequest(final Context context, String httpMethod, String url,
        Map<String, String> parameters)
        throws InvalidKeyException, NoSuchAlgorithmException, IOException, URISyntaxException {
        // Both credentials come from string resources and are passed to the overload that does the
        // signing.
        final String accessKey = context.getString(R.string.limelight_access_id);
        final String encodedSecret = context.getString(R.string.limelight_secret);

        return authenticateRequest(httpMethod, url, accessKey, encodedSecret, parameters);
    }

    public static String authenticateRequest(String httpMethod, String url, final String accessKey,
        String encodedSecret, Map<String, String> parameters)
        throws InvalidKeyException, IOException, NoSuchAlgorithmException, URISyntaxException {

        // Add access key
        parameters = new TreeMap<String, String>(parameters);
        // Copying into a TreeMap leaves the caller's map untouched and sorts keys alphabetically.
        // The signed string and the URL therefore list parameters in the same order, for example
        // access_key, expires, primary_use.
        parameters.put("access_key", accessKey);

        // Set expires if not present
        if (!parameters.containsKey("expires")) {
            // Expiry is five minutes from now in Unix seconds: a clock of 1,000,000 ms gives 1,000
            // + 300 = 1,300. An expires value supplied by the caller is kept as is.
            long expires = (System.currentTimeMillis() / 1000L) + 300;
            parameters.put("expires", Long.toString(expires));
        }

        // The url must be absolute with a host, because its host is lowercased below.
        URI uri = new URI(url);

        StringBuilder toSign = new StringBuilder();
        StringBuilder urlBuffer = new StringBuilder();

        // Setup initial strings
        toSign.append(httpMethod.toLowerCase(Locale.US)).append("|");
        toSign.append(uri.getHost().toLowerCase(Locale.US)).append("|");
        toSign.append(uri.getPath().toLowerCase(Locale.US)).append("|");

        urlBuffer.append(url).append("?");

        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            // Encode parameter and append to final url
            String encodedKey = URLEncoder.encode(parameter.getKey(), URL_CHARACTER_ENCODING_TYPE);
            String encodedValue = URLEncoder.encode(parameter.getValue(), URL_CHARACTER_ENCODING_TYPE);
            urlBuffer.append(encodedKey).append("=").append(encodedValue).append("&");

            // Append to string to sign
            toSign.append(parameter.getKey()).append("=").append(parameter.getValue()).append("&");
        }

        // Drops the trailing & after the last pair. The map is never empty here because access_key
        // was added, so there is always one to drop. The result looks like
        // get|host|/path|access_key=K&expires=1300&primary_use=mobileh264.
        toSign.deleteCharAt(toSign.length() - 1);
        String signature = signRequest(toSign.toString(), encodedSecret);

        // The signature goes last and is not part of the signed string; trim strips the line break
        // that Base64.DEFAULT ends its output with.
        urlBuffer.append("signature=")
            .append(URLEncoder.encode(signature.trim(), URL_CHARACTER_ENCODING_TYPE));

        return urlBuffer.toString();
    }

    private static String signRequest(String data, String accessSecret)
        throws NoSuchAlgorithmException, InvalidKeyException, IOException {
        // The secret string's bytes are used directly as the HMAC key.
        SecretKeySpec signingKey = new SecretKeySpec(accessSecret.getBytes(), HASH_ALGORITHM);
        Mac mac = Mac.getInstance(HASH_ALGORITHM);
        mac.init(signingKey);
        byte[] hash = mac.doFinal(data.getBytes("UTF-8"));
        // Returns the Base64 form of the 32-byte HMAC-SHA256 digest.
        return Base64.encodeToString(hash, Base64.DEFAULT);
    }

    /**
     * Task to load LL playback URL in the background
     */
    static class PlaybackUrlTask extends AsyncTask<String, Void, String> {
        Context context;

        public PlaybackUrlTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... mediaIds) {
            try {
                // Only the first media id is used. This call just starts the service request, and
                // its callback does the playback.
                GetLimelightPlaybackURLAndStartPlayback(context, mediaIds[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Always returns an empty string, so onPostExecute passes an empty string to
            // onPlaybackUrlReady.
            return "";
        }

        @Override
        protected void onPostExecute(String playbackUrl) {
            onPlaybackUrlReady(playbackUrl);
        }

        /**
         * Empty hook that runs on the main thread after the task; subclasses may override it.
         */
        protected void onPlaybackUrlReady(String playbackUrl) { }
    }

    /*
    Object definitions for Limelight API calls
     */

    public static class LLEncodings {
        public String audio_codec;
        public String container_type;
        public int height;
        public String group;
        public String primary_use;
        public Long size_in_bytes;
        public String url;
        public int video_bitrate;
        public String video_codec;
        public int width;
        public String master_playlist_url;
    }

    public static class LLThumbnail {
        public String url;
        public String height;
        public String width;
    }

    public static class LLResponseDocument {
        public String title;
        public String media_id;
        public String description;
        public Long duration_in_milliseconds;
        public Long publish_date;
        public String[] tags;
        public LLThumbnail[] thumbnails;
        public String media_type;
        public LLEncodings[] encodings;
    }
}
