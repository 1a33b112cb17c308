/*
 * Base fragment that builds its view once, wraps it in a TitleLayout, and returns that same
 * wrapper on later onCreateView calls. On the first call, the subclass content from
 * onInitCreateView is added to the title layout. After that, initWidgets, initWidgetsEvent and
 * initWidgetsData run in that order, so these hooks can already find views through findViewById.
 */
package com.app.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.app.widgets.TitleLayout;

public abstract class BaseCenterFm extends BaseFm {


	protected View fgView;
	protected TitleLayout fgCenterView;
	protected LayoutInflater mInflater;
	
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		mInflater = inflater;
		if (fgView == null) {
			initFgCenterView();
			fgView = onInitCreateView(inflater, container, savedInstanceState);
			fgCenterView.addView(fgView);
			initWidgets();
			initWidgetsEvent();
			initWidgetsData();
		}

		// A cached wrapper still attached to an old parent is detached by clearing all of that
		// parent's children before it is returned again.
		if (fgCenterView.getParent() != null) {
			((ViewGroup) fgCenterView.getParent()).removeAllViews();
		}
		return fgCenterView;
	}
	
	private void initFgCenterView(){
		fgCenterView = new TitleLayout(getActivity());		
		fgCenterView.setBack(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					// Clears the activity's saved-state flag before back is handled, in the same
					// way as BaseAc.onBackPressed.
					getActivity().onStateNotSaved();
					getActivity().onBackPressed();
				}
			}
		});
	}
	
	public abstract View onInitCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	
	/**
	 * @返回类型 void
	 * @功能说明 初始化组件
	 */
	protected abstract void initWidgets();
	
	
	/**	
	 * @返回类型 void 
	 * @功能说明  初始化组件监听事件
	 */
	protected abstract void initWidgetsEvent();
	
	/**
	 * @返回类型 void
	 * @功能说明 初始化组件数据
	 */
	protected abstract void initWidgetsData();
	
	
	public void setTitle(String title) {
		fgCenterView.setTitle(title);
	}
	
	public void setTitleBarStytle23(){
		fgCenterView.setTitleBarStytle23();
	}

	public View findViewById(int id) {
		// Searches the title layout, so it works only after the first onCreateView has built that
		// layout.
		return fgCenterView.findViewById(id);
	}
	
	public void setRightText(String text, OnClickListener listener){
		fgCenterView.setRightText(text, listener);
	}
	
	protected void hideTitleBar(){
		fgCenterView.hideTitleBar();
	}
	
	protected void hideBackBtn(){
		fgCenterView.setBackBtnVisibility(View.GONE);
	}

}
