/*
 * Opens rhap: links through RhapProtocolHandlerActivity with no stub server and a plain
 * Application, checking the activity each link starts and its extras. follow() builds the handler
 * with a VIEW intent, requires that it finish during setup and returns the next started intent, or
 * null when the link starts nothing. The help link test checks a setting and a toast instead,
 * idling the main looper first so the toast has been shown.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.playlistlounge.TagDetailsActivity;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appcontext.ContextHolder;

/**
 * An app link (rhap:) opens what it names: a post by its id, an app screen by its name, a web page named by an address as a
 * landing page, an app page named by a rhap: address on the web screen, a tag's playlists; a help
 * link applies its setting; the handler then closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RhapProtocolHandlerActivityTest {

    @Before
    public void setUp() {
        // With a plain Application in place, the context holder is given the application context
        // before any handler is built.
        ContextHolder.init(ApplicationProvider.getApplicationContext());
    }

    private Intent follow(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        RhapProtocolHandlerActivity handler = Robolectric.buildActivity(RhapProtocolHandlerActivity.class, intent).setup().get();
        assertTrue(handler.isFinishing());
        // Only the first started intent is returned; a link that starts nothing gives null.
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    @Test
    public void aPostLinkOpensThePost() {
        Intent opened = follow("rhap://open?id=Post.701");

        assertEquals(EditorialPostDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The post id reaches the extra lower-cased: Post.701 in the link becomes post.701.
        assertEquals("post.701", opened.getStringExtra("com.prirara.activity.EditorialPostDetailActivity.POST_ID"));
    }

    @Test
    public void aScreenLinkOpensThatScreen() {
        Intent opened = follow("rhap://open?screen=featured");

        assertEquals(EditorialPostsActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void anUpgradeLinkDoesNotOpenTheLinkAgain() {
        // The upgrade screen link is handled without starting any activity.
        assertNull(follow("rhap://open?screen=upgrade"));
    }

    @Test
    public void aWebAddressOpensAsALandingPage() {
        // The address is encoded so that its colon and slashes stay inside the single url value,
        // and the landing page receives it decoded as its data.
        Intent opened = follow("rhap://open?url=" + Uri.encode("http://localhost/offer"));

        assertEquals(RhapsodyLandingPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://localhost/offer", opened.getData().toString());
    }

    @Test
    public void aTagLinkOpensTheTagsPlaylists() {
        Intent opened = follow("rhap://open?tagid=tag.401&tagname=Chill");

        assertEquals(TagDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // Only the tag id extra is checked; the tag name is carried in the link as well.
        assertEquals("tag.401", opened.getStringExtra("tagId"));
    }

    @Test
    public void aHelpLinkAppliesItsSettingAndSaysSo() {
        // The setting starts false, so the test can see the help link turn it on.
        AppSettings.putBoolean("/Settings/ToggleDownloadOnWifiOnly", false);

        follow("rhap://open?helpLink=wifiDownloadsOnlyOn");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppSettings.getBoolean("/Settings/ToggleDownloadOnWifiOnly"));
        assertEquals(ApplicationProvider.getApplicationContext().getString(
                com.zentevio.R.string.settings_rhap_wifi_only_downloads_on_success_msg), ShadowToast.getTextOfLatestToast());
    }
}
