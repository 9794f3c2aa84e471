/*
 * Tests the hearing test and the EarPrint manager under Robolectric, with storage replaced by
 * in-memory stubs. The first test answers every tone until the hearing test reports it has
 * finished, then saves, selects and deletes the resulting profile. The second test checks that
 * registering another user clears the selection. The third checks that no profile is saved when
 * the manager has no user.
 */
package com.torderia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class OmeHearingTestTest {

    /** Keeps the EarPrints in memory, as an app's storage would keep them on disk. */
    static class MemoryEarPrintManager extends OmeEarPrintManager {
        /**
         * Counts calls of the profile-changed listener that the constructor installs.
         */
        int changes;

        MemoryEarPrintManager(String userId) {
            super("key", userId, null);
            mOnProfileChangedListener = manager -> changes++;
        }

        /**
         * Each storage hook reports success without writing anything, and loading returns an empty
         * list.
         */
        @Override protected boolean profileStorageSaveNew(OmeEarPrint newEarPrint) { return true; }
        @Override protected boolean profileStorageDelete(OmeEarPrint ep) { return true; }
        @Override protected boolean profileStorageDeleteAll() { return true; }
        @Override protected List<OmeEarPrint> profileStorageLoadAll() { return new ArrayList<>(); }
    }

    @Test
    public void hearingTestRunsBothEarsAndItsProfileIsSavedSelectedAndDeleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<OmeHearingTestState> steps = new ArrayList<>();
        boolean[] finished = {false};
        OmeHearingTest test = new OmeHearingTest(activity, steps::add, () -> finished[0] = true);

        test.startTest();
        while (!finished[0] && steps.size() < 100) test.heardIt();

        assertTrue(finished[0]);
        // The test starts on the right ear and its last recorded step is on the left.
        assertEquals(OmeHearingTest.CHANNEL_RIGHT, steps.get(0).current_channel);
        assertEquals(OmeHearingTest.CHANNEL_LEFT, steps.get(steps.size() - 1).current_channel);

        MemoryEarPrintManager manager = new MemoryEarPrintManager("user-1");
        OmeEarPrint earPrint = test.saveCurrentProfile(manager, "Mine");
        assertNotNull(earPrint);
        assertTrue(earPrint.getProfileBuffer().length > 0);
        assertTrue(manager.selectEarPrint("Mine"));
        assertTrue(manager.isEarPrintSelected());

        int changesBefore = manager.changes;
        // Deleting the selected EarPrint must clear the selection and call the change listener
        // exactly once.
        assertTrue(manager.deleteEarPrint(earPrint));
        assertFalse(manager.isEarPrintSelected());
        assertEquals(changesBefore + 1, manager.changes);
        // Once the EarPrint is gone, selecting it by name fails.
        assertFalse(manager.selectEarPrint("Mine"));
    }

    @Test
    public void registeringAnotherUserDropsTheEarPrintSelectedBefore() {
        MemoryEarPrintManager manager = new MemoryEarPrintManager("user-1");
        // The EarPrint goes straight into the manager's list rather than through the save path.
        manager.mEarPrints.add(new OmeEarPrint("Mine", new byte[]{1}));
        assertTrue(manager.selectEarPrint("Mine"));

        manager.registerUser("user-2");
        assertFalse(manager.isEarPrintSelected());
    }

    @Test
    public void profileIsNotSavedWithoutUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OmeHearingTest test = new OmeHearingTest(activity);
        // With a null user id, saving returns null.
        assertNull(test.saveCurrentProfile(new MemoryEarPrintManager(null), "Nobody's"));
    }
}
