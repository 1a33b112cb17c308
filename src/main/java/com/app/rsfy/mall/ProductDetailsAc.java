/*
 * Product detail screen: loads one product by the id passed in the intent, fills the banner,
 * price, postage, sales and option grid, and hosts the detail and review fragments. initData sends
 * request 100; its reply sets product and stock, starts the banner loop, and through refreshDetail
 * adds both fragments to fl_fragment and sends the detail HTML to the detail fragment. A two-tab
 * ViewPager of empty TFm pages only reports the tab position, and selectTab shows one content
 * fragment while hiding the other. The quantity buttons keep quantity between 1 and stock. Add to
 * cart sends request 200, and buy opens order creation with request code 11; this screen finishes
 * when that screen returns result 11.
 */
package com.app.rsfy.mall;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.mineaccount.ZiXunAc;
import com.app.rsfy.model.adapter.recyclerview.ProColorAdapter;
import com.app.rsfy.model.adapter.viewpage.LoopBannerPageAdpter;
import com.app.rsfy.model.adapter.viewpage.TabFragmentPagerAdapter;
import com.app.rsfy.model.bean.MallCartInfo;
import com.app.rsfy.model.bean.MallProductInfo;
import com.app.rsfy.model.bean.javavo.BannerVo;
import com.app.utils.LogManager;
import com.app.utils.kit.ArraysUtils;
import com.app.widgets.tabhost.PagerSlidingTabHost;
import com.app.widgets.viewpager.LoopViewPager;
import com.app.widgets.viewpager.PointsView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ProductDetailsAc extends BaseAc implements View.OnClickListener {
    private final String TAG = "HuatiDetailsAc";
    /**
     * Message what that refreshDetail uses to hand the product detail string to the detail
     * fragment's handler.
     */
    public static final int MSG_WHAT_HTML = 111;
    public static final int MSG_WHAT_PINGLUN = 222;
    private ViewPager viewPager;
    private LoopViewPager banner_vp;
    private PagerSlidingTabHost pageTabs;
    private ProDetailHtmlFm proDetailHtmlFm;
    /**
     * Review fragment; it receives the product id through its arguments and fetches its own
     * reviews.
     */
    private ProDetailPinglunFm proDetailPinglunFm;
    private RecyclerView rv_display00;
    private View ll_color;

    private String productid;
    private View bannerlay;
    private PointsView pointsView;
    private TextView tv_quantity, tv_subbtn, tv_addbtn;
    /**
     * Quantity used for add to cart and buy; starts at 1.
     */
    private int quantity = 1;
    private MallProductInfo.Product product;
    /**
     * Upper bound for quantity, parsed from the product reply; it stays 0 until that reply
     * arrives.
     */
    private int stock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_m_product_details);
        Intent intent = getIntent();
        productid = intent.getStringExtra("productid");
        LogManager.i(TAG, " getStringExtra  productid:" + productid);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        bannerlay = findViewById(R.id.bannerlay);
        banner_vp = (LoopViewPager) findViewById(R.id.viewpager);
        pointsView = (PointsView) findViewById(R.id.pointsView);
        tv_quantity = (TextView) findViewById(R.id.tv_quantity);
        tv_subbtn = (TextView) findViewById(R.id.tv_subbtn);
        tv_addbtn = (TextView) findViewById(R.id.tv_addbtn);
        tv_subbtn.setOnClickListener(this);
        tv_addbtn.setOnClickListener(this);

        rv_display00 = (RecyclerView) findViewById(R.id.rv_display00);
        // Product options are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rv_display00.setLayoutManager(gridLayoutManager);
        ll_color = findViewById(R.id.ll_color);

        pageTabs = (PagerSlidingTabHost) findViewById(R.id.tabs_huati_details);
        viewPager = (ViewPager) findViewById(R.id.viewpager_huati_details);
        String[] tabs = new String[]{"详情", "评价"};
        List<Fragment> fragments = new ArrayList<>();

        proDetailHtmlFm = new ProDetailHtmlFm();
        proDetailPinglunFm = new ProDetailPinglunFm();

        Bundle bundle = new Bundle();
        bundle.putString("productid", productid);
        // ProDetailPinglunFm.onCreateView reads this "productid" key, so the arguments must be set
        // before the fragment is added.
        proDetailPinglunFm.setArguments(bundle);

        // The pager only drives the tabs; the real content fragments live in fl_fragment
        fragments.add(new TFm());
        fragments.add(new TFm());

        // One tab title for each placeholder page, in the same order.
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), tabs, fragments));
        pageTabs.setViewPager(viewPager);

        pageTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the leftmost visible page as position. While dragging from tab
                // 0 toward tab 1, the detail therefore stays shown until page 1 settles, and
                // dragging back switches to it as soon as the drag starts.
                selectTab(position);
            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initData() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("productid", productid);
        getData("商城-产品详情", params, 100);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object msg) {
        super.onSuccessResultHttpData(requestCode, msg);
        if (msg == null) {
            return;
        }
        if (requestCode == 100) {
            // Stored for the buy action, which attaches it to the cart entry.
            product = ((MallProductInfo) msg).product;
            if (product != null) {
                setTitle(product.productname);
                refreshBanner(product.imageinfo);
                refreshDetail(product.productdetail);
                // The activity title shows the product name, and tv_title shows the subtitle.
                TextView tv_title = (TextView) findViewById(R.id.tv_title);
                tv_title.setText(product.productsubtitle);

                TextView tv_price = (TextView) findViewById(R.id.tv_price);
                tv_price.setText("￥" + product.price);

                TextView tv_old = (TextView) findViewById(R.id.tv_old);
                tv_old.setText("￥" + product.originalprice);
                // 设置中划线
                tv_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                TextView tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
                tv_yunfei.setText("运费：" + product.postagelower + "-" + product.postageupper);

                TextView tv_xiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);
                tv_xiaoliang.setText("销量：" + product.salesvolume);

                TextView tv_baoyou = (TextView) findViewById(R.id.tv_baoyou);
                tv_baoyou.setText("满" + product.isfreenum + "件，包邮");
                View rl_baoyou = findViewById(R.id.rl_baoyou);
                // The free-postage row shows only when isfreepostage equals "1"; any other value,
                // including null, hides it.
                if ("1".equals(product.isfreepostage)) {
                    rl_baoyou.setVisibility(View.VISIBLE);
                } else {
                    rl_baoyou.setVisibility(View.GONE);
                }
                // stock must be a decimal integer string; parseInt throws on anything else.
                stock = Integer.parseInt(product.stock);

                if (ArraysUtils.isNotEmpty(product.productProps)) {

                    // The first option is preselected so add and buy find a selected option
                    // without a tap.
                    product.productProps.get(0).selected = true;
                    ProColorAdapter proColorAdapter = new ProColorAdapter(this, product.productProps);
                    rv_display00.setAdapter(proColorAdapter);
                    ll_color.setVisibility(View.VISIBLE);
                } else {
                    ll_color.setVisibility(View.GONE);
                }
            }

        } else if (requestCode == 200) {
            // The add-to-cart reply is a map whose "successFlag" value is unboxed; a toast appears
            // only when it is true.
            TreeMap<String, Boolean> result = (TreeMap<String, Boolean>) msg;
            boolean successFlag = result.get("successFlag");
            if (successFlag) {
                showToast("已加入购物车");
            }
        }

    }

    private void refreshDetail(String productdetail) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Both fragments share one container; hiding keeps the hidden one attached, so its loaded
        // list survives tab switches.
        ft.add(R.id.fl_fragment, proDetailHtmlFm);
        ft.add(R.id.fl_fragment, proDetailPinglunFm);
        ft.show(proDetailHtmlFm);
        ft.hide(proDetailPinglunFm);
        ft.commitAllowingStateLoss();
        // The detail string is delivered as message obj with what MSG_WHAT_HTML to the detail
        // fragment's handler.
        Message message = new Message();
        message.what = MSG_WHAT_HTML;
        message.obj = productdetail;
        proDetailHtmlFm.getMessageHandler().sendMessage(message);
    }

    private void selectTab(int position) {
        // Position 0 shows the detail and any other position shows the reviews. Both fragments
        // must already have been added by refreshDetail.
        if (position == 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(proDetailHtmlFm);
            ft.hide(proDetailPinglunFm);
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(proDetailHtmlFm);
            ft.show(proDetailPinglunFm);
            ft.commitAllowingStateLoss();
        }
    }

    public void refreshBanner(List<String> data) {
        // A null or empty image list leaves the banner without an adapter and starts no loop.
        if (data == null) {
            return;
        }
        List<BannerVo> bannerVos = new ArrayList<>();
        for (String imageinfo : data) {
            BannerVo bannerVo = new BannerVo();
            bannerVo.setImage(imageinfo);
            bannerVos.add(bannerVo);
        }
        if (bannerVos.size() == 0) {
            return;
        }
        // The indicator gets one point per image, and onPageSelected moves it to the selected
        // position.
        pointsView.setCount(bannerVos.size());
        LoopBannerPageAdpter adpter = new LoopBannerPageAdpter(this, bannerVos);
        banner_vp.setAdapter(adpter);
        banner_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pointsView.setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Removing the pending callback first keeps a single loop running if refreshBanner is
        // called again.
        getMessageHandler().removeCallbacks(imageRunnable);
        getMessageHandler().postDelayed(imageRunnable, BANNER_LOOP_TIME);
    }

    /**
     * Delay between automatic banner advances, in milliseconds.
     */
    private static final int BANNER_LOOP_TIME = 5000;
    private Runnable imageRunnable = new Runnable() {

        @Override
        public void run() {
            synchronized (banner_vp) {
                if (banner_vp != null && banner_vp.getAdapter() != null) {
                    try {
                        // The adapter is notified before the move; any exception from either call
                        // is printed so the loop still reposts.
                        banner_vp.getAdapter().notifyDataSetChanged();
                        int cindex = banner_vp.getCurrentItem();
                        banner_vp.setCurrentItem(cindex + 1, true);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                // The runnable reposts itself after each run, so the banner advances every 5000 ms
                // for as long as the handler keeps running it.
                getMessageHandler().postDelayed(imageRunnable, BANNER_LOOP_TIME);
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subbtn:
                // quantity never drops below 1; at 1 the minus button does nothing.
                if (quantity <= 1) {
                    return;
                }
                quantity--;
                tv_quantity.setText(quantity + "");
                break;
            case R.id.tv_addbtn:

                // Example: with stock 3 and quantity 3 the plus button does nothing; with stock 0
                // quantity stays at 1.
                if (quantity >= stock) {
                    return;
                }
                quantity++;
                tv_quantity.setText(quantity + "");
                break;

            case R.id.btn_gouwuche:
                startAc(GouWuCheAc.class);
                break;
            case R.id.btn_add:
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("productid", productid);
                params.put("quantity", "" + quantity);
                try {
                    // With no options the grid has no adapter, getData fails, and the exception is
                    // caught, so the request goes without productpropid. If several options were
                    // selected, the last one wins.
                    ProColorAdapter proColorAdapter = (ProColorAdapter) rv_display00.getAdapter();
                    List<MallProductInfo.ProColor> data = proColorAdapter.getData();
                    for (MallProductInfo.ProColor proColor : data) {
                        if (proColor.selected) {
                            params.put("productpropid", proColor.id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Code 200 sends the reply to the successFlag branch of onSuccessResultHttpData.
                getData("商城-加入购物车", params, 200);
                break;
            case R.id.btn_buy:
                // Buy builds a one-item cart list from the current product, quantity and selected
                // option, the same way add to cart picks the option.
                List<MallCartInfo.MallCart> data1 = new ArrayList<>();
                MallCartInfo.MallCart mallCart = new MallCartInfo.MallCart();
                mallCart.productid = productid;
                mallCart.quantity = "" + quantity;
                mallCart.mallProduct = product;
                try {
                    ProColorAdapter proColorAdapter = (ProColorAdapter) rv_display00.getAdapter();
                    List<MallProductInfo.ProColor> data = proColorAdapter.getData();
                    for (MallProductInfo.ProColor proColor : data) {
                        if (proColor.selected) {
                            mallCart.mallProductProp = proColor;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data1.add(mallCart);
                LogManager.i(TAG, "DingdanCreateAc   productid:" + productid);
                Bundle bundle = new Bundle();
                // The list is an ArrayList, so it can be passed as a Serializable under "data".
                bundle.putSerializable("data", (Serializable) data1);
                // Request code 11 is matched in onActivityResult.
                startAcForResult(DingdanCreateAc.class, bundle, 11);
                break;
            case R.id.btn_zixun:
                startAc(ZiXunAc.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen closes only when order creation returns result code 11 for request 11.
        if (requestCode == 11 && resultCode == 11) {
            finish();
        }

    }
}
