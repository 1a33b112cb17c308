/*
 * Lists diagnostic details as key/value rows in a list view: app name, version, channel, device
 * model, OS version, user and server environment. keys and the value array built in initData line
 * up by index, so each label is paired with the value at the same position.
 */
package com.app.rsfy.mineaccount;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.component.application.App;
import com.app.config.Constant;
import com.app.rsfy.model.adapter.SystemInfoAdapter;
import com.app.store.Store;
import com.app.utils.channel.AndroidGetChannel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统信息
 */
public class SystemInfoAc extends BaseAc {
    private ListView lv_system;
    private SystemInfoAdapter adapter;
    private ArrayList<HashMap<String, Object>> infos = new ArrayList<>();
    /**
     * Order matters: initData fills values by fixed index, so adding or moving a label here means
     * shifting every index there; the labels at 0, 8 and 11 get empty values.
     */
    private String[] keys = {"基本信息", "应用名称", "应用版本号", "应用版本", "应用渠道号",
            "应用渠道中文名称", "设备机型", "系统版本", "用户信息", "用户名","用户别名", "环境设置", "服务器环境", "服务器地址"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_system_info);
        setTitle("彩蛋");
        lv_system = (ListView) findViewById(R.id.lv_system);
        initData();
    }

    private void initData() {
        // Sized from keys so the pairing loop below never runs past either array.
        String value[] = new String[keys.length];
        value[0] = "";
        value[1] = getString(R.string.app_name);
        value[2] = App.VERSIONCODE;
        value[3] = "v"+App.VERSION;
        value[4] = AndroidGetChannel.getChannelKey();
        value[5] = AndroidGetChannel.getChannelName();
        value[6] = android.os.Build.MODEL;
        // For example, release 9 on API 28 shows as 9_28.
        value[7] = Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
        value[8] = "";
        value[9] = Store.getUserName(this);
        value[10] = Store.gets(this, "user_alias",  "");
        value[11] = "";
        value[12] = Constant.AppRunModel+"";
        value[13] = Constant.ADDRESS_COMMON;


        for (int i = 0; i < keys.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("key", keys[i]);
            map.put("value", value[i]);
            infos.add(map);
        }
        adapter = new SystemInfoAdapter(this, infos);
        lv_system.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the menu key so it has no effect on this screen; every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
