/*
 * Shows one guide image: newInstance stores the drawable id in the arguments under "id", and
 * onCreateView reads it back and sets it as the image view's background.
 */
package com.app.rsfy.lead;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;

public class GuidePageFm extends BaseFm {
    private View fmview;
    private int imgID;

    public static final GuidePageFm newInstance(int picid) {
        GuidePageFm fragment = new GuidePageFm();
        Bundle bundle = new Bundle();
        bundle.putInt("id",picid);
        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The id is read from the arguments rather than a field because arguments survive when the
        // system recreates the fragment.
        imgID = this.getArguments().getInt("id");
        fmview = layoutInflater.inflate(R.layout.fm_guidepage,container,false);
        initView();
        return fmview;
    }
    
    private void initView() {
        ImageView image = (ImageView) fmview.findViewById(R.id.imageView);
        image.setBackgroundResource(imgID);
    }
}
