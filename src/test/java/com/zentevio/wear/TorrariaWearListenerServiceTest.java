/*
 * Feeds the wear listener service a data event whose path asks for credentials, then checks what
 * the service writes back through the Wearable clients. The first test signs in through the login
 * manager against the stub server. It expects a credentials data item holding the signed-in
 * username and password, and a message addressed to the node that asked. The second test signs
 * out. It expects the stored data item and the count of sent messages to stay as they were before
 * the event.
 */
package com.zentevio.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.zentevio.activity.StubServerRule;
import com.zentevio.login.LoginManager;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A watch asks the phone for the member's credentials: the phone hands them over only while a member is signed in. */
@RunWith(RobolectricTestRunner.class)
public class TorrariaWearListenerServiceTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Builds a one-event buffer whose item URI carries the watch's node id as host and the request
     * path. This is how the service can tell which watch asked.
     */
    private static DataEventBuffer credentialRequestFrom(String watch) {
        DataItem item = new DataItem(Uri.parse("wear://" + watch + "/request-credentials"), new DataMap());
        return new DataEventBuffer(Collections.singletonList(new DataEvent(item)));
    }

    @Test
    public void aSignedInMembersCredentialsGoToTheWatchThatAsks() throws Exception {
        // The sign-in callback may run off the test thread, so its outcome is passed back through
        // an AtomicReference.
        AtomicReference<LoginManager.SigninCallback.SigninResult> result = new AtomicReference<>();
        DependenciesManager.get().getLoginManager().loginWithoutDialogs(context,
                "ada@example.org", "harbour-lantern-7", null, true, (outcome, message) -> result.set(outcome));
        // Polls at most 500 times, idling the main looper and sleeping 20 ms each round, which is
        // about ten seconds in all, until the callback has given a result.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(LoginManager.SigninCallback.SigninResult.Ok, result.get());

        // Robolectric creates the service, and onDataChanged is called on it directly with the
        // request event.
        Robolectric.buildService(TorrariaWearListenerService.class).create().get()
                .onDataChanged(credentialRequestFrom("watch-7"));

        PutDataRequest credentials = Wearable.getDataClient(context).getDataItem("/credentials");
        assertNotNull(credentials);
        assertEquals("ada@example.org", credentials.getDataMap().getString("username"));
        assertEquals("harbour-lantern-7", credentials.getDataMap().getString("password"));
        // The reply goes to the node that asked: its node id from the URI, followed by the message
        // path.
        assertTrue(Wearable.getMessageClient(context).getSentMessages().contains("watch-7/data-item-received"));
    }

    @Test
    public void nobodySignedInNothingIsSent() {
        // Takes a snapshot of the current item and of the sent-message count. The check is then
        // that nothing changes, rather than that nothing exists.
        PutDataRequest before = Wearable.getDataClient(context).getDataItem("/credentials");
        int sent = Wearable.getMessageClient(context).getSentMessages().size();
        DependenciesManager.get().getLoginManager().signOut(context);

        Robolectric.buildService(TorrariaWearListenerService.class).create().get()
                .onDataChanged(credentialRequestFrom("watch-8"));

        // assertSame requires the very same stored object, so no new credentials item was put.
        assertSame(before, Wearable.getDataClient(context).getDataItem("/credentials"));
        assertEquals(sent, Wearable.getMessageClient(context).getSentMessages().size());
    }
}
