/*
 * Lists the user's orders, each row with order number, total, a vertical child list of its items
 * from DingDanChildAdapter, and action buttons chosen by the order's status code. Actions either
 * call PayFactory (cancel, pay, urge shipment, confirm receipt), open the refund, logistics or
 * review screen through BaseAc.startAc with the whole order in a Bundle, or send an add-to-cart
 * request and open the cart on success. The Handler given to the constructor goes only to the
 * cancel and confirm-receipt calls. Tapping a row, or releasing a touch on its item list, opens
 * DingdanDetailAc with the order number.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.network.HttpErrorInfo;
import com.app.network.HttpTaskUtils;
import com.app.network.IHttpCallback;
import com.app.rsfy.mall.DingdanDetailAc;
import com.app.rsfy.mall.GouWuCheAc;
import com.app.rsfy.mall.PayFactory;
import com.app.rsfy.mall.PingjiaAc;
import com.app.rsfy.mall.TuikuanAc;
import com.app.rsfy.mall.WuliuAc;
import com.app.rsfy.model.bean.DingdanInfo;
import com.app.utils.LogManager;

import java.util.List;
import java.util.TreeMap;

/**
 * 我的订单
 */
public class DingDanAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context mContext;
    /**
     * The orders, one per row; the list is kept as given and its size is the row count.
     */
    private List<DingdanInfo.Memberorder> mDisplayImages;
    /**
     * Passed only to PayFactory's cancle and querenShouhuo.
     */
    private Handler handler;

    public DingDanAdapter(Context context, List<DingdanInfo.Memberorder> displayImages, Handler handler) {
        this.mContext = context;
        this.mDisplayImages = displayImages;
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_dingdan);

        // The row tap handler is attached once per holder and resolves its order at tap time.
        setItemClickListener(parent, holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured as final for the button listeners, which thus act on the order bound here.
        final DingdanInfo.Memberorder memberorder = mDisplayImages.get(position);
        holder.setText(R.id.tv_id, "订单编号：" + mDisplayImages.get(position).orderno);
        holder.setText(R.id.tv_money_all, "￥" + mDisplayImages.get(position).productmoney);

        // tv_state (back to its closed label) and the buttons are hidden first, so a recycled row
        // shows only its own order's.
        holder.setText(R.id.tv_state, "交易关闭");
        holder.setVisible(R.id.tv_state, false);
        holder.setVisible(R.id.rl_btns, false);
        holder.setVisible(R.id.tv_pingjia, false);
        String status = mDisplayImages.get(position).status;
        // status must be non-null, because switching on a null String throws NullPointerException.
        // 20: cancel and pay. 30: urge shipment and refund. 40: confirm receipt and logistics. 50:
        // review, logistics and buy again. 10 and 60 show tv_state as closed, and 70 sets it to
        // refund success. Any other code gets only the common fields.
        switch (status) {
            case "10":
                holder.setVisible(R.id.tv_state, true);
                break;
            case "20":
                // Each case that shows rl_btns sets listeners on both tv_shouhuo and tv_wuliu,
                // replacing any left from the row's previous order; in the other cases the buttons
                // stay hidden.
                holder.setVisible(R.id.rl_btns, true);
                holder.setText(R.id.tv_shouhuo, "取消订单");
                holder.setOnClickListener(R.id.tv_shouhuo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayFactory.getInstance().cancle(mContext, memberorder.orderno, handler);
                    }
                });
                holder.setText(R.id.tv_wuliu, "付款");
                holder.setOnClickListener(R.id.tv_wuliu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayFactory.getInstance().pay(mContext, memberorder.orderno);
                    }
                });
                break;
            case "30":
                holder.setVisible(R.id.rl_btns, true);
                holder.setText(R.id.tv_shouhuo, "催促发货");
                holder.setOnClickListener(R.id.tv_shouhuo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Urging shipment, like paying, takes no handler.
                        PayFactory.getInstance().cuicu(mContext, memberorder.orderno);
                    }
                });
                holder.setText(R.id.tv_wuliu, "退款");
                holder.setOnClickListener(R.id.tv_wuliu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("memberorder", memberorder);
                        ((BaseAc) mContext).startAc(TuikuanAc.class, bundle);
                    }
                });
                break;
            case "40":
                holder.setVisible(R.id.rl_btns, true);
                holder.setText(R.id.tv_shouhuo, "确认收货");
                holder.setOnClickListener(R.id.tv_shouhuo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayFactory.getInstance().querenShouhuo(mContext, memberorder.orderno, handler);
                    }
                });
                holder.setText(R.id.tv_wuliu, "查看物流");
                holder.setOnClickListener(R.id.tv_wuliu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("memberorder", memberorder);
                        ((BaseAc) mContext).startAc(WuliuAc.class, bundle);
                    }
                });
                break;
            case "50":
                holder.setVisible(R.id.rl_btns, true);
                // Only status 50 shows the review button beside the two regular ones, which here
                // read logistics and buy again.
                holder.setVisible(R.id.tv_pingjia, true);
                holder.setOnClickListener(R.id.tv_pingjia, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("memberorder", memberorder);
                        ((BaseAc) mContext).startAc(PingjiaAc.class, bundle);
                    }
                });
                holder.setText(R.id.tv_shouhuo, "查看物流");
                holder.setOnClickListener(R.id.tv_shouhuo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("memberorder", memberorder);
                        ((BaseAc) mContext).startAc(WuliuAc.class, bundle);
                    }
                });
                holder.setText(R.id.tv_wuliu, "再次购买");
                holder.setOnClickListener(R.id.tv_wuliu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Buying again re-adds only the first item of the order, with quantity 1,
                        // so mallOrderItemVos must hold at least one item.
                        TreeMap<String, String> params = new TreeMap<String, String>();
                        params.put("productid", memberorder.mallOrderItemVos.get(0).productid);
                        params.put("quantity", "1");
                        // If mallProductProp is null the exception is caught and productpropid is
                        // left out of the request.
                        try {
                            params.put("productpropid",  memberorder.mallOrderItemVos.get(0).mallProductProp.id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only a successful response opens GouWuCheAc; failure and completion are
                        // ignored, so a failed add shows nothing.
                        HttpTaskUtils.getData("商城-加入购物车", params, null, 200, new IHttpCallback() {
                            @Override
                            public void onResponsSuccess(int i, Object o) {
                                Intent iOrder = new Intent(mContext, GouWuCheAc.class);
                                mContext.startActivity(iOrder);
                            }

                            @Override
                            public void onResponsFailed(int i, HttpErrorInfo httpErrorInfo) {
                            }

                            @Override
                            public void onResponsFinished(int i) {
                            }
                        });
                    }
                });
                break;
            case "60":
                holder.setVisible(R.id.tv_state, true);
                break;
            case "70":  //退款成功
                holder.setText(R.id.tv_state, "退款成功");
                holder.setVisible(R.id.tv_state, true);
                break;
        }

        // A new layout manager and child adapter are made on every bind, showing this order's
        // mallOrderItemVos.
        RecyclerView rv_display_home01 = (RecyclerView) holder.getView(R.id.rv_display01);
        LinearLayoutManager layoutManager_home01 = new LinearLayoutManager(mContext);
        layoutManager_home01.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display_home01.setLayoutManager(layoutManager_home01);
        DingDanChildAdapter homeGoodsAdapter01 = new DingDanChildAdapter(mContext, mDisplayImages.get(position).mallOrderItemVos);
        rv_display_home01.setAdapter(homeGoodsAdapter01);
        final View itemroot = holder.getView(R.id.itemroot);
        // The child list would otherwise take the taps on its items, so on each ACTION_UP,
        // including the release after a scroll, it clicks itemroot; returning false still leaves
        // the event to the child list.
        rv_display_home01.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogManager.e("  rv_img  点击  onTouch");
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    itemroot.performClick();
                }
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDisplayImages.size();
    }

    private void setItemClickListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position of -1 during layout changes, or an index past the list end, is
                // ignored.
                int position = viewHolder.getAdapterPosition();
                if (0 <= position && position < mDisplayImages.size()) {
                    Intent intent = new Intent(mContext, DingdanDetailAc.class);
                    // Only the order number is passed, so DingdanDetailAc gets no other order data
                    // through the intent.
                    intent.putExtra("orderno", mDisplayImages.get(position).orderno);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
