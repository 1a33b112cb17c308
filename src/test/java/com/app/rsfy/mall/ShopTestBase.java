package com.app.rsfy.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.app.AppTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Helpers of the mall tests: rows of lists, pulls, and the screen a tap opened. */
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

    /** The server's reply to a call of the url as the seed user ("k=v&..." parameters). */
    JsonObject call(String url, String params) throws Exception {
        URL u = new URL(server.address() + url + "?custid=1&loginSole=seed-session-1&" + params);
        try (InputStream in = u.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

}
