/*
 * The signing test recomputes the expected signature itself, with the JDK's HmacSHA256 Mac and
 * Android's Base64, and compares the whole URL exactly. The error test stops the stub server,
 * starts a playback lookup and waits for a toast. The toast is checked only after the wait,
 * because it shows after the call has returned.
 */
package com.zentevio.video;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * A video's encodings request is signed over method, host, path and the sorted parameters, which the URL carries in the
 * same order; a request that fails shows the playback error.
 */
@RunWith(RobolectricTestRunner.class)
public class LimeLightVideoAPITest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void requestUrlCarriesSortedParametersAndTheirSignature() throws Exception {
        // The map is mutable and holds two entries. The last assert of the test checks that
        // access_key and signature were not added to it.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("primary_use", "mobileh264");
        parameters.put("expires", "1000300");

        String url = LimeLightVideoAPI.authenticateRequest("GET", "https://API.Video.example/rest/Media/m1/encodings.JSON",
                "key 1", "secret", parameters);

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The string to sign lowercases the method, host and path and joins them with "|". The
        // parameters, access_key included, are sorted by key with raw values. So "GET" becomes
        // "get" and "/rest/Media/m1/encodings.JSON" becomes "/rest/media/m1/encodings.json".
        // Base64.DEFAULT ends with a newline, hence trim.
        String signature = Base64.encodeToString(mac.doFinal(
                "get|api.video.example|/rest/media/m1/encodings.json|access_key=key 1&expires=1000300&primary_use=mobileh264"
                        .getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT).trim();
        // The URL keeps the original case and form-encodes values, so "key 1" becomes "key+1". The
        // signature is URL-encoded too, which turns Base64's "+", "/" and "=" into escapes.
        assertEquals("https://API.Video.example/rest/Media/m1/encodings.JSON?access_key=key+1&expires=1000300"
                + "&primary_use=mobileh264&signature=" + URLEncoder.encode(signature, "UTF-8"), url);
        assertEquals(2, parameters.size());
    }

    @Test
    public void aVideoWhoseHostCannotBeReachedShowsThePlaybackError() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        StubServer.stop();

        LimeLightVideoAPI.GetLimelightPlaybackURLAndStartPlayback(context, "vid.801");

        // waitFor polls until some toast exists, because the failed request reports later than the
        // call returns.
        ScreenText.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(com.zentevio.R.string.playback_error_title), ShadowToast.getTextOfLatestToast());
    }
}
