package com.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Tests run the app under Robolectric against the backend replacement on this machine (the build
 * gives its port as rsfy.port and points the app at it through rsfy.address); each test starts
 * from the seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start(Integer.getInteger("rsfy.port"));
        server.reset();
    }

    /** Runs the main looper, where Volley delivers the answers, until the condition holds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
