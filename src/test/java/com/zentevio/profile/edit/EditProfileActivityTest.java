/*
 * Tests the profile editor against the stub server. Each test first signs in as Ada and loads her
 * own profile through the profile service, so that the editor's intent carries it. Edits are made
 * on the screen's views and the save option is invoked directly. The outcome is then read from the
 * app's current profile, from a field error, or from the profile the finishing editor returns in
 * its result intent. The idle helper runs the main looper and sleeps until a condition holds,
 * because the service answers arrive asynchronously.
 */
package com.zentevio.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.login.LoginActions;
import com.zentevio.napi.ServiceRegistry;
import com.torraria.service.network.types.user.ProfileMetadata;
import com.zentevio.profile.Profile;
import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.profile.details.MyProfileActivity;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile editor: a saved name reaches the service and the app's own profile; a taken screen name is flagged; hiding the
 * profile asks first; the own hidden profile's notice opens it, and showing the profile again with a new photo from the
 * camera reaches the service.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Ada's own profile as the service answers it, once she is signed in. */
    private Profile signInAndLoadOwnProfile() throws Exception {
        // Signing in comes first because loadProfile takes no member and loads the signed-in
        // member's own profile.
        server.signInAsAda();
        List<Profile> mine = new ArrayList<>();
        // The subscriber runs later, so the answer is collected into a list and idle waits until
        // the list holds it.
        ServiceRegistry.getProfileService().loadProfile().subscribe(mine::add);
        idle(() -> !mine.isEmpty());
        return mine.get(0);
    }

    @Test
    public void savingANewNameStoresItAndATakenScreenNameIsFlaggedOnItsField() throws Exception {
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class,
                EditProfileActivity.createIntent(RuntimeEnvironment.getApplication(), signInAndLoadOwnProfile(), false)).setup().get();
        ((EditText) activity.findViewById(R.id.real_name)).setText("Ada L. Lind");
        // Calls the options handler with a menu item carrying the save id, as a tap on the save
        // action would.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.option_save));
        // A successful save shows in LoginActions' current profile once the service has answered.
        idle(() -> "Ada L. Lind".equals(LoginActions.getCurrentProfile().profileMetadata.realName));

        EditText screenName = activity.findViewById(R.id.screen_name);
        screenName.setText("cara_c");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.option_save));
        // The service refuses cara_c as taken, so the field gets an error and the current profile
        // keeps ada_listens.
        idle(() -> screenName.getError() != null);
        assertEquals("ada_listens", LoginActions.getCurrentProfile().getScreenName());
    }

    @Test
    public void hidingTheProfileAsksFirstAndIsSavedOnceConfirmed() throws Exception {
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class,
                EditProfileActivity.createIntent(RuntimeEnvironment.getApplication(), signInAndLoadOwnProfile(), false)).setup().get();
        SwitchCompat hide = activity.findViewById(R.id.visibility_switch);

        // Turning the switch on opens a confirmation dialog; its negative button cancels, and the
        // switch goes back to off.
        hide.setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The looper is run so that work posted by the button click finishes before the switch is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hide.isChecked());

        hide.setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.option_save));
        idle(activity::isFinishing);
        // The finishing editor returns the saved profile under the profile extra of its result.
        Profile saved = shadowOf(activity).getResultIntent().getParcelableExtra("profile");
        assertFalse(saved.profileMetadata.isVisible());
    }

    @Test
    public void theHiddenProfilesNoticeOpensTheEditorThatShowsItAgainWithANewPhoto() throws Exception {
        Profile mine = signInAndLoadOwnProfile();
        // Kept so the check at the end can show that the new photo raises the avatar version by
        // exactly one.
        long avatarVersion = mine.profileMetadata.avatarVersion;
        ProfileMetadata hidden = mine.profileMetadata.copy();
        hidden.setVisible(false);
        List<Boolean> saved = new ArrayList<>();
        // Hides the profile through the service first, so the own profile screen opens in its
        // hidden state with the notice shown.
        ServiceRegistry.getProfileService().updateProfileMetadata(hidden).subscribe(() -> saved.add(true));
        idle(() -> !saved.isEmpty());

        BaseProfileActivity own = Robolectric.buildActivity(MyProfileActivity.class, BaseProfileActivity.createIntentForGuid(
                RuntimeEnvironment.getApplication(), mine.getGuid())).setup().get();
        idle(() -> own.profile != null);
        // the notice carries the numeric id that the screen binds, which its type byte makes a menu id
        View notice = own.findViewById(R.menu.private_profile_section);
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(own).getNextStartedActivity()).setup().get();

        SwitchCompat hide = editor.findViewById(R.id.visibility_switch);
        // The editor opens with the hide switch on, matching the hidden profile it was given.
        assertTrue(hide.isChecked());
        hide.setChecked(false);
        editor.findViewById(R.id.profile_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        // The take-photo choice starts the camera for a result, and the test answers it with an 8
        // by 8 bitmap in the data extra.
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // the picked photo is kept in a file of the cache until the save uploads it
        idle(() -> {
            // Only files named img_ in the external cache are counted; exactly one non-empty file
            // shows the bitmap was written before the save.
            java.io.File[] kept = editor.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("img_"));
            return kept != null && kept.length == 1 && kept[0].length() > 0;
        });
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.option_save));
        idle(editor::isFinishing);

        Profile result = shadowOf(editor).getResultIntent().getParcelableExtra("profile");
        assertTrue(result.profileMetadata.isVisible());
        // The save uploads the photo once, so the version rises by one: for example, 3 before
        // becomes 4 in the returned profile.
        assertEquals(avatarVersion + 1, result.profileMetadata.avatarVersion);
    }

    /**
     * Polls for up to ten seconds; each round runs 100 ms of main-looper time and then sleeps 20
     * ms of real time, so answers from other threads can arrive.
     */
    private static void idle(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Fails with no answer when the deadline passed without the condition holding.
        assertTrue("no answer", condition.getAsBoolean());
    }
}
