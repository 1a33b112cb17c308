/*
 * Covers signing up over three screens (details with the agreement, SMS code, password), plus
 * refusals for a taken number and a wrong code. It also covers the forgotten-password flow, which
 * ends back on login. The Screens helpers next and started follow each hand-off between screens.
 * The server's user record is then checked for custid, session, nickname and a password stored as
 * CorytTool.ecodeByMD5 of what was typed.
 */
package com.app.rsfy.login;

import static com.app.rsfy.login.LoginTest.SEED_TEL;
import static com.app.rsfy.login.Screens.clickForToast;
import static com.app.rsfy.login.Screens.click;
import static com.app.rsfy.login.Screens.next;
import static com.app.rsfy.login.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import backend.AccountApi;
import backend.Backend;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.rsfy.common.LoadHtmlAc;
import com.app.store.Store;
import com.app.utils.secure.CorytTool;
import com.app.widgets.dialog.CommonDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fills the two fields every registration starts from. The agreement box is left unchecked so
     * each test decides about it.
     */
    private RegisterAc openRegister(String tel) {
        RegisterAc ac = Robolectric.buildActivity(RegisterAc.class).setup().get();
        type(ac, R.id.et_nickname, "新学员");
        type(ac, R.id.et_mobile, tel);
        return ac;
    }

    @Test
    public void registerOverThreeScreensLogsIn() throws Exception {
        // The agreement link is read from Store, so setting it here fixes the URL the protocol tap
        // must open.
        Store.puts(app, "registerAgreementUrl", "http://example.com/agreement");
        RegisterAc reg = openRegister("13900000001");
        click(reg, R.id.tv_protocal);
        assertEquals("http://example.com/agreement", started(LoadHtmlAc.class).getStringExtra("web_view_url"));
        // Without the agreement box ticked, confirm only shows a toast and starts no screen.
        clickForToast(reg, R.id.btn_confirm, "请勾选我同意协议");
        ((CheckBox) reg.findViewById(R.id.cb_protocol)).setChecked(true);
        click(reg, R.id.btn_confirm);

        RegisterMsgCodeAc code = next(RegisterMsgCodeAc.class);
        // The code screen is never tapped before this wait, so opening it is what sends the type
        // "1" code and starts the button's countdown.
        waitFor(() -> !code.findViewById(R.id.btn_get_code).isEnabled());
        type(code, R.id.et_security_code, AccountApi.lastCode("13900000001", "1"));
        click(code, R.id.btn_confirm);

        RegisterPswAc psw = next(RegisterPswAc.class);
        type(psw, R.id.et_pwd, "abc12345");
        click(psw, R.id.btn_confirm);
        waitFor(psw::isFinishing);
        // Result code 11 ends a finished signup, the same code the login screen returns on login.
        assertEquals(11, shadowOf(psw).getResultCode());
        JsonObject u = server.find("users", "tel", "13900000001");
        assertEquals(Backend.str(u, "custid"), Store.getUserCustId(app));
        assertEquals(Backend.str(u, "loginSole"), Store.getLoginSole(app));
        // The stored password must equal ecodeByMD5 of the typed text, which proves the password
        // screen passed the right value along.
        assertEquals(CorytTool.ecodeByMD5("abc12345"), Backend.str(u, "password"));
        assertEquals("新学员", Backend.str(u, "nickname"));
    }

    /** A number with an account can't register again; a wrong code makes no account. */
    @Test
    public void registerRefusesATakenNumberAndAWrongCode() {
        RegisterAc reg = openRegister(SEED_TEL);
        ((CheckBox) reg.findViewById(R.id.cb_protocol)).setChecked(true);
        clickForToast(reg, R.id.btn_confirm, "该手机号已注册");

        // Opening the password screen directly, with a code never issued for this number, shows
        // that the code is checked only when the password is submitted.
        Intent in = new Intent(app, RegisterPswAc.class).putExtra("nickname", "新学员")
                .putExtra("loginName", "13900000001").putExtra("smsCode", "000000");
        RegisterPswAc psw = Robolectric.buildActivity(RegisterPswAc.class, in).setup().get();
        type(psw, R.id.et_pwd, "abc12345");
        clickForToast(psw, R.id.btn_confirm, "验证码错误");
        // No user exists for the number afterwards, so a refused code creates no account.
        assertNull(server.find("users", "tel", "13900000001"));
    }

    @Test
    public void findPasswordSetsANewOne() throws Exception {
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        type(login, R.id.et_phone, SEED_TEL);
        click(login, R.id.tv_forgot_pwd);
        FindPwdAc find = next(FindPwdAc.class);
        click(find, R.id.btn_get_code);
        waitFor(() -> !find.findViewById(R.id.btn_get_code).isEnabled());
        // The find-password screen requests its code under type "5".
        type(find, R.id.et_security_code, AccountApi.lastCode(SEED_TEL, "5"));
        click(find, R.id.btn_next);

        FindPwdSetNewAc set = next(FindPwdSetNewAc.class);
        type(set, R.id.et_new_pwd, "abcdef");
        type(set, R.id.et_new_pwd_again, "abcdeg");
        // Mismatched entries are caught on the screen itself, with a toast.
        clickForToast(set, R.id.btn_confirm, "输入的密码不一致，请重新输入");
        type(set, R.id.et_new_pwd_again, "abcdef");
        click(set, R.id.btn_confirm);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        // Confirming the success dialog is what returns to the login screen and finishes this one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        started(LoginAc.class);
        assertTrue(set.isFinishing());
        assertEquals(CorytTool.ecodeByMD5("abcdef"), Backend.str(server.find("users", "custid", "1"), "password"));
    }
}
