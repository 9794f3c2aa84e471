/*
 * Each test seeds the shared push inbox with records, opens InboxActivity and checks what it shows
 * or starts. Records come from message() or are added directly, and screens open through open() or
 * by following an opened-notification broadcast through the start screens. The inbox is taken from
 * the PushInboxManager singleton, so its records outlive a test. tearDown therefore destroys every
 * screen kept in opened before deleting every record, in that order.
 */
package com.zentevio.activity;

import static com.zentevio.activity.ScreenText.await;
import static com.zentevio.activity.ScreenText.awaitStarted;
import static com.zentevio.activity.ScreenText.tapRow;
import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.receivers.PushNotificationIntentReceiver;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import common.PushInboxManager;
import o.BasePushReceiver;
import o.InboxRecord;

/**
 * The inbox of the push service's messages: a push that announces a message goes through the start to
 * the inbox, which lists the messages with a body, newest first; a tapped message opens and counts as
 * read; an enriched message's button does what its template says (an album opens, a playlist plays,
 * a genre's page opens), or the message's own action where it has one; a plain message shows its body
 * as a page; a message deleted from its menu leaves the inbox. (The push SDK's inbox is a stand-in: the
 * tests hand it its messages.)
 */
@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Fetched once per test instance from the singleton; records added here stay until tearDown
     * deletes them.
     */
    private final PushInboxManager.Inbox inbox = PushInboxManager.getInstance().getInbox();

    @Before
    public void setUp() throws Exception {
        // Each test starts signed in; aFeaturedPlaylistsMessagePlaysThePlaylist signs in again as
        // the streaming member before adding its message.
        server.signInAsAda();
        // Marks the app as already launched, as the other screen tests do, so the first-launch
        // path isn't taken.
        AppSettings.setHasLaunched(true);
    }

    /** The inbox screens that the test opened. */
    private final java.util.List<ActivityController<InboxActivity>> opened = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        // Closed before their messages go: a screen left open would list them again in a later test's layout pass.
        for (ActivityController<InboxActivity> controller : opened) {
            // The controllers were set up to the resumed state, so pause, stop and destroy follow
            // the lifecycle order.
            controller.pause().stop().destroy();
        }
        // Emptying the shared inbox lets the next test start with only the records it adds.
        for (InboxRecord record : inbox.getAll()) {
            inbox.delete(record.getId());
        }
    }

    /**
     * With a null template the extras stay empty, making a plain message. For example,
     * message("m-album", "New album", …, "NEW_ALBUM_RELEASE", "alb.201", true) stores TEMPLATE_ID,
     * CONTENT_ID alb.201, CAMPAIGN_ID and SUBJECT "Subject of New album", which the album test
     * reads back, plus the action open → alb.201.
     */
    private InboxRecord message(String id, String title, String body, long sent, String template, String contentId,
                                boolean withAction) {
        Map<String, String> extras = new HashMap<>();
        if (template != null) {
            extras.put("TEMPLATE_ID", template);
            extras.put("CONTENT_ID", contentId);
            extras.put("CAMPAIGN_ID", "camp-1");
            extras.put("SUBJECT", "Subject of " + title);
        }
        Map<String, String> actions = new HashMap<>();
        if (withAction) {
            // Every caller that asks for an action also passes a template and a content id.
            actions.put("open", contentId);
        }
        InboxRecord record = new InboxRecord(id, title, body, sent, extras, actions);
        // Added before any screen opens, so the screen finds it on its first load.
        inbox.add(record);
        return record;
    }

    /**
     * A null id opens the list; otherwise createMessageIntent opens that message's detail. The
     * controller is kept for tearDown, and idling runs posted main-looper work so views are filled
     * before the caller reads them.
     */
    private InboxActivity open(String messageId) {
        Intent intent = messageId == null ? new Intent(app, InboxActivity.class)
                : InboxActivity.createMessageIntent(app, messageId);
        ActivityController<InboxActivity> controller = Robolectric.buildActivity(InboxActivity.class, intent).setup();
        this.opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void aPushedMessageOpensTheInboxWhereATappedMessageOpensAndIsRead() throws Exception {
        message("m-old", "Older news", "the older body", 1000L, null, null, false);
        message("m-new", "Newer news", "the newer body", 2000L, null, null, false);
        // Sent times 1000, 2000 and 3000 make m-empty the newest, but its empty body keeps it off
        // the list, so the adapter holds two rows.
        message("m-empty", "No body", "", 3000L, null, null, false);
        Bundle push = new Bundle();
        push.putString("ACTION", "message");
        push.putString("inboxMessageId", "m-new");
        // An explicit broadcast to the receiver with the opened-notification action, a push bundle
        // naming the message action and m-new, and notification id 7.
        app.sendBroadcast(new Intent(BasePushReceiver.ACTION_NOTIFICATION_OPENED).setClass(app, PushNotificationIntentReceiver.class)
                .putExtra(BasePushReceiver.EXTRA_PUSH, push).putExtra(BasePushReceiver.EXTRA_NOTIFICATION_ID, 7));
        shadowOf(Looper.getMainLooper()).idle();

        // follow opens each started screen through splash and start until it reaches one outside
        // the start, here the inbox.
        Intent opened = IntentRoutesTest.follow(shadowOf(app).getNextStartedActivity());
        assertEquals(InboxActivity.class.getName(), opened.getComponent().getClassName());
        // follow only returns the intent, so the test builds this screen itself and records it for
        // tearDown.
        ActivityController<InboxActivity> controller = Robolectric.buildActivity(InboxActivity.class, opened).setup();
        this.opened.add(controller);
        InboxActivity activity = controller.get();
        View newer = await(activity, "Newer news");
        assertNotNull(newer);
        // newest first; a message without a body isn't listed
        android.widget.ListView list = activity.findViewById(R.id.inbox_list);
        assertEquals(2, list.getAdapter().getCount());
        assertNull(ScreenText.withText(list, "No body"));
        // The row's grandparent holds the unread marker; m-new hasn't been opened yet, so it
        // shows.
        assertEquals(View.VISIBLE, ((View) newer.getParent().getParent()).findViewById(R.id.inbox_unread_marker).getVisibility());

        tapRow(newer);
        waitFor(() -> activity.findViewById(R.id.inbox_detail_backup_root_view) != null);
        assertTrue(inbox.find("m-new").isRead());
        assertFalse(inbox.find("m-old").isRead());
        // a plain message (no template) shows its body as a page
        WebView page = (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.inbox_detail_backup_root_view)).getChildAt(0);
        assertEquals("the newer body", shadowOf(page).getLastLoadDataWithBaseURL().data);

        // Back returns from the detail to the list, where the now-read row hides its marker.
        activity.onBackPressed();
        View row = await(activity, "Newer news");
        assertEquals(View.GONE, ((View) row.getParent().getParent()).findViewById(R.id.inbox_unread_marker).getVisibility());
    }

    @Test
    public void anEnrichedMessagesButtonDoesWhatItsTemplateSays() throws Exception {
        message("m-album", "New album", "body", 1000L, "NEW_ALBUM_RELEASE", "alb.201", true);
        message("m-genre", "Genre picks", "body", 1000L, "GENRE_NEW_RELEASES", "g.2200", true);

        InboxActivity album = open("m-album");
        TextView button = album.findViewById(R.id.buttonMessage);
        assertEquals(album.getString(R.string.check), button.getText().toString());
        assertEquals("Subject of New album", ((TextView) album.findViewById(R.id.inbox_item_subject)).getText().toString());
        button.performClick();
        Intent albumPage = awaitStarted(album);
        assertEquals(AlbumActivity.class.getName(), albumPage.getComponent().getClassName());
        // Lower-casing compares the id regardless of the case the screen passes on.
        assertEquals("alb.201", albumPage.getStringExtra("com.prirara.activity.AlbumActivity.ALBUM_ID").toLowerCase());

        InboxActivity genre = open("m-genre");
        TextView genreButton = genre.findViewById(R.id.buttonMessage);
        assertEquals(genre.getString(R.string.view), genreButton.getText().toString());
        // a genre's message has no content link
        assertEquals(View.GONE, genre.findViewById(R.id.button).getVisibility());
        genreButton.performClick();
        Intent genrePage = awaitStarted(genre);
        assertEquals(GenreAlbumsPagerActivity.class.getName(), genrePage.getComponent().getClassName());
    }

    @Test
    public void anOpenedMessageShowsTheDayItWasSent() throws Exception {
        // 400 days is 34,560,000,000 ms, beyond int range; the 400L keeps the product long.
        long sent = 400L * 24 * 3600 * 1000;
        message("m-dated", "Dated news", "body", sent, "NEW_ALBUM_RELEASE", "alb.201", true);

        InboxActivity activity = open("m-dated");
        // The expected text uses the default locale's medium date format, so the test holds in any
        // locale.
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(new java.util.Date(sent)),
                ((TextView) activity.findViewById(R.id.inbox_item_timestamp)).getText().toString());
    }

    @Test
    public void aMessagesOwnButtonActionComesBeforeItsTemplate() throws Exception {
        Map<String, String> extras = new HashMap<>();
        extras.put("TEMPLATE_ID", "SETTINGS");
        extras.put("BUTTON_ACTION", "rhap://open?screen=settings");
        extras.put("BUTTON_TEXT", "Open it");
        // Added directly because message() sets no BUTTON_ACTION or BUTTON_TEXT extras. The
        // SETTINGS template with its own button action lets the test show that the action wins.
        inbox.add(new InboxRecord("m-action", "Settings news", "body", 1000L, extras, java.util.Collections.singletonMap("open", "settings")));

        InboxActivity activity = open("m-action");
        TextView button = activity.findViewById(R.id.buttonMessage);
        assertEquals("Open it", button.getText().toString());
        button.performClick();

        Intent link = awaitStarted(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("rhap://open?screen=settings", link.getDataString());
    }

    @Test
    public void aFeaturedPlaylistsMessagePlaysThePlaylist() throws Exception {
        server.signInAsAdaStreaming();
        message("m-playlist", "Featured", "body", 1000L, "FEATURED_PLAYLIST", "pp.501", true);

        InboxActivity activity = open("m-playlist");
        TextView button = activity.findViewById(R.id.buttonMessage);
        assertEquals(activity.getString(R.string.subscribe), button.getText().toString());
        button.performClick();

        // Playback starts asynchronously. The null check comes first so the type check never reads
        // a missing play context.
        waitFor(() -> DependenciesManager.get().getPlayer().getPlayContext() != null
                && DependenciesManager.get().getPlayer().getPlayContext().getType() == PlayContext.Type.PLAYLIST);
        assertEquals("pp.501", DependenciesManager.get().getPlayer().getPlayContext().getContentId().toLowerCase());
    }

    @Test
    public void aMessageDeletedFromItsMenuLeavesTheInbox() throws Exception {
        message("m-1", "Only news", "the body", 1000L, null, null, false);
        InboxActivity activity = open("m-1");
        assertNotNull(activity.findViewById(R.id.inbox_detail_backup_root_view));

        shadowOf(activity).clickMenuItem(R.id.delete_menu_item);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu click only shows a confirmation dialog; its positive button does the delete,
        // and the idle after it lets the list refresh.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(inbox.find("m-1"));
        // With its only record gone, the list shows its empty text.
        assertNotNull(await(activity, activity.getString(R.string.inbox_list_empty)));
    }
}
