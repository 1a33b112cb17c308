/*
 * Runs one step of a location picker. Each row is a province, a city or an area, labelled with the
 * most specific non-empty field. Tapping a row does one of two things: it hands an area back to
 * the calling activity through setResult and closes this one, or it opens another CityListAc one
 * level deeper with request code 100. A user who is not logged in is sent to LoginAc instead.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.mall.CityListAc;
import com.app.rsfy.model.bean.CityList;
import com.app.store.Store;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    /**
     * The parent city of this list. Its city and cityid are copied onto a chosen area, so it must
     * not be null whenever area rows can be tapped.
     */
    private CityList.City currcity;
    private List<CityList.City> mCities;


    public CityListAdapter(Context context, List<CityList.City> cities, CityList.City city) {
        mContext = context;
        mCities = cities;
        currcity=city;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent,
                R.layout.item_city_list);
        setItemClickListener(parent, viewHolder);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The order of precedence is area, then city, then province. For example, a row with both
        // city and area set is labelled with its area. If all three are empty, no text is set.
        if (!TextUtils.isEmpty(mCities.get(position).area)) {
            holder.setText(R.id.tv_city_name, mCities.get(position).area);
        } else if (!TextUtils.isEmpty(mCities.get(position).city)) {
            holder.setText(R.id.tv_city_name, mCities.get(position).city);
        } else if (!TextUtils.isEmpty(mCities.get(position).province)) {
            holder.setText(R.id.tv_city_name, mCities.get(position).province);
        }
    }

    @Override
    public int getItemCount() {
        return mCities.size();
    }

    private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check comes before any position lookup, so nothing is selected for a
                // logged-out user.
                if (!Store.isLogined()) {
                    LoginAc.startThisAc(mContext);
                    return;
                }

                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position < mCities.size()) {
                    CityList.City cityd = mCities.get(position);
                    //如果选择的是小区、区域，退出页面
                    if (!TextUtils.isEmpty(cityd.area)) {
                        // This changes the list element itself, filling in the parent city so the
                        // returned object carries the city name and id.
                        cityd.city = currcity.city;
                        cityd.cityid=currcity.cityid;
                        // The intent is only a result carrier for setResult(100); mContext must be
                        // a BaseAc for the casts to work.
                        Intent intent = new Intent(mContext, CityListAc.class);
                        intent.putExtra("city", cityd);
                        ((BaseAc) mContext).setResult(100,intent);
                        ((BaseAc) mContext).finish();
                        return;
                    }
                    //如果选择的是城市，进行小区，区域的选择
                    if (!TextUtils.isEmpty(cityd.city)) {
                        Intent intent = new Intent(mContext, CityListAc.class);
                        // "area" asks the next CityListAc to list the areas under this city; the
                        // chosen row goes along as "city".
                        intent.putExtra("type", "area");
                        intent.putExtra("city", cityd);
                        ((BaseAc) mContext).startActivityForResult(intent,100);
                        return;
                    }
                    //如果选择的是省份，进行城市的进一步选择
                    if (!TextUtils.isEmpty(cityd.province)) {
                        Intent intent = new Intent(mContext, CityListAc.class);
                        // "city" asks the next CityListAc to list the cities of this province.
                        intent.putExtra("type", "city");
                        intent.putExtra("city", cityd);
                        ((BaseAc)mContext).startActivityForResult(intent,100);
                        return;
                    }
                }
            }
        });
    }


}
