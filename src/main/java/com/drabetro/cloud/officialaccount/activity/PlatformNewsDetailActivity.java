package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.valdanix.akesu.R;

/**
 * An official account's article (extras "contentid", "pageSource"); only its title so far.
 */
public class PlatformNewsDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_platform_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(getString(R.string.platform_news_detail));
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
