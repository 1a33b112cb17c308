/*
 * Form for adding a new shipping address or editing one passed in as the "customerAddress" extra.
 * When an address is passed in, initData fills the fields from it, and save sends its id with the
 * edited values. save checks that the four text fields are filled, then takes the region from a
 * fresh pick returned by CityListAc or, failing that, from the address being edited. The star
 * image is a toggle whose selected state is sent as the default flag, and a successful save
 * (handle code 100) closes the screen.
 */
package com.app.rsfy.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.bean.CityList;
import com.app.rsfy.model.bean.CustomerAddressInfo;

import java.util.Map;
import java.util.TreeMap;

public class AddressDetailAc extends BaseAc implements View.OnClickListener {

    private EditText tv_name, tv_phone, tv_dizhi;
    private TextView tv_city;
    /**
     * Region picked in CityListAc during this visit; null until a pick comes back, and it wins
     * over the stored region when saving.
     */
    private CityList.City city_check;
    /**
     * Address being edited; null means the form creates a new address.
     */
    private CustomerAddressInfo.CustomerAddress customerAddress;
    private ImageView iv_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mall_adrrdetail);
        setTitle("收货地址");
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        initView();
        initData();
    }

    private void initView() {
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_dizhi = (EditText) findViewById(R.id.tv_dizhi);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        iv_switch.setOnClickListener(this);
    }

    private void initData() {
        customerAddress = (CustomerAddressInfo.CustomerAddress) getIntent()
                .getSerializableExtra("customerAddress");
        if (customerAddress != null) {
            tv_name.setText(customerAddress.receivername);
            tv_phone.setText(customerAddress.receivermobile);
            // Province, city and district are joined with two spaces, in the same format
            // onActivityResult uses for a fresh pick.
            tv_city.setText(customerAddress.receiverprovince + "  "
                    + customerAddress.receivercity + "  "
                    + customerAddress.receiverdistrict);
            tv_dizhi.setText(customerAddress.receiveraddress);
            // Only "1" counts as default; any other value, or null, leaves the toggle unselected.
            iv_switch.setSelected("1".equals(customerAddress.isdefault));
        }
    }

    private void save() {

        String name = tv_name.getText().toString();
        String phone = tv_phone.getText().toString();
        // The region is read from its label, so it passes the empty check once it shows either a
        // stored or a freshly picked region.
        String city = tv_city.getText().toString();
        String dizhi = tv_dizhi.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showToast("姓名为空");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast("手机为空");
            return;
        }

        if (TextUtils.isEmpty(city)) {
            showToast("所在地区为空");
            return;
        }

        if (TextUtils.isEmpty(dizhi)) {
            showToast("详细地址为空");
            return;
        }

        Map<String, String> param = new TreeMap<>();
        // Sending the id is what makes the server update an existing entry; without it the request
        // has no id.
        if (customerAddress != null) {
            param.put("id", customerAddress.id);
        }
        param.put("receivername", name); // *收货人姓名
        param.put("receivermobile", phone);// *联系电话
        param.put("receiveraddress", dizhi);// *详细地址
        // The toggle's selected state becomes "1" or "0", the encoding initData reads back.
        param.put("isdefault", iv_switch.isSelected() ? "1" : "0");// 0不是，1是默认
        // A fresh pick replaces the whole region block; otherwise the stored IDs and names are
        // sent again, and if neither exists no region keys are sent.
        if (city_check != null) {
            param.put("provinceid", city_check.provinceid);// 省份ID（*）
            param.put("receiverprovince", city_check.province);// 省份名称（*）
            param.put("cityid", city_check.cityid);// 城市ID（*）
            param.put("receivercity", city_check.city);// 城市名称（*）
            param.put("areaid", city_check.areaid);// 区县ID（*）
            param.put("receiverdistrict", city_check.area);// 区县名称（*）
            param.put("receiverzip", "112233");
        } else if (customerAddress != null) {
            param.put("provinceid", customerAddress.provinceid);
            param.put("receiverprovince", customerAddress.receiverprovince);
            param.put("cityid", customerAddress.cityid);
            param.put("receivercity", customerAddress.receivercity);
            param.put("areaid", customerAddress.areaid);
            param.put("receiverdistrict", customerAddress.receiverdistrict);
            param.put("receiverzip", "112233");
        }
        getData("商城-地址保存", param, 100);
    }

    @Override
    public void onSuccessResultHttpData(int handleCode, Object data) {
        super.onSuccessResultHttpData(handleCode, data);
        // A null reply is ignored, so the form stays open and shows no toast.
        if (data == null) {
            return;
        }
        if (handleCode == 100) {
            showToast("保存成功");
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_city:// 选择地区
            Intent city = new Intent(this, CityListAc.class);
            city.putExtra("type", "province");
            // Request code 100 is what onActivityResult checks; CityListAc starts at the province
            // level.
            startActivityForResult(city, 100);
            break;
        case R.id.iv_switch:// 切换默认地址
            // Flips the selected state; save later reads it as the default flag.
            if (iv_switch.isSelected()) {
                iv_switch.setSelected(false);
            } else {
                iv_switch.setSelected(true);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                // CityListAc returns its pick under "city", and the value stays in city_check for
                // save to send.
                city_check = (CityList.City) data.getSerializableExtra("city");
                if (city_check != null) {
                    tv_city.setText(city_check.province + "  "
                            + city_check.city + "  " + city_check.area);
                }
            }
        }
    }
}
