/*
 * Lists the user's shipping addresses and, when the user leaves with Back, returns one of them to
 * the caller under result code 100. The list is fetched again in every onResume, so an address
 * added or edited in AddressDetailAc shows up on return. The reply with handle code 100 replaces
 * the adapter with a new one built from the fetched list. onBackPressed chooses the returned value
 * from how many items that adapter holds.
 */
package com.app.rsfy.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.MallAddrAdapter;
import com.app.rsfy.model.bean.CustomerAddressInfo;

public class AddressListAc extends BaseAc {

    private RecyclerView rv_display01;
    private final String TAG = "AddressListAc";
    /**
     * Last fetched list; onBackPressed reads it to pick the address to return.
     */
    private CustomerAddressInfo customerAddressInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mall_addrlist);
        setTitle("收货地址");
        setRightText("添加新地址", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAc(AddressDetailAc.class);
            }
        });
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(manager);
    }

    private void initData() {
        // No parameters are sent; the reply comes back through onSuccessResultHttpData with handle
        // code 100.
        getData("商城-地址列表", null, 100);
    }

    @Override
    public void onSuccessResultHttpData(int handleCode, Object data) {
        super.onSuccessResultHttpData(handleCode, data);
        if (data == null) {
            return;
        }
        if (handleCode == 100) {
            customerAddressInfo = (CustomerAddressInfo) data;
            refreshData(customerAddressInfo);
        }
    }

    private void refreshData(CustomerAddressInfo customerAddressInfo) {
        // A new adapter is built for each reply rather than updating the old one.
        MallAddrAdapter adapter = new MallAddrAdapter(this,
                customerAddressInfo.customerAddress);
        rv_display01.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (rv_display01.getAdapter() == null) {
            // The list has not loaded: no result, the caller keeps its address.
        } else if (rv_display01.getAdapter().getItemCount() == 0) {
            Intent intent = new Intent();
            // An empty string marks "no addresses left", so the caller can tell it apart from no
            // result at all.
            intent.putExtra("address", "");
            setResult(100, intent);
        } else if (rv_display01.getAdapter().getItemCount() == 1) {
            try {
                Intent intent = new Intent();
                // With a single address, it is returned whether or not it is marked default.
                intent.putExtra("address",
                        customerAddressInfo.customerAddress.get(0));
                setResult(100, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (rv_display01.getAdapter().getItemCount() > 1) {
            try {
                Intent intent = new Intent();
                // With several addresses, the one marked "1" is returned; if more than one is
                // marked the last one wins, and if none is marked the result has no "address"
                // extra.
                for (CustomerAddressInfo.CustomerAddress customerAddress : customerAddressInfo.customerAddress) {
                    if ("1".equals(customerAddress.isdefault)) {
                        intent.putExtra("address", customerAddress);
                    }
                }
                setResult(100, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called on every path, so the result set above goes with the normal Back handling.
        super.onBackPressed();
    }
}
