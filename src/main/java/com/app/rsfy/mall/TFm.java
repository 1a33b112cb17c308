/*
 * Placeholder page for the tab pager: it inflates the fm_prodetail_html layout into the inherited
 * fgView and returns it, with no data or listeners.
 */
package com.app.rsfy.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;

public class TFm extends BaseFm {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fgView = inflater.inflate(R.layout.fm_prodetail_html, null);
        return fgView;
    }
}
