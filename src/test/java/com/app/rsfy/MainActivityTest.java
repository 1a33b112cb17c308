/*
 * Robolectric tests of MainActivity against the seeded backend. Each test builds a fresh activity,
 * first changing server rows or shadow state when the scenario needs it. It then checks pages,
 * dialogs, the mine tab icon or started intents. dialog and badge read state through Robolectric
 * shadows, and waitFor lets the main looper deliver network answers before each check.
 */
package com.app.rsfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The main screen: tabs, the choose extra, the mine badge, two backs, the update. */
public class MainActivityTest extends AppTestBase {

    static MainActivity main() {
        // setup drives create, start, resume and visible, so the returned screen is showing and
        // its tabs can be clicked.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The showing dialog with this title, or null. */
    static Dialog dialog(String title) {
        // Every dialog ever shown is scanned, so the isShowing check skips an older, dismissed one
        // with the same title.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.tvTitle);
            if (d.isShowing() && t != null && title.contentEquals(t.getText())) {
                return d;
            }
        }
        return null;
    }

    static int badge(MainActivity main) {
        // Index 1 of the compound drawables is the top one, the tab icon; its shadow tells which
        // drawable resource it was made from.
        return shadowOf(((TextView) main.findViewById(R.id.rd4)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void chooseExtraPicksATabAndHomeTabReturnsToTraining() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = c.get().findViewById(R.id.vPager);
        // newIntent delivers the intent through onNewIntent on the live activity; the tab index
        // comes as a string extra.
        c.newIntent(new Intent().putExtra("choose", "2"));
        assertEquals(2, pager.getCurrentItem());
        c.newIntent(new Intent().putExtra("choose", "0"));
        assertEquals(0, pager.getCurrentItem());
        ViewPager home = c.get().findViewById(R.id.viewpager_gift);
        home.setCurrentItem(2);
        c.get().findViewById(R.id.rd1).performClick();
        // The return to the first home page is checked only after the main looper has run what the
        // click queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, home.getCurrentItem());
    }

    @Test
    public void homeAndCommunityTabsShowTheirPagesInTheirNewViews() {
        MainActivity main = main();
        main.findViewById(R.id.rd2).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        // Detaching and then attaching the first two fragments destroys and rebuilds their views,
        // so the counts show the inner pagers are filled again in the new views.
        for (Fragment tab : fm.getFragments().subList(0, 2)) {
            fm.beginTransaction().detach(tab).commitNow();
            fm.beginTransaction().attach(tab).commitNow();
        }
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.viewpager_gift)).getChildCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.viewpager_commu)).getChildCount());
    }

    @Test
    public void mineBadgeShowsUnreadMessagesOfTheSignedInUser() {
        // With no user stored yet, the plain icon shows.
        assertEquals(R.drawable.maintab_icon4, badge(main()));
        logIn();
        MainActivity main = main();
        // The unread state comes from the server, so the icon changes only once its answer
        // arrives.
        waitFor(() -> badge(main) == R.drawable.maintab_icon4_msg);
        // Marking every seeded message read on the server and then opening a fresh screen must
        // bring back the plain icon.
        server.list("messages").forEach(m -> m.getAsJsonObject().addProperty("isread", "1"));
        MainActivity read = main();
        waitFor(() -> badge(read) == R.drawable.maintab_icon4);
    }

    @Test
    public void twoBacksWithinTwoSecondsExit() {
        MainActivity main = main();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theNewestVersionGetsNoOfferAnOlderOneAnOptionalUpdateWhoseUnsignedFileFails() {
        MainActivity newest = main();
        // Waiting until the screen's running request count is 0, then idling, gives any offer time
        // to appear before its absence is asserted.
        waitFor(() -> newest.getRuningNetworkAskNum() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog("提示"));
        // Raising the server's newest version makes the installed build older, so the next screen
        // gets an optional offer.
        server.db.getAsJsonObject("appVersion").addProperty("newest", "1.0.10");
        // External storage is marked mounted so the download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main();
        waitFor(() -> dialog("提示") != null);
        Dialog offer = dialog("提示");
        assertEquals("更新内容:\n修复已知问题", ((TextView) offer.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("取消", ((TextView) offer.findViewById(R.id.btnCancel)).getText().toString());
        offer.findViewById(R.id.btnConfirm).performClick();
        assertTrue(dialog("正在更新...") != null);
        // No archive info is registered for the download path, so the package check fails and no
        // file is left behind.
        waitFor(() -> dialog("更新失败") != null);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "appvendor/app/rsfy.apk").exists());
    }

    @Test
    public void aVersionBelowTheLowestAllowedIsForcedToUpdateAndInstallsASignedFile() {
        server.db.getAsJsonObject("appVersion").addProperty("newest", "2.0.0");
        server.db.getAsJsonObject("appVersion").addProperty("lowest", "1.1.0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo archive = new PackageInfo();
        // The installed package and the archive at the download path get the same signature, so
        // the downloaded file passes the comparison.
        archive.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(pm).getInternalMutablePackageInfo("com.android.rsfy").signatures = archive.signatures;
        File apk = new File(Environment.getExternalStorageDirectory(), "appvendor/app/rsfy.apk");
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        MainActivity main = main();
        waitFor(() -> dialog("提示") != null);
        // A forced update hides the choice buttons and leaves only btnSure.
        assertEquals(View.GONE, dialog("提示").findViewById(R.id.ll_chooseBtn).getVisibility());
        dialog("提示").findViewById(R.id.btnSure).performClick();
        // Starting the install finishes the screen, so the install intent is read only once
        // isFinishing turns true.
        waitFor(main::isFinishing);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file reaches the installer through the app's file provider, not as a file path.
        assertEquals("content://com.android.rsfy.apkfileprovider/apk/rsfy.apk", install.getData().toString());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void anUpdateSentWithoutItsLengthIsDownloadedWhole() throws Exception {
        byte[] file = Files.readAllBytes(new File("stubs/server/files/rsfy.apk").toPath());
        // Port 0 lets the system pick a free port, which is read back below for the version's url.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0); // sent in chunks, with no Content-Length
            ex.getResponseBody().write(file);
            ex.close();
        });
        chunked.start();
        server.db.getAsJsonObject("appVersion").addProperty("newest", "1.0.10");
        server.db.getAsJsonObject("appVersion").addProperty("url", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/rsfy.apk");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo archive = new PackageInfo();
        // The chained assignment gives the installed package and the archive the same signature
        // array.
        archive.signatures = shadowOf(pm).getInternalMutablePackageInfo("com.android.rsfy").signatures = new Signature[]{new Signature("0a0b0c")};
        File apk = new File(Environment.getExternalStorageDirectory(), "appvendor/app/rsfy.apk");
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        main();
        waitFor(() -> dialog("提示") != null);
        dialog("提示").findViewById(R.id.btnConfirm).performClick();
        // Completion is judged by size: the whole body must arrive even though no length was
        // announced.
        waitFor(() -> apk.length() == file.length);
        chunked.stop(0);
    }
}
