package com.app.rsfy.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.app.rsfy.MainActivity;
import com.app.rsfy.login.LoginAc;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductLinkTest extends ShopTestBase {

    /**
     * Builds MainActivity through setup with the link as its launch intent, so the activity sees
     * the link as a tapped link would deliver it.
     */
    static MainActivity follow() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rsfy://malldetail?productid=2"));
        return Robolectric.buildActivity(MainActivity.class, link).setup().get();
    }

    @Test
    public void linkOpensTheProduct() {
        logIn();
        ProductDetailsAc ac = opened(follow(), ProductDetailsAc.class);
        waitFor(() -> ProductDetailsTest.text(ac, com.android.rsfy.R.id.tv_price).equals("￥198.00"));
    }

    @Test
    public void linkAsksAGuestToLogInFirst() {
        assertEquals(LoginAc.class.getName(), shadowOf(follow()).getNextStartedActivity().getComponent().getClassName());
    }
}
