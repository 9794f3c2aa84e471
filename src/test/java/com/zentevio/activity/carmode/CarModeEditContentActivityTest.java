/*
 * Tests the mode content editors reached from the settings home. openFromModes builds the settings
 * screen, clicks its Modes row and builds whatever that started, then taps the row with the given
 * title and builds the editor. Removing a bookmark drops it from the list and from the stub
 * service, so a freshly built editor lists one item. If the bookmark was already deleted on the
 * server, the refused removal leaves both rows. A member with no bookmarks sees the empty message
 * and a hidden list.
 */
package com.zentevio.activity.carmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.SettingsActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.kidsmode.KidsModeEditContentActivity;
import com.zentevio.modes.editcontent.EditModeContentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.ClickableListItem;

/**
 * Settings home -> Modes -> a mode's content row: the editor lists the member's bookmarks from the
 * service, and removing one takes it off there too; a member with none sees the mode's empty message.
 */
@RunWith(RobolectricTestRunner.class)
public class CarModeEditContentActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void carContentListsBookmarksAndRemovesOne() throws Exception {
        server.signInAsAda();
        Activity editor = openFromModes(R.string.car_mode_edit_setting_listitem);
        assertEquals(CarModeEditContentActivity.class, editor.getClass());

        // The rows come from the stub service, so the test waits for them before tapping.
        assertNotNull(ScreenText.await(editor, "Night Room Sessions"));
        // The remove control is looked up in the row's parent, which holds both the title and its
        // button.
        View harbour = ScreenText.await(editor, "Harbour Mornings");
        ((ViewGroup) harbour.getParent()).findViewById(R.id.edit_content_remove).performClick();

        ListView list = ((EditModeContentActivity) editor).listView;
        // The count falls from two to one once the removal is applied.
        ScreenText.waitFor(() -> list.getAdapter().getCount() == 1);
        assertNotNull(ScreenText.await(editor, "Night Room Sessions"));
        assertNull(ScreenText.withText(editor.getWindow().getDecorView(), "Harbour Mornings"));
        // The service no longer holds it: the editor opened again lists the album alone.
        Activity again = Robolectric.buildActivity(CarModeEditContentActivity.class).setup().get();
        // A new editor loads again from the service, which shows the removal reached the service
        // and not only the list.
        ListView reloaded = ((EditModeContentActivity) again).listView;
        // The adapter can still be null while loading, so it is checked before its count.
        ScreenText.waitFor(() -> reloaded.getAdapter() != null && reloaded.getAdapter().getCount() == 1);
        assertEquals("Night Room Sessions", ((common.EditContentAdapter) reloaded.getAdapter()).getItem(0).getName());
    }

    @Test
    public void contentTheServiceNoLongerHoldsStaysListedWhenRemovalIsRefused() throws Exception {
        String token = server.signInAsAda().access_token;
        Activity editor = openFromModes(R.string.car_mode_edit_setting_listitem);
        View harbour = ScreenText.await(editor, "Harbour Mornings");
        // Taken off elsewhere meanwhile: the service answers this editor's removal with 404.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.base() + "/me/bookmarks/pp.501")
                .header("Authorization", "Bearer " + token).delete().build()).execute().close();

        ((ViewGroup) harbour.getParent()).findViewById(R.id.edit_content_remove).performClick();
        // There is no visible change to wait for, so the test sleeps while the refused call
        // returns, then idles so its answer is handled.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // Both rows remain, because the 404 keeps the item listed.
        assertEquals(2, ((EditModeContentActivity) editor).listView.getAdapter().getCount());
    }

    @Test
    public void kidsContentOfMemberWithoutBookmarksShowsEmptyMessage() throws Exception {
        server.signIn("ben@example.org", "synth-walk-42");
        Activity editor = openFromModes(R.string.kids_mode_edit_setting_listitem);
        assertEquals(KidsModeEditContentActivity.class, editor.getClass());

        assertNotNull(ScreenText.await(editor, editor.getString(2131231339)));
        // With nothing to show, the list is hidden, not just empty.
        assertEquals(View.GONE, ((EditModeContentActivity) editor).listView.getVisibility());
    }

    /** The settings home as the app opens it, its Modes row tapped, then the Modes screen's row with that title. */
    private static Activity openFromModes(int rowTitle) throws Exception {
        SettingsActivity home = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView rows = home.findViewById(R.id.listView);
        ListAdapter adapter = rows.getAdapter();
        // Every row is checked and each one titled Modes is clicked; the intent is read after the
        // loop.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (home.getString(R.string.settings_modes).equals(((ClickableListItem) adapter.getItem(i)).getTitle(home))) {
                rows.performItemClick(adapter.getView(i, null, rows), i, i);
            }
        }
        Intent modesIntent = shadowOf(home).getNextStartedActivity();
        // The modes screen's class is read from the started intent, so the test follows whatever
        // screen settings opened.
        Activity modes = Robolectric.buildActivity(Class.forName(modesIntent.getComponent().getClassName()).asSubclass(Activity.class),
                modesIntent).setup().get();
        // Lets work the modes screen posted during setup run before its rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenText.tapRow(ScreenText.await(modes, modes.getString(rowTitle)));
        Intent started = shadowOf(modes).getNextStartedActivity();
        // A tapped row that started nothing fails here instead of with a null pointer below.
        assertNotNull(started);
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                started).setup().get();
    }
}
