/*
 * Loads the H5 base URL from UrlHelper into the injected WebView once views are injected; if that
 * URL was never set, the value passed is null.
 */
package com.example.paidkyb;

import android.webkit.WebView;

import com.example.paidkyb.helper.UrlHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_web)
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.web_view)
    protected WebView webView;

    @Override
    protected void initView() {
        webView.loadUrl(UrlHelper.getInstance().getH5BaseUrl());
    }
}
