/*
 * Robolectric tests of the welcome screen and the guide. The first-run flag First_Code in SPUtil
 * decides the path: when it is unset, WelComeAc shows the privacy dialog; when it is set, the
 * screen waits and then starts MainActivity. Looper time is advanced with idle, so delayed starts
 * can be checked at exact points, while the back test sleeps real time.
 */
package com.app.rsfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.rsfy.lead.GuideActivity;
import com.app.rsfy.lead.WelComeAc;
import com.app.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start: splash, first-run privacy, later runs, the guide. */
public class StartTest extends AppTestBase {

    static void idle(long ms) {
        // Runs every main-looper task due within ms of simulated time, so posted delays can be
        // checked without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void firstRunAcceptsPrivacyThenTabsSwitchPages() {
        WelComeAc welcome = Robolectric.buildActivity(WelComeAc.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.btn_enter).performClick();
        // Enter with the box unchecked is refused with a toast.
        assertEquals("请勾选隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) privacy.findViewById(R.id.checkbox_id)).setChecked(true);
        privacy.findViewById(R.id.btn_enter).performClick();
        // The 50 ms idle lets any posted start run before the started intent is read.
        idle(50);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Accepting stores the first-run flag, so later runs skip the dialog.
        assertTrue((boolean) SPUtil.get(welcome, "First_Code", false));

        // Built from the intent the welcome screen started, so the main screen gets the same
        // extras it would in use.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.vPager);
        main.findViewById(R.id.rd3).performClick();
        // rd3 and rd4 select pages 2 and 3 of the main pager.
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.rd4).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void privacyPhrasesOpenTheirPagesAndExitCloses() {
        WelComeAc welcome = Robolectric.buildActivity(WelComeAc.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView tips = privacy.findViewById(R.id.tv_privacy_tips);
        // The clickable phrases are taken from the tips text in order; index 1 is the one that
        // opens the agreement page checked below.
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        links[1].onClick(tips);
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.main_title_name)).getText().toString());
        assertEquals("http://m.appsite.example/agreement/register.html",
                shadowOf((WebView) page.findViewById(R.id.wv_load)).getLastLoadedUrl());

        privacy.findViewById(R.id.btn_exit).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(privacy.isShowing());
        // Exit starts no screen and leaves the first-run flag unset, so the dialog comes back on
        // the next run.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse((boolean) SPUtil.get(welcome, "First_Code", false));
    }

    @Test
    public void laterRunsWaitThreeSecondsAndCarryTheLinkOn() {
        // With the flag already set, the privacy dialog is skipped.
        SPUtil.put(RuntimeEnvironment.getApplication(), "First_Code", true);
        Uri link = Uri.parse("rsfy://malldetail?productid=5");
        WelComeAc welcome = Robolectric.buildActivity(WelComeAc.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // At 2900 ms nothing has started; 100 ms more reaches 3000 ms, when the main screen is
        // started.
        idle(2900);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        idle(100);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The deep link Uri is passed on unchanged as the started intent's data.
        assertEquals(link, next.getData());
    }

    @Test
    public void twoBacksWithinTwoSecondsExit() throws InterruptedException {
        SPUtil.put(RuntimeEnvironment.getApplication(), "First_Code", true);
        WelComeAc welcome = Robolectric.buildActivity(WelComeAc.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Real time is slept, not looper time, so the second back falls outside the two-second
        // window and only shows the toast again; the third back, right after it, exits.
        Thread.sleep(2100);
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(welcome.isFinishing());
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void guidePagesItsImagesAndTheLastEntersTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vPager);
        assertEquals(3, pager.getAdapter().getCount());
        // A tap on the first page starts nothing.
        tap(pager);
        assertNull(shadowOf(guide).getNextStartedActivity());
        pager.setCurrentItem(2);
        tap(pager);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    static void tap(ViewPager pager) {
        // A down and an up at the same point 50 ms apart make a tap rather than a swipe for the
        // pager.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
