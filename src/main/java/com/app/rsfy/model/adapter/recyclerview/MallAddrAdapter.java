/*
 * Lists delivery addresses with name, phone and address, each with an edit and a delete control,
 * and lets the user pick one by tapping its row. Edit opens AddressDetailAc with the address
 * object in the "customerAddress" extra. Delete calls HttpTaskUtils.getData with the label "删除地址"
 * and the address id, then drops the entry from the shared list. Picking requires login, then
 * returns the address to the calling screen with result code 100 and closes the host, which must
 * be a BaseAc.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.network.HttpTaskUtils;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.mall.AddressDetailAc;
import com.app.rsfy.model.bean.CustomerAddressInfo;
import com.app.store.Store;

import java.util.List;
import java.util.TreeMap;

public class MallAddrAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<CustomerAddressInfo.CustomerAddress> mAddresses;
    private Context mContext;

    public MallAddrAdapter(Context context, List<CustomerAddressInfo.CustomerAddress> addresses) {
        mContext = context;
        mAddresses = addresses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_mall_addrs);
        setItemClickListener(parent, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setText(R.id.tv_name, mAddresses.get(position).receivername);
        holder.setText(R.id.tv_phone, mAddresses.get(position).receivermobile);
        holder.setText(R.id.tv_addr, mAddresses.get(position).receiveraddress);
        // Edit and delete listeners are replaced on every bind and act on the position given to
        // that bind.
        holder.setOnClickListener(R.id.tv_editbtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerAddressInfo.CustomerAddress customerAddress = mAddresses.get(position);
                Intent intent = new Intent(mContext, AddressDetailAc.class);
                intent.putExtra("customerAddress", customerAddress);
                mContext.startActivity(intent);
            }
        });
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerAddressInfo.CustomerAddress customerAddress = mAddresses.get(position);
                // Request parameters go in a TreeMap, so they are kept sorted by key; here the
                // only key is "addressId".
                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("addressId", customerAddress.id);
                HttpTaskUtils.getData("删除地址", map, null, 0, null);
                // The entry leaves the local list right after the request call returns, whatever
                // the request's outcome.
                mAddresses.remove(customerAddress);
                // A full redraw rebinds the remaining rows, so their listeners pick up positions
                // that match the shortened list.
                MallAddrAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAddresses.size();
    }

    private void setItemClickListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A guest is sent to login instead. No result is set and this screen stays open.
                if (!Store.isLogined()) {
                    LoginAc.startThisAc(mContext);
                    return;
                }

                // NO_POSITION (-1) or an index past the end, after a removal, means there is
                // nothing to return, so the tap is ignored.
                int position = viewHolder.getAdapterPosition();
                if (position < 0 || position >= mAddresses.size()) {
                    return;
                }
                CustomerAddressInfo.CustomerAddress customerAddress = mAddresses.get(position);
                Intent i = new Intent();
                // The starting screen receives the picked address in the "address" extra together
                // with result code 100.
                i.putExtra("address", customerAddress);
                ((BaseAc) mContext).setResult(100, i);
                ((BaseAc) mContext).finish();
            }
        });
    }
}
