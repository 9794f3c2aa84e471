package com.zentevio.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.login.LoginActions;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.profile.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The profile editor: a saved name reaches the service and the app's own profile; a taken screen name is flagged. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void savingANewNameStoresItAndATakenScreenNameIsFlaggedOnItsField() throws Exception {
        server.signInAsAda();
        List<Profile> mine = new ArrayList<>();
        ServiceRegistry.getProfileService().loadProfile().subscribe(mine::add);
        idle(() -> !mine.isEmpty());

        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class,
                EditProfileActivity.createIntent(RuntimeEnvironment.getApplication(), mine.get(0), false)).setup().get();
        ((EditText) activity.findViewById(R.id.real_name)).setText("Ada L. Lind");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.option_save));
        idle(() -> "Ada L. Lind".equals(LoginActions.getCurrentProfile().profileMetadata.realName));

        EditText screenName = activity.findViewById(R.id.screen_name);
        screenName.setText("cara_c");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.option_save));
        idle(() -> screenName.getError() != null);
        assertEquals("ada_listens", LoginActions.getCurrentProfile().getScreenName());
    }

    private static void idle(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("no answer", condition.getAsBoolean());
    }
}
