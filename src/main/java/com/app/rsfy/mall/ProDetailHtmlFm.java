/*
 * Shows a product's detail HTML in a WebView and sizes the WebView's parent to the page height.
 * onReceiveMessage with ProductDetailsAc.MSG_WHAT_HTML calls refresh, which loads the HTML. When
 * the page finishes, injected script passes the page's scrollHeight to HeightGetter. HeightGetter
 * stores the height in viewheight and, on the UI thread, sets the parent's height. onHiddenChanged
 * applies the stored height again when the fragment is shown.
 */
package com.app.rsfy.mall;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.utils.LogManager;
import com.app.utils.view.ScreenUtil;

/**
 * 图文详情
 */
public class ProDetailHtmlFm extends BaseFm {
	private final String TAG = ProDetailHtmlFm.class.getSimpleName();
	private View fgView;
	private WebView web;
	/**
	 * The page height as a string reported by the page, read as dp; it stays null until the first
	 * page finishes loading.
	 */
	private String viewheight;//商品详情的高度

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fgView = inflater.inflate(R.layout.fm_prodetail_html, null);
		return fgView;
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		LogManager.i(TAG, "prohtml   onVisible");

	}

	@Override
	public void onResume() {
		super.onResume();
		LogManager.i(TAG, "prohtml   onResume");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogManager.i(TAG, "prohtml   onHiddenChanged"+"   hidden:"+hidden);
		// When the fragment is shown again, the WebView's parent gets the last reported height. A
		// null or non-numeric height throws NumberFormatException, which is caught, and the layout
		// is left as it was; so is it while the content has not arrived yet.
		if (hidden==false && web != null){//隐藏后显示
			try {
				View v = (View) web.getParent();
				v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(Integer.valueOf(viewheight))));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onReceiveMessage(int what, Object arg) {
		super.onReceiveMessage(what, arg);
		// The argument is loaded as the page itself, so it is HTML content rather than an address.
		if (what == ProductDetailsAc.MSG_WHAT_HTML) {
			try {
				refresh((String) arg);
			} catch (Exception e) {
				e.printStackTrace();
				showToast("网页加载失败");
			}
		}
	}

	public void refresh(String html){
		// The web field is set only here, so onHiddenChanged skips resizing until the first HTML
		// message has arrived.
		web = (WebView) fgView.findViewById(R.id.wv_load);
		WebSettings webSettings = web.getSettings();
		// JavaScript must be on for the injected height script and its callback to run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		final View parentView = (View) web.getParent();
		// The name "jo" must match the window.jo used by the script in onPageFinished.
		web.addJavascriptInterface(new HeightGetter(parentView), "jo");
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Adding '' turns the height into a string. For example, 1200 arrives as "1200",
				// and the parent becomes dp2px(1200) pixels tall.
				web.loadUrl("javascript:window.jo.run(document.documentElement.scrollHeight+'');");
			}
			// Returning false lets the WebView load clicked links itself.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

		});
		web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	private class HeightGetter {
		private final View parentView;
		public HeightGetter(View parentView) {
			this.parentView = parentView;
		}
		@JavascriptInterface
		public void run(final String height) {
			// JavaScript interface calls do not arrive on the UI thread, so the layout change is
			// posted to it.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					viewheight = height;
					LogManager.i(TAG,"HeightGetter  run  height:"+height);
					try {
						parentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(Integer.valueOf(height))));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
