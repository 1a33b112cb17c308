package com.app.rsfy;

import android.os.Bundle;

import com.app.rsfy.common.LoadHtmlAc;

/**
 * A web page started with a "bundle" extra holding "url" and "type" (the title); LoadHtmlAc
 * shows it.
 */
public class Html5Activity extends LoadHtmlAc {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            getIntent().putExtra("web_view_url", bundle.getString("url"));
            getIntent().putExtra("web_view_title", bundle.getString("type"));
        }
        super.onCreate(savedInstanceState);
    }
}
