/*
 * Reuses MainActivity's layout and WebView, but loads the url extra and shows the title extra from
 * the starting Intent.
 */
package com.example.paidkyb.addfunction;

import com.example.paidkyb.MainActivity;

public class WebViewActivity2 extends MainActivity {

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
