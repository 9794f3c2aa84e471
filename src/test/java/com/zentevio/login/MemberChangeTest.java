/*
 * Robolectric tests check that the Room library cache is emptied when a different member signs in
 * after a sign-out, and kept when the same member signs in again. Before each test, the static
 * field in DependenciesManager is set to null. Each test then runs one helper: Ada signs in, one
 * album is saved, she signs out, the given member signs in, and the helper polls the cache.
 * Sign-in reports its result through a callback, so signIn idles the main looper and sleeps until
 * that callback has fired.
 */
package com.zentevio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Album;
import com.zentevio.mymusic.data.db.LibraryDatabase;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another member signing in on the device: the previous member's cached library goes. */
@RunWith(RobolectricTestRunner.class)
public class MemberChangeTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = ApplicationProvider.getApplicationContext();

    /** A new app process: no login manager or library left from an earlier test of the same JVM. */
    @Before
    public void newProcess() throws Exception {
        // The field is static, so the null receiver in set(null, null) is enough; setAccessible
        // allows the write whatever the field's access modifier is.
        java.lang.reflect.Field dependencies = DependenciesManager.class.getDeclaredField("dependencies");
        dependencies.setAccessible(true);
        dependencies.set(null, null);
    }

    private void signIn(String username, String password) throws InterruptedException {
        AtomicReference<LoginManager.SigninCallback.SigninResult> result = new AtomicReference<>();
        DependenciesManager.get().getLoginManager().loginWithoutDialogs(app, username, password, null, true,
                (outcome, message) -> result.set(outcome));
        // This waits at most 200 × 50 ms, about ten seconds. Idling the main looper lets callbacks
        // posted there run; if none arrives, result stays null and the assertion below fails.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(LoginManager.SigninCallback.SigninResult.Ok, result.get());
    }

    /** Ada signs in, an album is cached for her, she signs out, and the given member signs in. */
    private LibraryDatabase cacheForAdaThenSignIn(String username, String password) throws Exception {
        // The test opens this database itself and closes it at the end of each test.
        LibraryDatabase cache = Room.databaseBuilder(app, LibraryDatabase.class, "library.db").build();
        signIn("ada@example.org", "harbour-lantern-7");
        // blockingGet waits until the save has finished, so the album is stored before sign-out
        // begins.
        cache.saveAlbums(Collections.singletonList(new Album("Alb.1", "Harbour", null, null, "Art.1", "Ada", 0, null, 0)))
                .blockingGet();
        DependenciesManager.get().getLoginManager().signOut(app);
        shadowOf(Looper.getMainLooper()).idle();
        // This confirms that signing out alone keeps the cache, so any emptying seen later comes
        // from the second sign-in.
        assertTrue(cache.hasAlbums().blockingGet());
        signIn(username, password);
        // The emptying may not happen at once, so this polls up to 40 × 50 ms, about two seconds.
        // When the same member signs in, the cache stays full and the loop runs its whole length.
        for (int i = 0; i < 40 && cache.hasAlbums().blockingGet(); i++) {
            Thread.sleep(50);
        }
        return cache;
    }

    @Test
    public void anotherMembersSignInEmptiesTheLibraryCache() throws Exception {
        LibraryDatabase cache = cacheForAdaThenSignIn("ben@example.org", "synth-walk-42");
        assertFalse(cache.hasAlbums().blockingGet());
        cache.close();
    }

    @Test
    public void theSameMemberSigningInAgainKeepsIt() throws Exception {
        LibraryDatabase cache = cacheForAdaThenSignIn("ada@example.org", "harbour-lantern-7");
        assertTrue(cache.hasAlbums().blockingGet());
        cache.close();
    }
}
