/*
 * Settings page whose three rows send their clicks to this activity's onClick, with the app
 * version name shown from ManifestMetaDataHelper. The reset row opens ResetPwdAc. The clear row
 * deletes the ruoshuifangyuan folder under the SD card path and shows a toast after a delay. The
 * logout row hands control to App.LogoutandShowMainAc.
 */
package com.app.rsfy.mineaccount.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.component.application.App;
import com.app.utils.LogManager;
import com.app.utils.channel.ManifestMetaDataHelper;
import com.app.utils.kit.AdrToolkit;
import com.app.utils.kit.FileUtils;

import java.io.File;

/** “我的”设置页面 */
public class SettingAc extends BaseAc implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_setting);
		setTitle("设置");
		initView();
	}

	private void initView() {
        findViewById(R.id.rl_resetpsw).setOnClickListener(this);
        findViewById(R.id.rl_clear).setOnClickListener(this);
        findViewById(R.id.rl_logout).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_version)).setText(ManifestMetaDataHelper.getAppVersionName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_resetpsw: {
                startAc(ResetPwdAc.class);
				break;
            }
            case R.id.rl_clear: {
                // Any exception from the path lookup or the deletion is only printed, so a failed
                // clear does not stop the page.
                try {
                    String filePath = AdrToolkit.getSDCardPath()
                            + "/ruoshuifangyuan/";
                    File f = new File(filePath);
                    LogManager
                            .i("清除缓存  filePath.getAbsolutePath()" + f.getAbsolutePath());
                    FileUtils.deleteFile(f);

                    LogManager.i("清除缓存  done");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The toast is posted outside the try block, so "清理成功" appears 500 ms later even
                // when the deletion threw.
                getMessageHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("清理成功");
                    }
                },500);
                break;
            }
            case R.id.rl_logout: {
                // Logout and the next screen are handled by App; this page does not finish itself
                // here.
                App.getInstance().LogoutandShowMainAc();
                break;
            }
        }
	}
}
