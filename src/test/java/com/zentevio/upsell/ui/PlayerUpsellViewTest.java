/*
 * Signs in, builds the full player screen, checks that the upsell container is visible with the
 * playback message, then taps the title and inspects the next activity the player started. The
 * order-page check compares only the URL prefix, so any path or query under the stub server's base
 * passes.
 */
package com.zentevio.upsell.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.player.PlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The full player's offer to a signed-in member whose plan plays no music on demand (the data file's plans): its title opens the subscription offer. */
@RunWith(RobolectricTestRunner.class)
public class PlayerUpsellViewTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void anUnpaidMembersPlayerOffersTheSubscriptionWhoseTitleOpensTheOrderPage() throws Exception {
        // Signing in comes before the player is built, so the view is set up with this member's
        // plan rather than a signed-out state.
        server.signInAsAdaThroughTheApp();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();

        PlayerUpsellView offer = player.findViewById(R.id.container_player_upsell);
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertEquals(player.getString(R.string.upsell_playback_message),
                ((TextView) offer.findViewById(R.id.upsellBody)).getText().toString());

        offer.getTitleView().performClick();
        Intent order = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        // The data string goes in as the failure message, so a wrong host shows the whole URL.
        assertTrue(order.getDataString(), order.getDataString().startsWith(server.base()));
    }
}
