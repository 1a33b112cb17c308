/*
 * Pager adapter for a banner carousel. Every page is a new ImageView that shows one BannerVo's
 * image. Tapping a page either opens ProductDetailsAc with the link's query parameters as string
 * extras or hands the link to UrlHelper.skip. instantiateItem adds each page to the ViewPager and
 * destroyItem removes it. The ImageView itself is the page key that isViewFromObject compares.
 * getCount reports 0 for a null list, so the pager never asks for a page in that case.
 */
package com.app.rsfy.model.adapter.viewpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.common.UrlHelper;
import com.app.rsfy.mall.ProductDetailsAc;
import com.app.rsfy.model.bean.javavo.BannerVo;
import com.app.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 描述：轮播图的页卡适配器
 */
public class LoopBannerPageAdpter extends PagerAdapter {
    Context context;
    /**
     * Caller's list, kept by reference. instantiateItem indexes it without a null check, relying
     * on getCount returning 0 for null.
     */
    List<BannerVo> bannerInfos;

    public LoopBannerPageAdpter(Context context, List<BannerVo> bannerInfos) {
        this.context = context;
        this.bannerInfos = bannerInfos;
    }

    @Override
    public int getCount() {
        return bannerInfos == null ? 0 : bannerInfos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // The cast assumes the container is the ViewPager itself.
        final ViewPager viewPager = (ViewPager) view;
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // TextUtils.isEmpty covers both null and "". The URL is trimmed before loading, and a
        // missing image falls back to banner_def.
        if (!TextUtils.isEmpty(bannerInfos.get(position).getImage())) {
            imageLoader.displayImage(bannerInfos.get(position).getImage().trim(), imageView, Utils.getDisplayImageOptions(R.drawable.banner_def, true, true));
        } else {
            imageView.setImageResource(R.drawable.banner_def);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed when the page is created, while the list is read again at tap
                // time.
                if (bannerInfos != null && !bannerInfos.isEmpty()) {
                    if (bannerInfos.get(position).getUrl() != null && bannerInfos.get(position).getUrl().startsWith("rsfy://malldetail?")) {
                        Bundle bundle = new Bundle();
                        Uri uri = Uri.parse(bannerInfos.get(position).getUrl());
                        // The name set holds each parameter name once, and getQueryParameter
                        // returns the first value of a repeated name, so every name is put into
                        // the bundle a single time.
                        Set<String> set = uri.getQueryParameterNames();
                        if (!(set == null || set.isEmpty())) {
                            Iterator iterator = set.iterator();
                            while (iterator.hasNext()) {
                                String parameter = (String) iterator.next();
                                String value = uri.getQueryParameter(parameter);
                                bundle.putString(parameter, value);
                            }
                        }
                        // A matching link with no query parameters still opens the screen, with an
                        // empty bundle.
                        Intent intent = new Intent(context, ProductDetailsAc.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        // Every other link, including null, goes to UrlHelper.skip.
                        UrlHelper.skip(context, bannerInfos.get(position).getUrl());
                    }
                }
            }
        });
        // The page must be added to the container before it is returned, or the pager has nothing
        // to display for this position.
        viewPager.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);// 删除页卡
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity check, valid because instantiateItem returns the very view it added.
        return view == o;
    }
}
