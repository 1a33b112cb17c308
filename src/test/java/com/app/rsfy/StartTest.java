package com.app.rsfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.rsfy.lead.WelComeAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunAcceptsPrivacyThenTabsSwitchPages() {
        WelComeAc welcome = Robolectric.buildActivity(WelComeAc.class).setup().get();
        android.app.Dialog privacy = ShadowDialog.getLatestDialog();
        ((CheckBox) privacy.findViewById(R.id.checkbox_id)).setChecked(true);
        privacy.findViewById(R.id.btn_enter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.vPager);
        main.findViewById(R.id.rd3).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.rd4).performClick();
        assertEquals(3, pager.getCurrentItem());
    }
}
