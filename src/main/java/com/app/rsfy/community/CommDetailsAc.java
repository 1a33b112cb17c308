/*
 * Shows one post with its images, praise and collection counts and a paged comment list, and lets
 * a logged-in user act on it. onCreate reads "dynamicid", then initData asks for the post (code
 * 100) and the first comment page (code 200); results come back through onSuccessResultHttpData
 * keyed by those codes. Codes 300, 400 and 500, sent by shoucang, dianzan and pinglun, each run
 * initData again, which resets page and the accumulated comments and reloads everything. Pulling
 * the scroll view calls getNext for the next page, and onResponsFinished ends the pull animation
 * after any request.
 */
package com.app.rsfy.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jiguang.share.demo.JShareFactory;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.adapter.recyclerview.ConmuDetailImgAdapter;
import com.app.rsfy.model.adapter.recyclerview.PinglunAdapter;
import com.app.rsfy.model.bean.DynamicInfo;
import com.app.rsfy.model.bean.PinglunInfo;
import com.app.rsfy.model.bean.javavo.DynamicVo;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.utils.Utils;
import com.app.utils.kit.ArraysUtils;
import com.app.utils.view.KeyBoardUtil;
import com.app.widgets.dialog.CommonDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CommDetailsAc extends BaseAc implements View.OnClickListener {
    private String dynamicid;
    private WebView webview;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_heart;
    private TextView tv_shoucang;
    private EditText et_msg;
    private Button btn_send;
    private RecyclerView rv_display01;
    private RecyclerView rv_display00;
    private CommonDialog dialog;
    /**
     * The comment the report dialog will submit; overwritten by each showDialog call and read by
     * the dialog's OK button.
     */
    private PinglunInfo.Pinglun jubaoPinglun;
    /**
     * Id of the comment being replied to, sent as "parentid"; null means a top-level comment. Set
     * by a comment tap, cleared when et_msg loses focus or after sending.
     */
    private String ppinglunid;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Next comment page to ask for. It starts at 1, is reset by initData and goes up by one after
     * each non-empty batch, so after the first load it is 2 and the first pull asks for page 2.
     */
    private int page = 1;
    /**
     * Amount by which the comment list was taller than the scroll view when the last pull began;
     * scrollToBottom adds 800 to it.
     */
    private int bottom_y;
    /**
     * Null until the code-100 response arrives; the avatar click checks it.
     */
    private DynamicVo dynamic;

    /**
     * All comments loaded so far across pages; each new adapter is built over this whole list.
     */
    private List<PinglunInfo.Pinglun> pinglunList_all = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tiezi_details);
        setTitle("帖子详情");
        dynamicid = getIntent().getStringExtra("dynamicid");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void startThisAc(Context ctx, String idStr) {
        Intent intent = new Intent(ctx, CommDetailsAc.class);
        intent.putExtra("dynamicid", idStr);
        ctx.startActivity(intent);
    }

    /**
     * 初始化所有view控件
     */
    private void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scroll_view);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Measured before the next page arrives, so it marks where the old content ended;
                // e.g. a 3000 px list in an 1800 px view gives 1200.
                bottom_y =  rv_display01.getMeasuredHeight() - pullToRefreshScrollView.getMeasuredHeight();
                getNext();
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);

        rv_display00 = (RecyclerView) findViewById(R.id.rv_display00);
        WrapHeightLinearLayoutManager linearLayoutManager00 = new WrapHeightLinearLayoutManager(this);
        linearLayoutManager00.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display00.setLayoutManager(linearLayoutManager00);
        rv_display00.setHasFixedSize(false);
        // Nested scrolling is off on both lists so the outer pull-to-refresh scroll view does the
        // scrolling.
        rv_display00.setNestedScrollingEnabled(false);

        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        WrapHeightLinearLayoutManager linearLayoutManager = new WrapHeightLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(linearLayoutManager);
        rv_display01.setHasFixedSize(false);
        rv_display01.setNestedScrollingEnabled(false);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_heart = (TextView) findViewById(R.id.tv_heart);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        LogManager.i("onTextChanged   tv_heart:" + tv_heart);
        et_msg = (EditText) findViewById(R.id.et_msg);
        btn_send = (Button) findViewById(R.id.btn_send);
        LogManager.i("onTextChanged   et_msg:" + et_msg);

        tv_heart.setOnClickListener(this);
        tv_shoucang.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        LogManager.i("onTextChanged   setOnClickListener:" + btn_send);
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                LogManager.i("beforeTextChanged   charSequence:" + charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogManager.i("onTextChanged   charSequence:" + charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogManager.i("afterTextChanged   editable:" + editable);
                // Any text swaps btn_send in for tv_heart and tv_shoucang; clearing the text, as
                // pinglun does after sending, swaps them back.
                if(editable.toString().length() > 0){
                    btn_send.setVisibility(View.VISIBLE);
                    tv_heart.setVisibility(View.GONE);
                    tv_shoucang.setVisibility(View.GONE);
                }
                else{
                    btn_send.setVisibility(View.GONE);
                    tv_heart.setVisibility(View.VISIBLE);
                    tv_shoucang.setVisibility(View.VISIBLE);
                }
            }
        });

        et_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Leaving the input drops a pending reply target, so a later send is a top-level
                // comment unless a comment is tapped again.
                if(!hasFocus){
                    ppinglunid = null;
                }
            }
        });
    }

    private void initData() {
        // Clearing the list and resetting page lets the reloads after codes 300 to 500 start over
        // without duplicating comments.
        pinglunList_all.clear();
        page = 1;
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("dynamicid", dynamicid);
        // This first comment request carries no page value; later page numbers are sent by
        // getNext.
        getData("帖子详情", treeMap, 100);
        getData("帖子评论列表", treeMap, 200);
    }

    private void getNext() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("dynamicid", dynamicid);
        // Sends the current page, which refreshPinglunList has already advanced past the last page
        // received.
        treeMap.put("page", "" + page);
        getData("帖子评论列表", treeMap, 200);
    }

    private void shoucang() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("dynamicid", dynamicid);
        getData("帖子收藏", treeMap, 300);
    }

    private void dianzan() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("dynamicid", dynamicid);
        getData("帖子点赞", treeMap, 400);
    }

    private void pinglun() {
        String content = et_msg.getText().toString();
        // An empty box shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            showToast("评论为空");
            return;
        }

        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("dynamicid", dynamicid);
        treeMap.put("content", content);
        // ppinglunid may be null here, marking a top-level comment; it is cleared right after so
        // the next send is not a reply.
        treeMap.put("parentid", ppinglunid);
        getData("帖子评论", treeMap, 500);
        ppinglunid = null;
        // Emptying the box also fires afterTextChanged, hiding btn_send again.
        et_msg.setText("");
    }

    @Override
    public void onSuccessResultHttpData(int reqCode, Object result) {
        super.onSuccessResultHttpData(reqCode, result);
        if (result == null) {
            return;
        }
        // Codes 600 and 0 have no branch here, so their responses change nothing on screen.
        if (100 == reqCode) {
            DynamicInfo dynamicInfo = (DynamicInfo) result;
            dynamic = dynamicInfo.dynamic;
            // The share action is added only when the response carries a share URL; its listener
            // uses this response's title, description, URL and image.
            if(!TextUtils.isEmpty(dynamicInfo.shareUrl)){
                setRightText("分享", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JShareFactory.getInstance().showBroadView02(CommDetailsAc.this, dynamicInfo.shareTitle, dynamicInfo.shareDesc, dynamicInfo.shareUrl, dynamicInfo.shareImg);
                    }
                });
            }
            refreshData(dynamic);
        } else if (300 == reqCode) {
            //收藏 刷新
            initData();
        } else if (400 == reqCode) {
            //点赞 刷新
            initData();
        } else if (500 == reqCode) {
            //评论 刷新
            initData();
        } else if (200 == reqCode) {
            //评论刷新
            PinglunInfo pinglun = (PinglunInfo) result;
            // Code 200 answers both initData and getNext, so the first page and later pages take
            // the same path.
            refreshPinglunList(pinglun);
        }
    }

    @Override
    public void onResponsFinished(int reqCode) {
        super.onResponsFinished(reqCode);
        // Runs after every request code, so the pull indicator is also reset after the 300 to 600
        // requests.
        pullToRefreshScrollView.onRefreshComplete();
    }

    private void refreshPinglunList(PinglunInfo pinglun) {
        // A null or empty batch shows a toast and leaves page unchanged, so the next pull asks for
        // the same page again.
        if (pinglun.commentList == null || !ArraysUtils.isNotEmpty(pinglun.commentList)) {
            showToast("已经全部加载完毕");
            return;
        }
        // Incremented before the adapter is built; scrollToBottom reads the new value.
        page ++;
        pinglunList_all.addAll(pinglun.commentList);
        // A new adapter over the full accumulated list replaces the old one on each batch. Tapping
        // a comment stores its id as reply target and focuses the input; the report callback opens
        // the shared dialog.
        PinglunAdapter adapter = new PinglunAdapter(this, pinglunList_all, new PinglunAdapter.OnPinlunClick() {
            @Override
            public void onClick(String pinglunid) {
                ppinglunid = pinglunid;
                et_msg.requestFocus();
                KeyBoardUtil.showInputMethod(CommDetailsAc.this, et_msg);
            }

            @Override
            public void onJubaoClick(PinglunInfo.Pinglun innerpinglun) {
                showDialog(innerpinglun);
            }
        });
        rv_display01.setAdapter(adapter);
        scrollToBottom();
    }

    private void jubao(PinglunInfo.Pinglun pinglun, String content) {
        // A null comment sends nothing.
        if(pinglun == null){
            return;
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("dynamicid", dynamicid);
        treeMap.put("content", content);
        treeMap.put("commentid", pinglun.id);
        getData("帖子评论举报", treeMap, 600);
    }

    private void refreshData(DynamicVo dynamic) {
        ImageLoader.getInstance().displayImage(dynamic.customerimg, iv_icon, Utils.getDefImgOpt());
        tv_name.setText(dynamic.customernickname);
        tv_time.setText(dynamic.getUpdatetime());

        // The body is loaded as HTML as it stands ('#' or '%' in the text stay text).
        webview.loadDataWithBaseURL(null, dynamic.getContent(), "text/html", "utf-8", null);

        tv_heart.setText(dynamic.getPraisecount());
        tv_shoucang.setText(dynamic.getCollectioncount());

        // "1".equals also covers a null flag, which shows the unchecked icon.
        if("1".equals(dynamic.getIspraise())){
            Drawable drawable = getResources().getDrawable(R.drawable.icon_dianzan_checked);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_heart.setCompoundDrawables(drawable, null, null, null);
        }else{
            Drawable drawable = getResources().getDrawable(R.drawable.icon_dianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_heart.setCompoundDrawables(drawable, null, null, null);
        }
        if("1".equals(dynamic.getIscollection())){
            Drawable drawable = getResources().getDrawable(R.drawable.icon_shoucang_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_shoucang.setCompoundDrawables(drawable, null, null, null);
        }else{
            Drawable drawable = getResources().getDrawable(R.drawable.icon_shoucang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_shoucang.setCompoundDrawables(drawable, null, null, null);
        }

        // The image list gets a fresh adapter on each detail response, including the reloads after
        // codes 300 to 500.
        ConmuDetailImgAdapter adapter = new ConmuDetailImgAdapter(this, dynamic.getImgList());
        rv_display00.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Every click, the avatar included, first requires a login; otherwise the login screen
        // opens and nothing else runs.
        if (!Store.isLogined()) {
            LoginAc.startThisAc(this);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_heart:
                dianzan();
                break;
            case R.id.tv_jubao:
                final CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle("举报");
                dialog.isShowEdit(true);
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TreeMap<String, String> treeMap = new TreeMap<>();
                        treeMap.put("dynamicid", dynamicid);
                        treeMap.put("content", dialog.getEditTxt().getText().toString());
                        getData("帖子举报", treeMap, 0);
                        dialog.getEditTxt().setText("");
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.getEditTxt().setText("");
                    }
                });
                dialog.show();
                break;
            case R.id.tv_shoucang:
                shoucang();
                break;
            case R.id.btn_send:
                pinglun();
                break;
            case R.id.iv_icon:
                // Ignored until the detail response has set dynamic.
                if (dynamic != null) {
                    CommCustomListAc.startThisAc(this, dynamic.getCustomerid());
                }
                break;
        }
    }

    private void showDialog(final PinglunInfo.Pinglun pinglun) {
        // The dialog is built once, so its OK button reports the comment last tapped.
        jubaoPinglun = pinglun;
        if (dialog == null) {
            dialog = new CommonDialog(this);
            dialog.setTitle("举报");
            dialog.isShowEdit(true);
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jubao(jubaoPinglun, dialog.getEditTxt().getText().toString());
                    dialog.getEditTxt().setText("");
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.getEditTxt().setText("");
                }
            });
        }
        // Not shown while the activity is finishing, and not shown a second time if already open.
        if (!isFinishing()) {
            if (dialog.isShowing()) {

            } else {
                dialog.show();
            }
        }

    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        // Only after at least one pull has appended a page: the first load leaves page at 2, and
        // the first getNext batch makes it 3.
        if(page > 2){
            // Posted to the message handler so it runs after refreshPinglunList has set the new
            // adapter and returned.
            getMessageHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogManager.i("  pullToRefreshScrollView  scrollTo  " + pullToRefreshScrollView.getMeasuredHeight() + "  rv_display01:" + rv_display01.getMeasuredHeight());
                    // Scrolls 800 px past the old overflow; e.g. a bottom_y of 1200 gives 2000. A
                    // bottom_y of -800 or less gives no positive y and is skipped.
                    int y = bottom_y + 800;
                    if(y > 0){
                        pullToRefreshScrollView.getRefreshableView().setScrollY(y);
                    }
                }
            });
        }
    }
}
