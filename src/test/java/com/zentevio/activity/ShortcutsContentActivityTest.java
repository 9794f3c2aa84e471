/*
 * Opens the content list with a kind extra and the library flag set, waits for items from the
 * server replacement, and checks the launcher shortcut that a tap pins. setUp signs in by storing
 * tokens from the server's password grant; the station test also signs in through the app. After
 * the tap each test waits for the activity to finish, then reads the first pinned shortcut from
 * the shortcut manager. It checks the shortcut's id and label and the extras of the intent it
 * opens: content id and auto-play.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shortcut maker's content list (opened by the shortcuts screen's category rows): it lists the
 * member's library items of its kind from the service, narrowed by the typed beginning of a name; a
 * picked item becomes a launcher shortcut that opens the app at that item (playing it when the box is ticked;
 * a station always), and the list closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsContentActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Filled in setUp rather than at construction, after the rule has started the server.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The rule's before() runs ahead of @Before methods, so the server is already up when the
        // tokens are fetched and stored.
        server.signInAsAda();
        app = ApplicationProvider.getApplicationContext();
    }

    /**
     * Only the kind changes between tests; the library flag is always true.
     */
    private ShortcutsContentActivity open(String type) {
        return Robolectric.buildActivity(ShortcutsContentActivity.class, new Intent(app, ShortcutsContentActivity.class)
                .putExtra("paramtype", type).putExtra("paramlib", true)).setup().get();
    }

    private List<ShortcutInfo> pinned() {
        // Tests read index 0, so they rely on the single tap having pinned exactly the shortcut
        // they check.
        return app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    @Test
    public void aPickedAlbumBecomesAShortcutToIt() throws Exception {
        ShortcutsContentActivity list = open("albums");

        // The first await lets the load finish; the second looks the view up again after another
        // layout pass, so the tapped view is the one currently in the tree.
        ScreenText.await(list, "Paper Harbour");
        ScreenText.tapRow(ScreenText.await(list, "Paper Harbour"));
        // Making the shortcut involves work off the tapped click, so the looper is run until the
        // activity finishes; after 20 s the wait fails with "no answer".
        ScreenText.waitFor(list::isFinishing);

        // The result code tells the caller that a shortcut was made.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        ShortcutInfo shortcut = pinned().get(0);
        assertEquals("alb.201", shortcut.getId());
        assertEquals("Paper Harbour", shortcut.getShortLabel().toString());
        Intent opens = shortcut.getIntent();
        assertEquals(com.zentevio.SplashScreen.class.getName(), opens.getComponent().getClassName());
        assertEquals("launcherShortcut", opens.getStringExtra("rhapLauncher"));
        assertEquals("alb.201", opens.getStringExtra("rhapsody.contentId"));
        // The library box is left as the screen opens it, and the extra must be true; a false
        // default means a missing extra fails the test.
        assertTrue(opens.getBooleanExtra("rhapsody.isAutoPlay", false));
    }

    @Test
    public void typedTextNarrowsTheListToTheNamesItBegins() throws Exception {
        ShortcutsContentActivity list = open("albums");
        ScreenText.await(list, "Paper Harbour");
        // Keeps the last text that isn't the target; the assertion below requires at least one
        // such name, so the narrowing has something to remove.
        String other = null;
        for (String text : ScreenText.texts(list.findViewById(com.zentevio.R.id.content_list))) {
            if (!text.equals("Paper Harbour")) {
                other = text;
            }
        }
        assertNotNull(other);

        ((EditText) list.findViewById(com.zentevio.R.id.edittext_search)).setText("Pap");

        // Filtering happens after the text change, so the test waits until the list shows exactly
        // one text before checking the other name is gone.
        ScreenText.waitFor(() -> ScreenText.texts(list.findViewById(com.zentevio.R.id.content_list)).size() == 1);
        assertNull(ScreenText.withText(list.findViewById(com.zentevio.R.id.content_list), other));
    }

    @Test
    public void aPickedPlaylistWithoutTheBoxTickedOpensWithoutPlaying() throws Exception {
        ShortcutsContentActivity list = open("playlists");
        ScreenText.await(list, "Loud Drafts");

        ((android.widget.CheckBox) list.findViewById(com.zentevio.R.id.library_check)).setChecked(false);
        ScreenText.tapRow(ScreenText.await(list, "Loud Drafts"));
        ScreenText.waitFor(list::isFinishing);

        ShortcutInfo shortcut = pinned().get(0);
        assertEquals("mp.802", shortcut.getId());
        // A default of true means the test fails if the extra is missing, not only if it is true.
        assertEquals(false, shortcut.getIntent().getBooleanExtra("rhapsody.isAutoPlay", true));
    }

    @Test
    public void aPickedStationAlwaysPlaysAndItsListHasNoLibraryBox() throws Exception {
        // the service's station library asks for the member's password, which the app's own sign-in keeps
        server.signInAsAdaThroughTheApp();
        ShortcutsContentActivity list = open("stations");
        // The station list has no library box, so the lookup by its id gives null.
        assertNull(list.findViewById(com.zentevio.R.id.library_check));

        ScreenText.tapRow(ScreenText.await(list, "Indie Rock Radio"));
        ScreenText.waitFor(list::isFinishing);

        ShortcutInfo shortcut = pinned().get(0);
        assertEquals("sas.601", shortcut.getId());
        // With no box to untick, the station's shortcut must still auto-play.
        assertTrue(shortcut.getIntent().getBooleanExtra("rhapsody.isAutoPlay", false));
    }
}
