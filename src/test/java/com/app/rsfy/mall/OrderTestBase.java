package com.app.rsfy.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.AppTestBase;
import com.app.network.HttpErrorInfo;
import com.app.network.HttpTaskUtils;
import com.app.network.IHttpCallback;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.TreeMap;

/** Helpers of the order tests: requests through the app's own path, rows of lists, opened screens. */
abstract class OrderTestBase extends AppTestBase {

    /** The request as the app sends it: its converted result, or the HttpErrorInfo it failed with. */
    static Object call(String key, String... kv) {
        TreeMap<String, String> params = new TreeMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        Object[] out = new Object[1];
        HttpTaskUtils.getData(key, params, null, 0, new IHttpCallback() {
            public void onResponsSuccess(int flag, Object data) {
                out[0] = data;
            }

            public void onResponsFailed(int flag, HttpErrorInfo e) {
                out[0] = e;
            }

            public void onResponsFinished(int flag) {
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    static String refusal(Object reply) {
        return ((HttpErrorInfo) reply).msg;
    }

    JsonObject order(String orderno) {
        return server.find("orders", "orderno", orderno);
    }

    /** The laid out row of the list whose view id shows the text, once it is there (scrolled to). */
    static View row(RecyclerView rv, int id, String text) {
        View[] found = new View[1];
        int[] next = {0};
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (text.equals(text(rv.getChildAt(i), id))) {
                    found[0] = rv.getChildAt(i);
                }
            }
            if (found[0] == null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                rv.scrollToPosition(next[0]++ % rv.getAdapter().getItemCount());
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
