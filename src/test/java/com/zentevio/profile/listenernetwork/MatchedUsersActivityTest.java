package com.zentevio.profile.listenernetwork;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prirara.torraria.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.profile.listenernetwork.view.RecommendedUsersLimitedSizeListView;

import java.net.URI;

import stubs.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The taste matches screen, started through its own intent (only the older home's matched-member page, which is
 * out, opens it): a load that fails shows the error, and its retry lists the members matched to the member's taste.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchedUsersActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void aFailedLoadShowsTheErrorAndItsRetryListsTheMatchedMembers() throws Exception {
        server.signInAsAda();
        StubServer.stop();
        MatchedUsersActivity activity = Robolectric.buildActivity(MatchedUsersActivity.class).setup().get();
        View error = activity.findViewById(R.id.error_loading_root);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // the server is back on its port: the retry loads the three other members
        StubServer.start(URI.create(server.base()).getPort());
        server.signInAsAda();
        activity.findViewById(R.id.retry).performClick();
        RecommendedUsersLimitedSizeListView list = activity.findViewById(R.id.recommended_users_list);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(ScreenText.withText(list, "Cara Croft") != null);
    }
}
