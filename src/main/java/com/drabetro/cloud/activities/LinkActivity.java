/*
 * Shows a web page inside the app. initView sets the screen title from the "title" extra and
 * prepares the WebView, and afterViewInit loads the "url" extra into it.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.valdanix.akesu.R;

/**
 * Shows a page (extra "url") under its title (extra "title").
 */
public class LinkActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(getIntent().getStringExtra("title"));
        WebView webView = findView(R.id.web_view);
        // A plain WebViewClient keeps the pages that links open inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void afterViewInit() {
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            ((WebView) findView(R.id.web_view)).loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
