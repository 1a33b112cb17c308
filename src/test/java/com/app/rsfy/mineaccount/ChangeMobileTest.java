/*
 * Changes the logged-in user's mobile number from the profile screen. A number that already has an
 * account is refused when a code is asked for. A free number gets a code, read back through
 * `AccountApi.lastCode`, and once the code is confirmed both the app's store and the server's user
 * record hold the new number.
 */
package com.app.rsfy.mineaccount;

import static com.app.rsfy.login.Screens.clickForToast;
import static com.app.rsfy.login.Screens.click;
import static com.app.rsfy.login.Screens.next;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import backend.AccountApi;
import backend.Backend;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.store.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChangeMobileTest extends AppTestBase {

    /** A number that has an account is refused; a free one, with its code, becomes the user's. */
    @Test
    public void changeTheMobileNumber() throws Exception {
        logIn();
        GeRenZiliaoAc profile = Robolectric.buildActivity(GeRenZiliaoAc.class).setup().get();
        click(profile, R.id.tv_phone);
        ChangeMobileAc ac = next(ChangeMobileAc.class);
        type(ac, R.id.et_phone, "13800000001");
        clickForToast(ac, R.id.btn_get_code, "该手机号已注册");
        type(ac, R.id.et_phone, "13900000002");
        click(ac, R.id.btn_get_code);
        // The code button turns disabled once the request is accepted, which marks the code as
        // sent.
        waitFor(() -> !ac.findViewById(R.id.btn_get_code).isEnabled());
        type(ac, R.id.et_security_code, AccountApi.lastCode("13900000002", "13"));
        click(ac, R.id.btn_next);
        waitFor(ac::isFinishing);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("13900000002", Store.getUserPhone(app));
        assertEquals("13900000002", Backend.str(server.find("users", "custid", "1"), "tel"));
    }
}
