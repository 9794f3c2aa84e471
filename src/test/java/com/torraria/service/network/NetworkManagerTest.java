/*
 * Checks device registration and audio session validation against the stub server, calling each
 * Kotlin suspending function from Java. The rule and the sign-in before each test make every call
 * run for a signed-in member. run hands each call the continuation of a blocking coroutine and
 * returns its result, and rethrow lets a checked failure leave the lambda unchanged so each test
 * can catch it by its own type.
 */
package com.torraria.service.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torraria.service.network.types.v3.session.AudioSessionValidation;
import com.torraria.service.network.types.v3.session.PlaybackSession;
import com.torraria.service.network.types.v3.session.PlaybackSessionResponse;
import com.zentevio.activity.StubServerRule;
import com.zentevio.device.DeviceInfo;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.napi.UserProfileRepository;
import com.zentevio.napi.exception.MaxDevicesRegisteredException;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.HttpException;

/** The Retrofit APIs that NetworkManager makes, for the signed-in member, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        server.signIn("ben@example.org", "synth-walk-42");
    }

    /** A call of a suspending function from Java: it takes the continuation. */
    private interface Suspended {
        /**
         * A Kotlin suspending function called from Java takes its Continuation as the last
         * argument, so each lambda passes on the continuation it is given.
         */
        Object call(Continuation<Object> continuation) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T run(Suspended call) throws Exception {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> {
            try {
                return call.call((Continuation<Object>) continuation);
            } catch (Exception e) {
                // The block cannot declare checked exceptions, so the exception is thrown through
                // rethrow instead of being wrapped, and runBlocking passes it on to whoever called
                // run.
                throw NetworkManagerTest.<RuntimeException>rethrow(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <E extends Exception> E rethrow(Exception e) throws E {
        // E is erased, so this cast checks nothing and the original exception is thrown as it is,
        // whether checked or not.
        throw (E) e;
    }

    @Test
    public void aFourthDeviceIsRefusedAsMaxDevices() throws Exception {
        UserProfileRepository repository = ServiceRegistry.getUserProfileRepository();
        for (int device = 0; device < 3; device++) {
            // The stored device id is cleared before each DeviceInfo is built, and the test
            // expects each of the three registrations to count as a new device and return true.
            AppSettings.remove("/Device/DeviceId");
            DeviceInfo info = new DeviceInfo();
            assertTrue(NetworkManagerTest.<Boolean>run(continuation -> repository.registerDevice(info, continuation)));
        }
        AppSettings.remove("/Device/DeviceId");
        DeviceInfo fourth = new DeviceInfo();
        try {
            run(continuation -> repository.registerDevice(fourth, continuation));
            // fail throws an AssertionError, which is not an Exception, so it skips the catch
            // below and fails the test.
            fail("a fourth device was registered");
        } catch (Exception expected) {
            assertTrue(expected instanceof MaxDevicesRegisteredException);
        }
    }

    @Test
    public void aSessionOpensForRadioAndOnDemandIsRefused() throws Exception {
        PlaybackSession radio = NetworkManagerTest.<PlaybackSessionResponse>run(continuation -> NetworkManager.getInstance().getApiClient().validateAudioSession(
                new AudioSessionValidation(null, "tra.301", "device", "sas.603", 16, 44100, "AAC"), continuation)).getSession();
        assertTrue(radio.getValid());
        // The second call passes the first session's id with another track, and it must get the
        // same session back rather than a new one.
        PlaybackSession again = NetworkManagerTest.<PlaybackSessionResponse>run(continuation -> NetworkManager.getInstance().getApiClient().validateAudioSession(
                new AudioSessionValidation(radio.getId(), "tra.302", "device", "sas.603", 16, 44100, "AAC"), continuation)).getSession();
        assertEquals(radio.getId(), again.getId());

        try {
            run(continuation -> NetworkManager.getInstance().getApiClient().validateAudioSession(
                    new AudioSessionValidation(null, "tra.301", "device", "alb.201", 16, 44100, "AAC"), continuation));
            fail("an on-demand stream opened a session");
        } catch (Exception expected) {
            // Any exception other than an HttpException fails here with a ClassCastException; an
            // HttpException passes only with status 403.
            assertEquals(403, ((HttpException) expected).code());
        }
        assertFalse(radio.getId().isEmpty());
    }
}
