/*
 * One level of a province, city and district picker, chosen by the "type" extra. At the "city" and
 * "area" levels, the "city" extra must carry the parent pick, since its provinceid or cityid is
 * the query key. Each level asks for its own list under handle code 200, 300 or 400 and shows it
 * through CityListAdapter, which also gets the parent pick. A result from a screen started with
 * request code 100 is passed back up with result 100 and this screen closes, so a pick made at a
 * lower level travels up to the screen that opened the picker.
 */
package com.app.rsfy.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.CityListAdapter;
import com.app.rsfy.model.bean.CityList;
import com.app.utils.LogManager;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CityListAc extends BaseAc {

    private RecyclerView rv_display01;
    private final String TAG = "CityListAc";
    /**
     * city is the pick from the level above (null at the province level); city_check is the pick
     * returned from below, which this screen passes up.
     */
    private CityList.City  city, city_check;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mall_addrlist);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(manager);
    }

    private void initData() {
        // An unknown or missing type loads nothing and sets no title.
        type = getIntent().getStringExtra("type");// province/city/area
        city = (CityList.City) getIntent().getSerializableExtra("city");
        if (city != null) {
            LogManager.i(TAG, "initData  type:" + type + city.province + "  "
                    + city.city + "  " + city.area);
        }
        if (type != null) {
            switch (type) {
            case "province":// 选择省份
                setTitle("省份");
                getProvinces();
                break;
            case "city":// 选择城市
                setTitle("城市");
                // Requires the city extra; its provinceid selects which cities are fetched.
                getCities(city.provinceid);
                break;
            case "area":// 选择区县
                setTitle("区县");
                // Requires the city extra; its cityid selects which districts are fetched.
                getAreas(city.cityid);
                break;

            default:
                break;
            }
        }
    }

    private void getProvinces() {
        Map<String, String> param = new TreeMap<>();
        getData("省份列表", param, 200);
    }

    private void getCities(String provinceid) {
        Map<String, String> param = new TreeMap<>();
        param.put("provinceid", provinceid);
        getData("城市列表", param, 300);
    }

    private void getAreas(String cityid) {
        Map<String, String> param = new TreeMap<>();
        param.put("cityid", cityid);
        getData("区县列表", param, 400);
    }

    @Override
    public void onSuccessResultHttpData(int handleCode, Object data) {
        super.onSuccessResultHttpData(handleCode, data);
        if (data == null) {
            return;
        }
        // The handle code chooses which list in the CityList reply to show: 200 provinces, 300
        // cities, 400 districts.
        if (handleCode == 200) {
            CityList cityList = (CityList) data;
            refreshData(cityList.provinces);
        } else if (handleCode == 300) {
            CityList cityList = (CityList) data;
            refreshData(cityList.cities);
        } else if (handleCode == 400) {
            CityList cityList = (CityList) data;
            refreshData(cityList.areas);
        }
    }

    private void refreshData(List<CityList.City> cities) {
        // The parent pick is passed along so the adapter has it when building the next step.
        CityListAdapter adapter = new CityListAdapter(this, cities, city);
        rv_display01.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                Intent intent = new Intent();
                city_check = (CityList.City) data.getSerializableExtra("city");
                // At the city level, the province name and id from this level's own input are
                // copied into the returned pick, so it holds the full chain when it reaches the
                // caller.
                if ("city".equals(type)) {
                    city_check.province = city.province;
                    city_check.provinceid = city.provinceid;
                }
                intent.putExtra("city", city_check);

                // Result 100 with the "city" extra is what both the level above and
                // AddressDetailAc read.
                setResult(100, intent);
                this.finish();
            }
        }
    }
}
