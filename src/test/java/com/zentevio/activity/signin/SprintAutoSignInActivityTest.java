/*
 * Opens SprintAutoSignInActivity with a JSON payload in its extra and checks, straight after
 * setup, where it goes. Without mccMncWhitelist, it starts EnterMdnActivity for a result and
 * passes expectedMdn on. With a whitelist whose only entry is 310-999, it finishes and starts
 * nothing.
 */
package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sprint's sign-in link that can't sign in at once: the member enters the number, unless the link's networks exclude this one. */
@RunWith(RobolectricTestRunner.class)
public class SprintAutoSignInActivityTest {

    private static SprintAutoSignInActivity open(String payloadJson) {
        // The payload rides under this exact key string.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SprintAutoSignInActivity.class)
                .putExtra(".activity.signin.SprintAutoSignInActivity.extra.referringParamsJson", payloadJson);
        return Robolectric.buildActivity(SprintAutoSignInActivity.class, intent).setup().get();
    }

    @Test
    public void aLinkWithoutNetworksAsksForItsNumber() {
        SprintAutoSignInActivity activity = open("{\"autoSignInReady\":false,\"expectedMdn\":\"9135550142\"}");

        // The screen is read as started for a result, and the request's intent comes out of the
        // returned wrapper.
        android.content.Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EnterMdnActivity.class.getName(), next.getComponent().getClassName());
        // The number from expectedMdn reaches the entry screen unchanged.
        assertEquals("9135550142", next.getStringExtra(".activity.signin.EnterMdnActivity.extra.mdnFromPayload"));
    }

    @Test
    public void aLinkForOtherNetworksEnds() {
        SprintAutoSignInActivity activity = open("{\"autoSignInReady\":false,\"expectedMdn\":\"9135550142\","
                + "\"mccMncWhitelist\":[\"310-999\"]}");

        assertTrue(activity.isFinishing());
        // The screen only finishes; no other screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
