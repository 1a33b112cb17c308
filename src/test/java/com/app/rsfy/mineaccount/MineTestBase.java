/*
 * Helpers shared by the mine tab tests, on top of AppTestBase's fake server and waiting. The
 * WXAPIFactory shadow hands the app a dynamic IWXAPI proxy that records each sendReq request in
 * the static list sent. Every boolean method answers true and every other method answers null.
 * Other helpers build activities through their full setup, wait for a RecyclerView to reach an
 * exact row count, answer the image picker with PICTURE, and add or read rows of the server's
 * lists.
 */
package com.app.rsfy.mineaccount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Backend;

import com.app.AppTestBase;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the mine tab tests. The WeChat app is outside: what the app sends it is kept in WeChat.sent. */
@Config(shadows = MineTestBase.WeChat.class)
abstract class MineTestBase extends AppTestBase {

    /**
     * A relative path resolved against the working directory when the class loads, so the tests
     * must run from a directory that contains stubs/server/files.
     */
    static final File PICTURE = new File("stubs/server/files/avatar.png").getAbsoluteFile();

    @Implements(WXAPIFactory.class)
    public static class WeChat {
        static final List<BaseReq> sent = new ArrayList<>();

        @Implementation
        protected static IWXAPI createWXAPI(Context c, String appId, boolean check) {
            // Every IWXAPI call lands in this handler. A method returning primitive boolean gets
            // TRUE, because a null from a proxy for a primitive return throws a
            // NullPointerException on unboxing. So checks such as whether WeChat is installed
            // pass.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
                if (m.getName().equals("sendReq")) {
                    sent.add((BaseReq) a[0]);
                }
                return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });
        }

        @Implementation
        protected static IWXAPI createWXAPI(Context c, String appId) {
            // The check flag is passed on but the proxy ignores it, so both overloads give the
            // same kind of recording proxy.
            return createWXAPI(c, appId, false);
        }
    }

    static <T extends Activity> T open(Class<T> c) {
        // setup drives the activity through create, start, post-create, resume and visible, so its
        // views and first loads have begun when this returns.
        return Robolectric.buildActivity(c).setup().get();
    }

    /** The list once it shows the number of rows. */
    static RecyclerView list(View in, int id, int rows) {
        RecyclerView rv = in.findViewById(id);
        // Keeps waiting while the adapter is unset or holds any other count. A list that ends up
        // with more rows than expected never matches.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    static RecyclerView list(Activity a, int id, int rows) {
        // Searches the whole window from the decor view, not only the content layout.
        return list(a.getWindow().getDecorView(), id, rows);
    }

    /** Answers the picker the last tap opened with PICTURE. */
    static void pick(Activity a) {
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(PICTURE)));
    }

    void add(String list, String json) {
        // parseString is lenient, so the tests' unquoted keys and single-quoted values such as
        // {id:'3'} parse.
        server.list(list).add(JsonParser.parseString(json));
    }

    /** A field of the server's row whose key has the value. */
    String field(String list, String key, String value, String field) {
        return Backend.str(server.find(list, key, value), field);
    }
}
