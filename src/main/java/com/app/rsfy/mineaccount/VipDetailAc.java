/*
 * Shows the member's VIP details and purchase options. One request with code 100 returns a
 * VipDetails object that drives the whole screen. It fills the profile header, builds the plan
 * list adapter and decides whether the privilege and invite-code links are visible. When a share
 * URL is present, it also installs the title-bar share action. The two link URLs are kept in
 * fields so onClick can open them later through UrlHelper.
 */
package com.app.rsfy.mineaccount;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.share.demo.JShareFactory;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.common.UrlHelper;
import com.app.rsfy.model.adapter.recyclerview.VipDetailsAdapter;
import com.app.rsfy.model.bean.VipDetails;
import com.app.store.Store;
import com.app.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * VIP详情
 */
public class VipDetailAc extends BaseAc implements View.OnClickListener {
    private RecyclerView rv_display01;
    /**
     * Both URL fields are set from the reply and stay null until it arrives.
     */
    private String inviteCodeUrl;//获取邀请码
    private String memberPrivilegeUrl;//会员特权

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_vip_details);
        setTitle("开通会员");
        initView();
        initData();
    }

    private void initView() {

        rv_display01 = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        getData("VIP购买详情", null, 100);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object response) {
        super.onSuccessResultHttpData(requestCode, response);
        if (null == response) {
            return;
        }
        if (requestCode == 100) {
            // Final because the share listener below reads its title, description and URL when
            // tapped, after this method has returned.
            final VipDetails vipDetails = (VipDetails) response;
            // The share action is only installed when memberShareUrl is non-empty.
            if (!android.text.TextUtils.isEmpty(vipDetails.memberShareUrl)) {
                setShare(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JShareFactory.getInstance().showBroadView02(VipDetailAc.this, vipDetails.memberShareTitle, vipDetails.memberShareDesc,vipDetails.memberShareUrl,null);
                    }
                });
            }
            refreshData(vipDetails);
        }

    }

    /**
     * 刷新VIP详情
     */
    private void refreshData(final VipDetails vipDetails) {
        // The null check lets refreshData be called directly with no data and simply do nothing.
        if (null == vipDetails) {
            return;
        }
        // Stored so the link clicks still work after this method returns.
        inviteCodeUrl = vipDetails.inviteCodeUrl;
        memberPrivilegeUrl = vipDetails.memberPrivilegeUrl;
        ImageView iv_head_portrait = (ImageView) findViewById(R.id.iv_head_portrait);
        ImageLoader.getInstance().displayImage(vipDetails.headimgurl, iv_head_portrait, Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_name.setText(vipDetails.nickname);
        // The phone number comes from local storage, not from the reply, and is shown masked.
        tv_phone.setText(Utils.getMaskPhoneNum(Store.getUserPhone(this)));
        tv_endtime.setText(vipDetails.vipmsg);
        TextView tv_vipdetail = (TextView) findViewById(R.id.tv_vipdetail);
        // INVISIBLE keeps the link's space in the layout, while the invite-code link below uses
        // GONE and collapses it.
        if (TextUtils.isEmpty(vipDetails.memberPrivilegeUrl)) {
            tv_vipdetail.setVisibility(View.INVISIBLE);
        } else {
            tv_vipdetail.setVisibility(View.VISIBLE);
        }
        TextView tv_inviteCodeUrl = (TextView) findViewById(R.id.tv_inviteCodeUrl);
        if (TextUtils.isEmpty(inviteCodeUrl)) {
            tv_inviteCodeUrl.setVisibility(View.GONE);
        } else {
            tv_inviteCodeUrl.setVisibility(View.VISIBLE);
        }
        // With no plan list, the RecyclerView keeps whatever adapter it had, or none.
        if (null != vipDetails.customerVipConfigList) {
            VipDetailsAdapter vipAdapter = new VipDetailsAdapter(this, vipDetails.customerVipConfigList);
            rv_display01.setAdapter(vipAdapter);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_inviteCodeUrl:
                // Opens whatever URL is stored; before the reply arrives, this is null.
                UrlHelper.skip(this, inviteCodeUrl);
                break;
            case R.id.tv_vipdetail:
                UrlHelper.skip(this, memberPrivilegeUrl);
                break;
            default:
                break;
        }
    }
}
