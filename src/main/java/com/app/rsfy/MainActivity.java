/*
 * Hosts the app's four main tabs in a pager driven by a radio group, and runs startup work: a
 * version check, a permission check and push and share SDK setup. Incoming intents can carry a
 * deep-link URI or a page extra that selects a tab. Network replies arrive in
 * onSuccessResultHttpData by request code: 200 updates the unread badge on the fourth tab and
 * REQUEST_UPDATE may show an update dialog. initApp runs only after checkPermAndInitApp or
 * onRequestPermissionsResult decides permissions allow it.
 */
package com.app.rsfy;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jiguang.share.demo.JShareFactory;
import cn.jpush.android.api.JPushInterface;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.component.application.App;
import com.app.rsfy.common.UrlScheme;
import com.app.rsfy.community.CommuniteMainFm;
import com.app.rsfy.homepage.HomePageFm;
import com.app.rsfy.mall.MallMainFm;
import com.app.rsfy.mineaccount.MineAccountMainFm;
import com.app.rsfy.model.adapter.viewpage.BaseFragmentPagerAdapter;
import com.app.rsfy.model.bean.AppVersion;
import com.app.rsfy.model.bean.AppVersionContent;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.utils.SPUtil;
import com.app.utils.kit.ArraysUtils;
import com.app.utils.kit.NumberUtil;
import com.app.utils.update.UpdataUtl;
import com.app.widgets.dialog.CommonDialog;
import com.app.widgets.viewpager.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MainActivity extends BaseAc implements RadioGroup.OnCheckedChangeListener{
	
	private final String TAG = "MainActivity";
	
	public static final String FIRST_PAGE = "0";// 首页对应的type字段
	public static final String SECOND_PAGE = "1";// 发现对应的type字段
	public static final String THIRD_PAGE = "2";// 供应对应的type字段
	public static final String CHOOSE_PAGE = "choose";
	/**
	 * Public and static, so other classes can read or set it without an instance of this activity.
	 */
	public static boolean noticeclosed;
	private static final int REQUEST_UPDATE = 300;
	private RadioGroup container_rg;
	/**
	 * The tab buttons and the pager are static and reassigned in initView, so they point at the
	 * views of the most recently created instance of this activity.
	 */
	public static RadioButton rd1;
	public static RadioButton rd2;
	public static RadioButton rd3;
	public static RadioButton rd4;
	private static ControlScrollViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentsList;// Fragment容器
	/**
	 * Never updated here; the displayed page is tracked by mPager itself.
	 */
	private int mPosition = 0;// 定义当前页卡索引值
	private UpdataUtl updataUtl;
	private final int R_CODE_PERMISSION = 22; // 权限
	private static final String firstStr = "FIRST_TIME"; //是否是第一次启动
	/**
	 * Read once in onCreate with a default of true; it is set to false in preferences after the
	 * first permission denial, which changes how later denials are handled.
	 */
	private boolean isFirst;
	private HomePageFm homePageFm;
	private MineAccountMainFm mineAccountFm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
		setContentView(R.layout.ac_home);
		isFirst  = (boolean) SPUtil.get(this, firstStr, true);
		initView();
		updataUtl = new UpdataUtl(this);
		// Request code REQUEST_UPDATE routes the version reply to the update-dialog branch of
		// onSuccessResultHttpData.
		getData("版本更新", null, REQUEST_UPDATE);
		checkPermAndInitApp();
		Uri uri = getIntent().getData();
		if (uri != null) {
			UrlScheme.getInstance().handleUri(this, uri);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no logged-in customer id there is no unread count to fetch, so the plain fourth-tab
		// icon is restored; otherwise request 200 will choose the icon when its reply arrives.
		if (!TextUtils.isEmpty(Store.getUserCustId(this))) {
			getData("消息个数", null, 200, false);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.maintab_icon4);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its intrinsic minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			rd4.setCompoundDrawables(null, drawable, null, null);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		if (uri != null) {
			UrlScheme.getInstance().handleUri(MainActivity.this, uri);
		}
		// Without this, later calls to getIntent would still return the intent that first started
		// the activity.
		setIntent(intent);// 必须要调用这句
		String content = intent.getStringExtra(CHOOSE_PAGE);

		// Checking a radio button fires onCheckedChanged, which moves the pager. Only the first
		// three tabs can be chosen this way; any other value, including a missing extra, leaves
		// the current tab unchanged.
		if (FIRST_PAGE.equals(content)) {
			rd1.setChecked(true);
		} else if (SECOND_PAGE.equals(content)) {
			rd2.setChecked(true);
		} else if (THIRD_PAGE.equals(content)) {
			rd3.setChecked(true);
		} 
	}

	private void initView() {
		mPager = (ControlScrollViewPager) this.findViewById(R.id.vPager);
		mPager.removeAllViews();
		fragmentsList = new ArrayList<Fragment>();// 清空Fragment容器
		fragmentsList.clear();

		homePageFm = new HomePageFm();
		mineAccountFm = new MineAccountMainFm();
		// Insertion order fixes the page indexes 0 to 3 that onCheckedChanged uses for rd1 to rd4.
		fragmentsList.add(homePageFm);
		fragmentsList.add(new CommuniteMainFm());
		fragmentsList.add(new MallMainFm());
		fragmentsList.add(mineAccountFm);
		

		mPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);

		// A limit of 3 keeps all four pages alive, because every other page is within three of the
		// current one.
		mPager.setOffscreenPageLimit(3);
		mPager.setScrollable(false);
		container_rg = (RadioGroup) findViewById(R.id.container_rg);
		container_rg.setOnCheckedChangeListener(this);
		rd1 = (RadioButton) findViewById(R.id.rd1);
		rd2 = (RadioButton) findViewById(R.id.rd2);
		rd3 = (RadioButton) findViewById(R.id.rd3);
		rd4 = (RadioButton) findViewById(R.id.rd4);
		// The click listener runs on every tap of the first tab, even when it is already checked,
		// so the home fragment is sent TAB_TRAIN each time; switching pages still goes through
		// onCheckedChanged.
		rd1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				homePageFm.getMessageHandler().sendEmptyMessage(HomePageFm.TAB_TRAIN);	
					
			}
			
		});
		

	}
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		LogManager.i(TAG, "onCheckedChanged  checkedId:" + checkedId);
		container_rg = group;

		// Each button id maps to the page index of its fragment in fragmentsList; an unknown id
		// leaves the pager where it is.
		switch (checkedId) {
			case R.id.rd1:
				mPager.setCurrentItem(0);
				break;
			case R.id.rd2:
				mPager.setCurrentItem(1);
				break;
			case R.id.rd3:
				mPager.setCurrentItem(2);
				break;
			case R.id.rd4:
				mPager.setCurrentItem(3);
				break;
			default:
				break;

		}
	}

	@Override
	public void onSuccessResultHttpData(int requestCode, Object data) {
		// A null reply is ignored for every request code, so neither the badge nor the update
		// dialog changes.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 200:
			TreeMap<String, String> map = (TreeMap<String, String>) data;
			int count = 0;
			try {
				// A missing msgNum key makes parseInt throw NumberFormatException, which is
				// caught, so the count stays 0 and the plain icon is shown.
				count = Integer.parseInt(map.get("msgNum"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (count > 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.maintab_icon4_msg);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				rd4.setCompoundDrawables(null, drawable, null, null);
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.maintab_icon4);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				rd4.setCompoundDrawables(null, drawable, null, null);
			}
			break;
		case REQUEST_UPDATE:
			final AppVersion version = (AppVersion) data;
			StringBuffer stringBuffer = new StringBuffer();
			// Each content line is followed by a newline, and the final one is removed afterwards;
			// for contents A and B the text becomes A, newline, B. The guard makes sure there is
			// at least one character to delete.
			if (ArraysUtils.isNotEmpty(version.getContents())) {
				for (AppVersionContent content: version.getContents()) {
					stringBuffer.append(content.getContent());
					stringBuffer.append("\n");
				}
				stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			}
			// Status "1" shows no dialog. "2" offers cancel and update buttons. "0" offers only an
			// update button, and the back or search key quits the app. Any other status shows a
			// dialog with neither button.
			if(!"1".equals(version.getStatus())){
				final CommonDialog dialog=new CommonDialog(MainActivity.this);
				// The dialog cannot be cancelled by outside touch or back, so the key listener
				// below is the only back-key handling.
				dialog.setCancelable(false);
				dialog.setTitle("提示");
				dialog.setContent("更新内容:\n" + stringBuffer);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode ==  KeyEvent.KEYCODE_SEARCH
								|| keyCode == KeyEvent.KEYCODE_BACK) {

							String status = version.getStatus();
							if (status != null && "0"
									.equals(status)) {
								App.getInstance().exit();
								MainActivity.this.finish();
							}
						}
						// Returning false leaves the key event unconsumed after the exit handling.
						return false;
					}
				});
				if("2".equals(version.getStatus()))
				{
					dialog.setNegativeButton("取消", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if ("0".equals(version.getStatus())) {
								MainActivity.this.finish();
							}
							
						}
						
					});
					dialog.setPositiveButton("去更新", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startUpdateDialog(version);
						}
					});
					
				}else if("0".equals(version.getStatus()))
				{
					
					dialog.setPositiveButton("去更新", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startUpdateDialog(version);
						}
					});
					
				}
				
				dialog.show();
			}
			break;
		default:
			break;
		}
		
	}

	private void startUpdateDialog(AppVersion version) {
		// The current dialog is dismissed first. The numeric status then goes to UpdataUtl, so the
		// download dialog it shows receives the same status value.
		updataUtl.dismissDialog();
		updataUtl.setStatus(NumberUtil.toInteger(version.getStatus()));
		String url = version.getUrl();
		url = url.replaceAll("\\/", "/");
		updataUtl.showChoiceDownLoadDialog(url);
	}

	@Override
	public void onBackPressed() {
		// Calls the App's exitAppbyTwice in place of super, so the activity is not finished
		// directly here.
		App.getInstance().exitAppbyTwice();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result from the settings screen opened with R_CODE_SETTING is only logged;
		// permissions are not checked again here.
		LogManager.d("requestCode===" + requestCode + "resultCode===" + resultCode + "data===" + data);
	}

	/**
	 * android 6.0 以上需要动态申请权限
	 */
	private void checkPermAndInitApp() {
		String[] permissions = new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		List<String> needApplyList = new ArrayList<>();
		for (int i = 0, j = permissions.length; i < j; i++) {
			String per = permissions[i];
			// Collects only the permissions not yet granted, so the system prompt asks only for
			// those.
			int hasPermission = ContextCompat.checkSelfPermission(this, per);
			if (hasPermission != PackageManager.PERMISSION_GRANTED) {
				needApplyList.add(per);
			}
		}
		// 权限已全部获得, 直接去初始化
		if (needApplyList.size() == 0) {
			initApp();
		} else {
			String [] per = new String[needApplyList.size()];
			for (int i=0, j=needApplyList.size(); i<j; i++) {
				per[i] = needApplyList.get(i);
			}
			ActivityCompat.requestPermissions(this, per, R_CODE_PERMISSION);
		}
	}

	private final int R_CODE_SETTING = 13;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only replies to this activity's own request code with non-empty arrays are handled; the
		// loop bound also stops at the shorter array if the lengths differ.
		if (permissions != null && permissions.length > 0 && grantResults.length > 0 && requestCode == R_CODE_PERMISSION) {
			List<String> permissionList = new ArrayList<>();
			// 判断能否取消提示
			boolean isCanCancel = true;
			for (int i=0, j=permissions.length; i<j&&i<grantResults.length; i++) {
				LogManager.i(TAG, " onRequestPermissionsResult  permissions:" + permissions[i] + "  grantResults:" + grantResults[i]);
				// PERMISSION_GRANTED is 0, so any other value means that permission was denied.
				if (grantResults[i] != 0) { //只要一个没有获得权限, 就要去申请
					permissionList.add(permissions[i]);
				}
				// The dialog's cancelability comes from isCanCancel, which becomes false when
				// either of these two permissions appears in the reply.
				if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permissions[i]) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[i])) {
					isCanCancel = false;
				}
			}
			if (permissionList.size() == 0) {
				initApp();
			} else { // 拒绝了权限
				// On the first denial the flag is cleared and the SDKs are set up anyway; on later
				// denials they are set up only if isCanCancel, and a dialog points the user to the
				// app's system settings.
				if(isFirst){
					SPUtil.put(this, firstStr, false);
					initApp();
				}else{
					if (isCanCancel) {
						initApp();
					}
					CommonDialog dialog = new CommonDialog(this);
					dialog.setTitle("提示");
					String dialogMsg = "为了更好的给您提供服务需要手机权限，\n请前往设置—管理权限中打开";
					dialog.setContent(dialogMsg);
					dialog.setCancelable(isCanCancel);
					dialog.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
							startActivityForResult(intent, R_CODE_SETTING);
						}
					});
					dialog.show();
				}

			}
		}
	}

	private void initApp() {
		// Each SDK is set up in its own try block, so an exception from push setup does not stop
		// share setup.
		try {
			JPushInterface.setDebugMode(true);
			JPushInterface.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JShareFactory.getInstance().init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}





}
