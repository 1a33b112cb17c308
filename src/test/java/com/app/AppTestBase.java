package com.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.Backend;

import com.app.store.Store;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Tests run the app under Robolectric against the backend replacement on this machine (the build
 * gives its port as rsfy.port and points the app at it through rsfy.address); each test starts
 * from the seed data.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    protected Backend server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start(Integer.getInteger("rsfy.port"));
        server.reset();
    }

    /** Signs in as the seed user 1 (13800000001), with the session the server seeds for it. */
    protected static void logIn() {
        Context app = RuntimeEnvironment.getApplication();
        Store.setUserCustId(app, "1");
        Store.setLoginSole(app, "seed-session-1");
        Store.setUserPhone(app, "13800000001");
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
