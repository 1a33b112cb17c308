package com.app.rsfy.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.google.gson.JsonObject;

import java.time.Duration;

/** Helpers of the order tests: tabs and rows of lists. */
abstract class OrderTestBase extends AppTestBase {

    /** The list of the screen's tab that shows the status. */
    static RecyclerView tab(FragmentActivity ac, String status) {
        for (Fragment f : ac.getSupportFragmentManager().getFragments()) {
            if (status.equals(f.getArguments().getString("status"))) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_display01);
                waitFor(() -> rv.getAdapter() != null);
                return rv;
            }
        }
        throw new AssertionError("no tab " + status);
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
