/*
 * Exercises the account screens against the test server: password and SMS-code login, the resend
 * countdown, WeChat login with the phone binding that follows it, binding WeChat for withdrawal,
 * and how the app reacts to a stale session and to a maintenance notice. Each test drives real
 * screens through the Screens helpers and reads the server's records with server.find and
 * Backend.str. It then checks what the app saved in Store. weChatAnswers feeds WeChat's reply
 * straight into WXEntryActivity.onResp, the way the WeChat app would deliver it.
 */
package com.app.rsfy.login;

import static com.app.rsfy.login.Screens.click;
import static com.app.rsfy.login.Screens.clickForToast;
import static com.app.rsfy.login.Screens.next;
import static com.app.rsfy.login.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.AccountApi;
import backend.Backend;

import com.android.rsfy.R;
import com.android.rsfy.wxapi.WXEntryActivity;
import com.app.AppTestBase;
import com.app.rsfy.common.LoadHtmlAc;
import com.app.store.Store;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTestBase {

    /**
     * Phone number of the seeded account, custid "1", whose password "123456" the tests log in
     * with.
     */
    static final String SEED_TEL = "13800000001";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Only screens the manifest registers can be started, as on a device. */
    @Before
    public void checkActivities() {
        shadowOf(app).checkActivities(true);
    }

    /**
     * Every login test starts from here: the screen is built and the seeded number is already
     * typed.
     */
    private LoginAc openLogin() {
        LoginAc ac = Robolectric.buildActivity(LoginAc.class).setup().get();
        type(ac, R.id.et_phone, SEED_TEL);
        return ac;
    }

    @Test
    public void passwordLogInStartsANewSession() {
        LoginAc ac = openLogin();
        type(ac, R.id.et_pwd, "654321");
        // A wrong password is refused with a toast and leaves the screen open.
        clickForToast(ac, R.id.btn_login, "账号或密码错误");
        assertFalse(ac.isFinishing());

        type(ac, R.id.et_pwd, "123456");
        click(ac, R.id.btn_login);
        waitFor(ac::isFinishing);
        // A good login closes the screen with result code 11 and replaces the server's session
        // token. That token must then match the one in Store, and the login broadcast must have
        // gone out.
        assertEquals(11, shadowOf(ac).getResultCode());
        String session = Backend.str(server.find("users", "custid", "1"), "loginSole");
        assertNotEquals("seed-session-1", session);
        assertEquals(session, Store.getLoginSole(app));
        assertEquals("1", Store.getUserCustId(app));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "USER_LOGINED_ACTION".equals(i.getAction())));
    }

    @Test
    public void smsCodeLogIn() {
        LoginAc ac = openLogin();
        // This tap switches the form to the SMS-code layout, which is visible only after it.
        click(ac, R.id.tv_logintype);
        assertEquals(View.VISIBLE, ac.findViewById(R.id.ll_logintype_msgcode).getVisibility());
        TextView send = ac.findViewById(R.id.tv_sendmsgcode);
        send.performClick();
        waitFor(() -> !send.isEnabled());
        assertEquals("60秒后重试", send.getText().toString());
        // AccountApi.lastCode reads the code the server issued for this number under type "2", the
        // type the login screen requests.
        type(ac, R.id.et_msgcode, AccountApi.lastCode(SEED_TEL, "2"));
        click(ac, R.id.btn_login);
        waitFor(ac::isFinishing);
        assertEquals(Backend.str(server.find("users", "custid", "1"), "loginSole"), Store.getLoginSole(app));
    }

    /** The countdown goes on in a reopened screen and ends; a wrong code is refused, the right one logs in. */
    @Test
    public void countdownAndCodeRules() {
        LoginAc first = openLogin();
        click(first, R.id.tv_sendmsgcode);
        // The code must exist on the server and the button must be disabled before the screen
        // closes, so the reopened screen has a running countdown to pick up.
        waitFor(() -> AccountApi.lastCode(SEED_TEL, "2") != null && !first.findViewById(R.id.tv_sendmsgcode).isEnabled());
        String code = AccountApi.lastCode(SEED_TEL, "2");
        first.finish();

        LoginAc ac = openLogin();
        TextView send = ac.findViewById(R.id.tv_sendmsgcode);
        // The button is already disabled in a fresh screen, so the countdown outlives the screen
        // that started it.
        assertFalse(send.isEnabled());
        click(ac, R.id.tv_logintype);
        // Prefixing a digit guarantees a code that differs from the issued one.
        type(ac, R.id.et_msgcode, "1" + code);
        clickForToast(ac, R.id.btn_login, "验证码错误");
        // Sixty-one seconds of main-looper time run past the 60-second countdown shown by the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("重新发送", send.getText().toString());
        type(ac, R.id.et_msgcode, code);
        click(ac, R.id.btn_login);
        waitFor(ac::isFinishing);
    }

    @Test
    public void weChatLogInOfANewUserThenBindsAPhone() throws Exception {
        LoginAc ac = openLogin();
        click(ac, R.id.ll_wechat);
        // Tapping WeChat finishes the login screen at once, and the rest of the flow runs from
        // WXEntryActivity.
        assertTrue(ac.isFinishing());
        weChatAnswers("wx-code-new");
        String custid = Store.getUserCustId(app);
        // A WeChat code the server doesn't know creates a new account, so the stored custid
        // differs from the seeded "1".
        assertNotEquals("1", custid);

        BindMobileAc bind = next(BindMobileAc.class);
        type(bind, R.id.et_phone, "13900000009");
        click(bind, R.id.btn_get_code);
        waitFor(() -> !bind.findViewById(R.id.btn_get_code).isEnabled());
        type(bind, R.id.et_security_code, AccountApi.lastCode("13900000009", "3"));
        click(bind, R.id.btn_next);
        waitFor(bind::isFinishing);
        assertEquals("13900000009", Store.getUserPhone(app));
        JsonObject u = server.find("users", "tel", "13900000009");
        assertEquals(custid, Backend.str(u, "custid"));
        // The server stores the WeChat code it received as wxid, and that ties the account to
        // WeChat.
        assertEquals("wx-code-new", Backend.str(u, "wxid"));
    }

    /** Binding a number that has an account moves the WeChat login onto that account, which later logins then find. */
    @Test
    public void weChatBoundToAnExistingAccount() throws Exception {
        weChatAnswers("wx-code-seed");
        String weChatUser = Store.getUserCustId(app);
        BindMobileAc bind = next(BindMobileAc.class);
        type(bind, R.id.et_phone, SEED_TEL);
        click(bind, R.id.btn_get_code);
        waitFor(() -> AccountApi.lastCode(SEED_TEL, "3") != null);
        type(bind, R.id.et_security_code, AccountApi.lastCode(SEED_TEL, "3"));
        click(bind, R.id.btn_next);
        waitFor(bind::isFinishing);
        assertEquals("1", Store.getUserCustId(app));
        assertEquals(Backend.str(server.find("users", "custid", "1"), "loginSole"), Store.getLoginSole(app));
        // The account created by the WeChat login is deleted once it is merged into account 1.
        assertEquals(null, server.find("users", "custid", weChatUser));

        // Clearing the custid logs the app out, so the second answer goes through WeChat login
        // again.
        Store.setUserCustId(app, "");
        weChatAnswers("wx-code-seed");
        assertEquals("1", Store.getUserCustId(app));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bindWeChatForWithdrawal() {
        logIn();
        weChatAnswers("wechat_sdk_tixian", "wx-code-pay");
        waitFor(() -> "绑定微信成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject seed = server.find("users", "custid", "1");
        assertEquals("wx-code-pay", Backend.str(seed, "wxid"));
        assertEquals("1", Backend.str(seed, "isRelationWx"));
        // Binding for withdrawal links WeChat to the logged-in account and leaves its session
        // token unchanged.
        assertEquals("seed-session-1", Store.getLoginSole(app));
    }

    /**
     * Plain WeChat answers carry the login state; bindWeChatForWithdrawal passes its own state
     * instead.
     */
    private void weChatAnswers(String code) {
        weChatAnswers("wechat_sdk_login", code);
    }

    /** WeChat's answer to the SendAuth request, as it arrives from the WeChat app. */
    private void weChatAnswers(String state, String code) {
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks a granted authorization, and state tells the entry screen which request
        // this answers.
        resp.errCode = 0;
        resp.state = state;
        resp.code = code;
        wx.onResp(resp);
        waitFor(wx::isFinishing);
    }

    /** 604 logs out and opens the login screen; 400 opens the page it names. */
    @Test
    public void staleSessionAndMaintenance() {
        logIn();
        // A session token the server doesn't know makes the next request come back as an expired
        // session.
        Store.setLoginSole(app, "stale");
        BindMobileAc bind = Robolectric.buildActivity(BindMobileAc.class).setup().get();
        type(bind, R.id.et_phone, "13900000009");
        type(bind, R.id.et_security_code, "123456");
        click(bind, R.id.btn_next);
        started(LoginAc.class);
        assertEquals("登录过期，请重新登陆", ShadowToast.getTextOfLatestToast());
        // The app clears the stored custid on that answer, which is how the logout shows here.
        assertEquals("", Store.getUserCustId(app));

        // With this key in the server's data, a login is answered with a page to show, and the app
        // opens it in LoadHtmlAc.
        server.db.addProperty("maintenance", server.address() + "files/banner.png");
        LoginAc ac = openLogin();
        type(ac, R.id.et_pwd, "123456");
        click(ac, R.id.btn_login);
        assertEquals(server.address() + "files/banner.png", started(LoadHtmlAc.class).getStringExtra("web_view_url"));
    }
}
