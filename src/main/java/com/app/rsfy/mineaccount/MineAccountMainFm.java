/*
 * Shows the signed-in user's account page and routes taps to the pages behind it. onCreateView
 * inflates the layout, and initView binds the header views and registers the fragment as click
 * listener for every entry. Each onResume either paints a logged-out header, or fills the header
 * from values cached in Store and sends two requests. Their replies come back through
 * onSuccessResultHttpData, keyed by request code 100 for the profile and 200 for the unread
 * message count. onClick sends every tap to the login screen while Store reports no login, and
 * otherwise opens the page for the tapped view.
 */
package com.app.rsfy.mineaccount;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.rsfy.homepage.ProjectMoreAc;
import com.app.rsfy.homepage.TrainRecordAc;
import com.app.rsfy.homepage.course.CourseMyAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.mall.AddressListAc;
import com.app.rsfy.mall.GouWuCheAc;
import com.app.rsfy.mall.MyDingdanAc;
import com.app.rsfy.mall.YouhuiquanAc;
import com.app.rsfy.mineaccount.account.SettingAc;
import com.app.rsfy.model.bean.AppVersion;
import com.app.rsfy.model.bean.UserInfo;
import com.app.store.Store;
import com.app.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.TreeMap;

public class MineAccountMainFm extends BaseFm implements View.OnClickListener{
    
    private final String TAG = "MineAccountMainFm";
    
    /**
     * Public static flag that onResume sets to false each time this fragment comes back to the
     * foreground.
     */
    public static boolean needRefreshView = true;
    
	private View fmview;
	private PullToRefreshScrollView scrollView;
	private TextView tv_msg_num;
	private TextView tv_name;
	private TextView tv_phone;
	private ImageView iv_head_portrait;
	private ImageView iv_vipstate;
	private View ll_persenal;
	private TextView tv_vipbtn;
	/**
	 * Activity captured in onCreateView; onResume and onClick use it for Store lookups and to
	 * start the login screen, so it is only set once the view has been created.
	 */
	private Context context;
	
	private AppVersion appVersion;
	private boolean isNeedCheckVersion = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fmview = inflater.inflate(R.layout.fm_my_main, container, false);
		context = getActivity();
		// initView must run after inflation because every lookup it does goes through fmview.
		initView();
		return fmview;
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	        // Cleared on every resume, before the login check and whatever its result.
	        needRefreshView = false;
	        // An empty customer id counts as logged out. The header falls back to the default
	        // image, login prompt and 开通会员, the badge and VIP icon are hidden and no request is sent.
	        if(TextUtils.isEmpty(Store.getUserCustId(context))){
	            iv_head_portrait.setImageResource(R.drawable.def_img);
	            tv_name.setText("");
	            tv_phone.setText("请先进行登录");
	            tv_msg_num.setVisibility(View.GONE);
	            iv_vipstate.setVisibility(View.GONE);
	            tv_vipbtn.setText("开通会员");
	        }else{
	            getData();
	            // The header is painted from values cached in Store; a profile reply handled in
	            // case 100 overwrites the photo and name with the server's values.
	            ImageLoader.getInstance().displayImage(Store.getUserPhotoUrl(getContext()), iv_head_portrait, Utils.getDefImgOpt());
	            tv_name.setText(Store.getNickname(getContext()));
	            // The phone number is shown masked by Utils.getMaskPhoneNum and prefixed with 账号：.
	            tv_phone.setText("账号："+Utils.getMaskPhoneNum(Store.getUserPhone(getContext())));
	        }
	}
	
	/**
	 * Binds views only; the VIP icon and message badge start hidden so neither shows before a
	 * reply decides.
	 */
	protected void initView() {
		ll_persenal = fmview.findViewById(R.id.ll_persenal);
		ll_persenal.setOnClickListener(this);
		iv_head_portrait = (ImageView) fmview.findViewById(R.id.iv_head_portrait);
		tv_name = (TextView) fmview.findViewById(R.id.tv_name);
		tv_phone = (TextView) fmview.findViewById(R.id.tv_phone);
		iv_vipstate = (ImageView) fmview.findViewById(R.id.iv_vipstate);
		iv_vipstate.setVisibility(View.GONE);
		tv_msg_num = (TextView) fmview.findViewById(R.id.tv_msg_num);
		tv_msg_num.setVisibility(View.GONE);
		ImageView iv_setting = (ImageView) fmview.findViewById(R.id.iv_setting);
		iv_setting.setOnClickListener(this);
		ImageView iv_xiaoxi = (ImageView) fmview.findViewById(R.id.iv_xiaoxi);
		iv_xiaoxi.setOnClickListener(this);
		
		tv_vipbtn = (TextView) fmview.findViewById(R.id.tv_vipbtn);
		tv_vipbtn.setOnClickListener(this);
		
		// Each menu row is wired to this fragment; a row id without a matching case in onClick
		// falls to the default branch and the tap does nothing.
		fmview.findViewById(R.id.ll_dongtai).setOnClickListener(this);
		fmview.findViewById(R.id.ll_shouyi).setOnClickListener(this);
		fmview.findViewById(R.id.ll_dingdan).setOnClickListener(this);
		fmview.findViewById(R.id.ll_gouwuche).setOnClickListener(this);
		fmview.findViewById(R.id.ll_youhuiquan).setOnClickListener(this);
		fmview.findViewById(R.id.ll_dizhi).setOnClickListener(this);
		fmview.findViewById(R.id.ll_kecheng).setOnClickListener(this);
		fmview.findViewById(R.id.ll_jilu).setOnClickListener(this);
		fmview.findViewById(R.id.ll_jiankang).setOnClickListener(this);
		fmview.findViewById(R.id.ll_choucang).setOnClickListener(this);
		fmview.findViewById(R.id.ll_xianxiahuodong).setOnClickListener(this);
		fmview.findViewById(R.id.ll_fenxiang).setOnClickListener(this);
		
	}

	/**
	 * Sends the profile request as code 100 and the message count request as code 200;
	 * onSuccessResultHttpData switches on these same codes, so changing one means changing both.
	 */
	private void getData() {
        getData("我的-首页",null,100,true);
        getData("消息个数",null,200,false);
	}

    @Override
    public void onSuccessResultHttpData(int hashcode, Object bean) {
        super.onSuccessResultHttpData(hashcode, bean);
        // A null bean is dropped for both codes, leaving the header as onResume drew it.
        if(null == bean){
            return;
        }
        switch (hashcode) {
        case 100:
            // Reply to the profile request; the photo URL is written back to Store so the next
            // onResume paints it from there.
            UserInfo userInfo = (UserInfo) bean;
            ImageLoader.getInstance().displayImage(userInfo.headimgurl, iv_head_portrait, Utils.getDefImgOpt());
            tv_name.setText(userInfo.nickname);
            Store.setUserPhotoUrl(getActivity(), userInfo.headimgurl);
            // The VIP icon is hidden first and shown only for vipstate "1". "0" shows 开通会员, "2"
            // shows 立即续费 without the icon, and any other value leaves the button text as it was.
            iv_vipstate.setVisibility(View.GONE);
            if("0".equals(userInfo.vipstate)){
                tv_vipbtn.setText("开通会员");
            }else if("1".equals(userInfo.vipstate)){
                tv_vipbtn.setText("立即续费");
                iv_vipstate.setVisibility(View.VISIBLE);
            }else if("2".equals(userInfo.vipstate)){
                tv_vipbtn.setText("立即续费");
            }
            break;
        case 200:
            @SuppressWarnings("unchecked")
            TreeMap<String, String> map = (TreeMap<String, String>) bean;
            // A missing or non-numeric msgNum makes Integer.parseInt throw NumberFormatException,
            // and parseInt of null throws it too, so num stays 0 and the badge is hidden. For
            // example "3" shows a badge reading 3, while "" or null hides it.
            int num = 0;
            try {
                num = Integer.parseInt(map.get("msgNum"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if(num > 0){
                tv_msg_num.setText(num+"");
                tv_msg_num.setVisibility(View.VISIBLE);
            }else{
                tv_msg_num.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }

	@Override
	public void onClick(View v) {
		// The login check comes before the switch, so while Store.isLogined() is false every tap
		// opens the login screen instead, settings and messages included. onResume decides the
		// logged-out header from the customer id instead.
		if(!Store.isLogined()){
			LoginAc.startThisAc(context);
			return;
		}
		switch (v.getId()) {
		case R.id.iv_setting:
			startAc(SettingAc.class);
			break;
        case R.id.iv_xiaoxi:
            startAc(MsgsAc.class);
            break;
		case R.id.ll_persenal:
			startAc(GeRenZiliaoAc.class);
			break;
			
		case R.id.ll_dongtai:
			startAc(MyTieziAc.class);
			break;
		case R.id.ll_shouyi:
			startAc(MyShouyiAc.class);
			break;
			
		case R.id.ll_dingdan:
			startAc(MyDingdanAc.class);
			break;
		case R.id.ll_gouwuche:
			startAc(GouWuCheAc.class);
			break;
			
		case R.id.ll_youhuiquan:
			startAc(YouhuiquanAc.class);
			break;
		case R.id.ll_dizhi:
			startAc(AddressListAc.class);
			break;
			
		case R.id.ll_kecheng:
			startAc(CourseMyAc.class);
			break;
		case R.id.ll_jilu:
			startAc(TrainRecordAc.class);
			break;
		case R.id.ll_jiankang:
			startAc(JiankangBaogaoListAc.class);
			break;
			
		case R.id.ll_choucang:
			startAc(MyCollectAc.class);
			break;

		case R.id.ll_xianxiahuodong:
			startAc(ProjectMoreAc.class);
			break;

		case R.id.ll_fenxiang:
			startAc(ShareAc.class);
			break;

		// The VIP button opens the same VipDetailAc page whatever label case 100 gave it.
		case R.id.tv_vipbtn:
			startAc(VipDetailAc.class);
			break;
			
		default:
			break;
		}
	}

}
