/*
 * Shows one tab per area returned by requestOAAreaList, and each page is an AttentionFragment
 * given that area's id. The pager starts with no pages. When the request succeeds, setAreas
 * creates the fragments, then refreshes the pager adapter and the TabPageIndicator, which reads
 * tab titles from getPageTitle. Selecting a page tells that page's fragment it has been resumed as
 * a tab. An empty or failed reply shows the loading view's empty or failed state, and tapping the
 * failed state requests the areas again.
 */
package com.drabetro.cloud.xinjiang.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.officialaccount.platform.AttentionFragment;

import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformTypeListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.valdanix.akesu.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 *
 */
public class MineAttentionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private LoadingView loadingView;
    private TabPageIndicator tabIndicator;
    private AreaPagerAdapter adapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_attention;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(getResources().getString(R.string.attention_page));
        tabIndicator = findView(R.id.indicator);
        ViewPager viewPager = findView(R.id.viewpager);
        // The adapter's count is 0 until the areas arrive, so the pager and the tabs start empty.
        viewPager.setAdapter(adapter = new AreaPagerAdapter(getSupportFragmentManager()));
        tabIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadAreas();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadAreas();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // getItem returns the stored fragment, so this calls the same object that createFragments
        // made for that area.
        adapter.getItem(position).onTabResumeFragment();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void loadAreas() {
        // Ignores the call while a request is pending, for example a second tap on the failed
        // view.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.startLoading();
        CTMediaCloudRequest.getInstance().requestOAAreaList(PlatformTypeListEntity.class, new CmsSubscriber<PlatformTypeListEntity>(activity) {
            @Override
            public void onSuccess(PlatformTypeListEntity result) {
                // A null result, a null list and zero areas all count as empty.
                if (result == null || result.getList() == null || result.getList().size() == 0) {
                    loadingView.showEmpty();
                } else {
                    loadingView.loadFinished();
                    adapter.setAreas(result.getList());
                }
            }

            @Override
            public void onFailure(String error) {
                loadingView.showFailed();
            }
        });
    }

    class AreaPagerAdapter extends BaseFragmentPagerAdapter {
        private List<PlatformTypeListEntity.PlatformTypeEntity> areas;
        List<AttentionFragment> fragments = new ArrayList<>();

        public AreaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Makes one fragment per area in the same order, so fragment i belongs to area i. Each
         * fragment has lazy loading enabled and gets the area id under the key "area_id".
         */
        private void createFragments() {
            for (PlatformTypeListEntity.PlatformTypeEntity item : areas) {
                AttentionFragment attentionFragment = new AttentionFragment();
                attentionFragment.setEnableLazyLoad(true);
                Bundle arg = new Bundle();
                arg.putString("area_id", item.getArea_id());
                attentionFragment.setArguments(arg);
                fragments.add(attentionFragment);
            }
        }

        @Override
        public AttentionFragment getItem(int position) {
            // With no areas this returns null instead of indexing the fragment list.
            if (areas.size() == 0)
                return null;
            return fragments.get(position);
        }

        public void setAreas(List<PlatformTypeListEntity.PlatformTypeEntity> areas) {
            this.areas = areas;
            createFragments();
            // The pager adapter is refreshed before the tab indicator, so the indicator reads the
            // new count and titles.
            notifyDataSetChanged();
            tabIndicator.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return areas == null ? 0 : areas.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return areas == null ? "" : areas.get(position).getName();
        }
    }

}
