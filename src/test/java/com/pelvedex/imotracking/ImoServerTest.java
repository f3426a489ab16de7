package com.pelvedex.imotracking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import imoserver.ImoServer;

/** Runs the stand-in ad server of stubs/imo-server on the port of the app's settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class ImoServerTest {

    /**
     * Static, so one server is shared by the tests of a class: started by the first and stopped
     * after the last.
     */
    protected static ImoServer server;

    @Before
    public void startServer() throws Exception {
        // The port is taken from the server URL, which is read only after init.
        ImoTrackingSdk.init(RuntimeEnvironment.getApplication());
        if (server == null) {
            server = ImoServer.start(Uri.parse(ImoTrackingSdk.getServerUrl()).getPort(), Paths.get("stubs/imo-server"));
        }
        // Cleared before each test, so counts see only this test's requests.
        server.received.clear();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** Lets the main looper's clock and real time run until the condition holds, 5 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 steps of 50 ms, so 5 s of real and looper time; the assertion below fails
        // the test if the condition never holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
