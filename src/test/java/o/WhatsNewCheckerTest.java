/*
 * Checks when WhatsNewChecker reports the screen as due: before it is shown, after
 * WhatsNewSettings records it as shown, and after the target version changes.
 */
package o;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appcontext.ContextHolder;
import whatsnew.WhatsNewSettings;

/** "What's new" is due until its screen has been shown, once per target version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WhatsNewCheckerTest {

    @Test
    public void dueUntilShownThenDueAgainForANewTargetVersion() {
        Context context = ApplicationProvider.getApplicationContext();
        // ContextHolder is initialised before any setting is read.
        ContextHolder.init(context);

        assertTrue(WhatsNewChecker.shouldShowWhatsNew(context));
        WhatsNewSettings.setShown(true);
        assertFalse(WhatsNewChecker.shouldShowWhatsNew(context));

        // Overriding the target to "99.0" gives a new target version, so the screen is due again
        // although it was shown.
        WhatsNewSettings.WhatsNewTargetStore.setOverride("99.0");
        assertTrue(WhatsNewChecker.shouldShowWhatsNew(context));
    }
}
