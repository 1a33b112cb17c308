/*
 * Drives LoadHtmlAc under Robolectric against the shared server from AppTestBase. Each test builds
 * the page from a URL extra and a title extra, then checks four things: what the WebView loaded,
 * how the back and close buttons behave, what the object registered as "jsinterface" does, and how
 * links are routed by UrlHelper.skip and the page's WebViewClient. Results are read back through
 * Robolectric shadows: the next started activity, the latest dialog and the latest toast. Tests
 * that need a signed-in user call logIn from the base class just before the step that needs it.
 */
package com.app.rsfy.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.config.Constant;
import com.app.rsfy.MainActivity;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.mall.ProductDetailsAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** The web page LoadHtmlAc, its jsinterface bridge, and link routing. */
public class WebPageTest extends AppTestBase {

    /**
     * Builds a LoadHtmlAc aimed at the server's agreement page and runs setup() on it, so create,
     * start and resume have run before the test touches any view.
     */
    LoadHtmlAc page(String title) {
        return Robolectric.buildActivity(LoadHtmlAc.class, new Intent()
                .putExtra("web_view_url", server.address() + "files/agreement.html")
                .putExtra("web_view_title", title)).setup().get();
    }

    /**
     * Pops the next intent the activity started and returns its class name. Each call consumes one
     * intent, and it throws if nothing was started, because getNextStartedActivity then returns
     * null.
     */
    static String started(android.app.Activity ac) {
        return shadowOf(ac).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pageShowsItsUrlGoesBackThroughHistoryAndCloses() {
        LoadHtmlAc ac = page("协议");
        WebView web = ac.findViewById(R.id.wv_load);
        // The URL from the extra is loaded unchanged, and the page's settings refuse mixed
        // content.
        assertEquals(server.address() + "files/agreement.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertEquals("协议", ((TextView) ac.findViewById(R.id.main_title_name)).getText().toString());
        // Two history entries let the first back press step back inside the WebView, leaving the
        // activity open. The second press finds no earlier entry and finishes the page.
        shadowOf(web).pushEntryToHistory(server.address() + "files/agreement.html");
        shadowOf(web).pushEntryToHistory(server.address() + "files/privacy.html");
        ac.onBackPressed();
        assertEquals(server.address() + "files/agreement.html", web.getOriginalUrl());
        assertFalse(ac.isFinishing());
        ac.onBackPressed();
        assertTrue(ac.isFinishing());

        // A fresh page is needed because the first one is already finishing; the right-hand
        // title-bar view closes it straight away.
        LoadHtmlAc other = page("协议");
        other.findViewById(R.id.tv_right).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void bridgeHidesButtonsCallsServiceOpensWeChatAndGoesHome() {
        LoadHtmlAc ac = page("");
        WebView web = ac.findViewById(R.id.wv_load);
        // The bridge object is fetched from the shadow under the name the page's scripts call it
        // by.
        LoadHtmlAc.JavascriptInterfaces js = (LoadHtmlAc.JavascriptInterfaces) shadowOf(web).getJavascriptInterface("jsinterface");
        js.hideCloseBtn();
        assertEquals(View.GONE, ac.findViewById(R.id.tv_right).getVisibility());
        js.hideBackBtn();
        assertEquals(View.GONE, ac.findViewById(R.id.ib_back).getVisibility());
        // No history was pushed here, so without hideBackBtn this back press would finish the
        // page.
        ac.onBackPressed();
        assertFalse(ac.isFinishing());

        // callServiceTel only opens a confirm dialog; the dial intent with its tel: URI starts
        // when the confirm button is pressed.
        js.callServiceTel();
        Dialog call = ShadowDialog.getLatestDialog();
        call.findViewById(R.id.btnConfirm).performClick();
        assertEquals("tel:400-000-0000", shadowOf(ac).getNextStartedActivity().getData().toString());

        // Registers a launcher activity for the target package in the shadow package manager, so
        // openWeChat can resolve something to start.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ac.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(ac.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        js.openWeChat();
        assertEquals("com.tencent.mm", shadowOf(ac).getNextStartedActivity().getPackage());

        // backToHome opens MainActivity with the "choose" extra set to "0" and finishes the page.
        js.backToHome();
        Intent home = shadowOf(ac).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("choose"));
        assertTrue(ac.isFinishing());
    }

    @Test
    public void longPressOnAnImageSavesIt() {
        // Storage is reported as mounted before the page is built, so the save step has somewhere
        // to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoadHtmlAc ac = page("");
        WebView web = ac.findViewById(R.id.wv_load);
        // The hit test reports an image at the server's img.png, so the long-press listener shows
        // its action sheet; item 0 of that sheet starts the save.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, server.address() + "files/img.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(0);
        // The save runs asynchronously, so the test waits for the success toast. It then compares
        // the saved file's length with the source file on disk.
        waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), Constant.PATH_IMAGE).listFiles();
        assertEquals(new File("stubs/server/files/img.png").length(), saved[0].length());
    }

    @Test
    public void linksGoToTheWebPageTheAppScreenOrTheSystem() {
        LoadHtmlAc ac = page("");
        // A web URL opens another LoadHtmlAc that carries the URL in its "web_view_url" extra.
        UrlHelper.skip(ac, "https://m.appsite.example/a.html");
        Intent web = shadowOf(ac).getNextStartedActivity();
        assertEquals(LoadHtmlAc.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.appsite.example/a.html", web.getStringExtra("web_view_url"));

        WebView view = ac.findViewById(R.id.wv_load);
        // The WebViewClient claims the app's own scheme by returning true. While logged out, the
        // product link sends the user to LoginAc instead.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "rsfy://malldetail?productid=5"));
        assertEquals(LoginAc.class.getName(), started(ac));
        logIn();
        // After logIn the same link opens ProductDetailsAc, with the productid query parameter
        // passed on as the "productid" extra.
        UrlHelper.skip(ac, "rsfy://malldetail?productid=5");
        Intent product = shadowOf(ac).getNextStartedActivity();
        assertEquals(ProductDetailsAc.class.getName(), product.getComponent().getClassName());
        assertEquals("5", product.getStringExtra("productid"));

        // A link that is neither a web page nor the app's scheme is handed to the system as a
        // browsable ACTION_VIEW.
        UrlHelper.skip(ac, "tel:4000000000");
        Intent other = shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertTrue(other.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
