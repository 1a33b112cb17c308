package com.app.widgets.city;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * 重写 填入数据
     *
     * @param position
     * @param convertView
     * @param parent
     * @return View
     */

    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * 重写 返回指定位置 header 的 id
     *
     * @param position
     * @return long
     */

    public long getHeaderId(int position);

}
