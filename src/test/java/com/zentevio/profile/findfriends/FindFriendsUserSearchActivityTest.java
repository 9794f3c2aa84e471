/*
 * Signs in as ada and opens the member search screen on its own, then checks two outcomes in one
 * test. With no query, the list shows ada's one followed member, and that row starts the
 * other-profile screen with the member's id. A query that matches nobody shows the empty text,
 * formatted with that query.
 */
package com.zentevio.profile.findfriends;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.profile.details.OtherProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The member search on its own screen, started through its own intent (no built screen opens it): a friend's row
 * opens their profile, and a name no member has says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsUserSearchActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static final String BEN = "22222222-bbbb-4bbb-8bbb-000000000002";

    @Test
    public void aFriendsRowOpensTheirProfileAndANameNoMemberHasSaysNoneWasFound() throws Exception {
        server.signInAsAda();
        FindFriendsUserSearchActivity activity = Robolectric.buildActivity(FindFriendsUserSearchActivity.class).setup().get();
        RecyclerView results = activity.findViewById(R.id.recyclerView);
        // before a search, the friends: ada follows ben
        waitFor(() -> {
            // RecyclerView attaches rows only when it is laid out, so each poll measures it and
            // lays it out at a fixed 1080 by 2000 before counting its children.
            results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            results.layout(0, 0, 1080, 2000);
            // One child is expected because ada follows only ben, and no query has been typed yet.
            return results.getChildCount() == 1;
        });
        results.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so the profile screen is
        // checked through the intent's component and its guid extra.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(BEN, profile.getStringExtra("guid"));

        ((EditText) activity.findViewById(R.id.etQuery)).setText("nobody here");
        TextView empty = activity.findViewById(R.id.emptyText);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.noProfilesFound, "nobody here"), empty.getText().toString());
    }
}
