/*
 * Tests the address book. One test adds a default address whose region comes from the nested
 * province, city and area lists. The other backs out of the list before it loads, deletes the
 * default address and picks another to hand back. choose walks the nested region screens
 * recursively and passes each level's result back up with receiveResult.
 */
package com.app.rsfy.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.CustomerAddressInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class AddressTest extends OrderTestBase {

    /** Taps the named rows down the region lists the intent opens; the choice handed back. */
    static Intent choose(Intent open, String... names) {
        // Each level is a CityListAc built from the intent the level above started. Tapping a name
        // either ends the walk or opens the next level.
        CityListAc ac = Robolectric.buildActivity(CityListAc.class, open).setup().get();
        row(ac.findViewById(R.id.rv_display01), R.id.tv_city_name, names[0]).performClick();
        if (names.length > 1) {
            Intent next = shadowOf(ac).getNextStartedActivity();
            // For "广东省", "深圳市", "南山区" this recurses twice. The area level's choice goes back to
            // the city level, and the city level's choice goes back to the province level, each
            // with result 100.
            shadowOf(ac).receiveResult(next, 100, choose(next, Arrays.copyOfRange(names, 1, names.length)));
        }
        assertTrue(ac.isFinishing());
        return shadowOf(ac).getResultIntent();
    }

    @Test
    public void newDefaultAddressWithRegionFromProvinceCityAreaLists() {
        logIn();
        AddressListAc list = Robolectric.buildActivity(AddressListAc.class).setup().get();
        list.findViewById(R.id.tv_right).performClick();
        AddressDetailAc detail = opened(list, AddressDetailAc.class);
        ((EditText) detail.findViewById(R.id.tv_name)).setText("王五");
        ((EditText) detail.findViewById(R.id.tv_phone)).setText("13700000003");
        ((EditText) detail.findViewById(R.id.tv_dizhi)).setText("科技园1号");
        // Turns the new address into the default before it is saved.
        detail.findViewById(R.id.iv_switch).performClick();
        detail.findViewById(R.id.tv_city).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        shadowOf(detail).receiveResult(open, 100, choose(open, "广东省", "深圳市", "南山区"));
        assertEquals("广东省  深圳市  南山区", text(detail, R.id.tv_city));

        detail.findViewById(R.id.tv_right).performClick();
        waitFor(detail::isFinishing);
        JsonObject saved = server.find("addresses", "receivername", "王五");
        // The saved record holds the region ids picked in the lists and isdefault 1. Address 1,
        // the default before, drops to 0, so only one address stays default.
        assertEquals("440000 440300 440305 1", saved.get("provinceid").getAsString() + " " + saved.get("cityid").getAsString()
                + " " + saved.get("areaid").getAsString() + " " + saved.get("isdefault").getAsString());
        assertEquals("0", server.find("addresses", "id", "1").get("isdefault").getAsString());
    }

    @Test
    public void listBackBeforeLoadThenDeleteAndTapReturnsAddress() {
        logIn();
        // Only create() runs, so the list has not loaded when back is pressed.
        AddressListAc early = Robolectric.buildActivity(AddressListAc.class).create().get();
        early.onBackPressed();
        assertTrue(early.isFinishing());

        AddressListAc list = Robolectric.buildActivity(AddressListAc.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_display01);
        row(rv, R.id.tv_name, "张三").findViewById(R.id.iv_delete).performClick();
        waitFor(() -> server.find("addresses", "id", "1") == null);
        // The default went with it: the one left is default now.
        assertEquals("1", server.find("addresses", "id", "2").get("isdefault").getAsString());

        // Tapping a row hands that address back to the caller with result 100 and its id in the
        // "address" extra.
        row(rv, R.id.tv_name, "李四").performClick();
        assertEquals(100, shadowOf(list).getResultCode());
        assertEquals("2", ((CustomerAddressInfo.CustomerAddress) shadowOf(list).getResultIntent()
                .getSerializableExtra("address")).id);
    }
}
