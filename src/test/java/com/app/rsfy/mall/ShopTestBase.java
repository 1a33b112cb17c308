package com.app.rsfy.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.app.AppTestBase;

import java.time.Duration;

/** Helpers of the mall tests: taps and pager scrolls. */
abstract class ShopTestBase extends AppTestBase {

    /** A tap, and what it posts run. */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a pager's smooth scroll run to its end, as its frames are drawn while time passes. */
    static void settle(View pager) {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
    }
}
