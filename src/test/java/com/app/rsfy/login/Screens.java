package com.app.rsfy.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the account screens: type, tap, follow to the next screen. */
public class Screens {

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the view and waits for the toast. */
    public static void clickForToast(Activity a, int id, String text) {
        ShadowToast.reset();
        click(a, id);
        AppTestBase.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen the intent names, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Waits for the next screen the app starts, which must be of the class given. */
    public static Intent started(Class<? extends Activity> c) {
        Intent[] started = new Intent[1];
        AppTestBase.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(c.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The next screen the app starts, created and shown. */
    public static <T extends Activity> T next(Class<T> c) throws ClassNotFoundException {
        return open(started(c));
    }
}
