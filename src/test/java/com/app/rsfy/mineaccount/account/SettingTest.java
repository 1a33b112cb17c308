/*
 * Tests of account settings against AppTestBase's fake server: logging out, and changing the
 * password from both the reset and the modify screens. The seeded user custid 1 has password
 * "123456", and the server stores passwords as CorytTool.ecodeByMD5 hashes. So each test compares
 * the stored field with the hash of the plaintext it expects. Screen moves and toasts go through
 * the Screens helpers.
 */
package com.app.rsfy.mineaccount.account;

import static com.app.rsfy.login.Screens.clickForToast;
import static com.app.rsfy.login.Screens.click;
import static com.app.rsfy.login.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.Backend;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.rsfy.MainActivity;
import com.app.store.Store;
import com.app.utils.secure.CorytTool;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The stored password hash of the seeded user custid 1, read from the fake server.
     */
    private String seedPassword() {
        return Backend.str(server.find("users", "custid", "1"), "password");
    }

    @Test
    public void logOutEndsTheSessionBackOnMain() {
        logIn();
        // Main is opened first so the test can show that logging out finishes only the settings
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingAc setting = Robolectric.buildActivity(SettingAc.class).setup().get();
        click(setting, R.id.rl_logout);
        assertTrue(setting.isFinishing());
        assertFalse(main.isFinishing());
        // Logging out must clear both the local custid and the login token to empty strings.
        assertEquals("", Store.getUserCustId(app));
        assertEquals("", Store.getLoginSole(app));
        JsonObject seed = server.find("users", "custid", "1");
        // The server clears its side after the local logout, so this polls. It reads the row
        // object fetched above, so it passes only once the server changes loginSole in that same
        // row.
        waitFor(() -> Backend.str(seed, "loginSole").isEmpty());
    }

    /** A wrong old password changes nothing; the right one sets the new. */
    @Test
    public void resetPasswordFromSettings() throws Exception {
        logIn();
        SettingAc setting = Robolectric.buildActivity(SettingAc.class).setup().get();
        click(setting, R.id.rl_resetpsw);
        ResetPwdAc reset = next(ResetPwdAc.class);
        type(reset, R.id.et_old_psw, "111111");
        type(reset, R.id.et_new_pwd, "abcdef");
        type(reset, R.id.et_new_pwd_again, "abcdef");
        // "111111" does not match the seeded "123456": the error toast must show and the stored
        // hash must stay unchanged.
        clickForToast(reset, R.id.btn_confirm, "原密码错误");
        assertEquals(CorytTool.ecodeByMD5("123456"), seedPassword());
        type(reset, R.id.et_old_psw, "123456");
        clickForToast(reset, R.id.btn_confirm, "修改密码成功");
        assertTrue(reset.isFinishing());
        assertEquals(CorytTool.ecodeByMD5("abcdef"), seedPassword());
    }

    @Test
    public void modifyPasswordScreen() {
        logIn();
        ModifyPwdAc ac = Robolectric.buildActivity(ModifyPwdAc.class).setup().get();
        type(ac, R.id.et_origin_pwd, "123456");
        type(ac, R.id.et_new_pwd, "abcdef");
        type(ac, R.id.et_new_pwd_again, "abcdef");
        click(ac, R.id.btn_confirm);
        // The screen finishes only after the server accepts the change, so the stored hash is
        // checked after that.
        waitFor(ac::isFinishing);
        assertEquals(CorytTool.ecodeByMD5("abcdef"), seedPassword());
    }
}
