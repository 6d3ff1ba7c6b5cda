/*
 * Two-page screen whose pages are CommentListFragment instances, the first created with flag
 * "comment" and the second with "notice". Instead of a tab widget it uses two tappable header
 * rows, each with a label and an underline. updateTabs colours the chosen label, dims the other,
 * and shows only the chosen underline. Header taps move the pager and swipes reach onPageSelected,
 * so both paths end in the same tab state.
 */
package com.drabetro.cloud.xinjiang.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.officialaccount.platform.CommentListFragment;

import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.valdanix.akesu.R;

import java.util.ArrayList;
import java.util.List;

public class MineNoticeActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {
    private NoticePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Filled in initData and read by the pager adapter. Position 0 is the comment list and
     * position 1 the notice list, matching the two header rows.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private TextView commentTab;
    private View commentLine;
    private TextView noticeTab;
    private View noticeLine;

    @Override
    protected int getLayoutId() {
        return R.layout.act_mine_notice;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        CommentListFragment commentFragment = new CommentListFragment();
        Bundle arg = new Bundle();
        arg.putString("flag", "comment");
        commentFragment.setArguments(arg);

        CommentListFragment noticeFragment = new CommentListFragment();
        Bundle notice = new Bundle();
        notice.putString("flag", "notice");
        noticeFragment.setArguments(notice);

        fragments.add(commentFragment);
        fragments.add(noticeFragment);
    }

    @Override
    protected void initView() {
        StatusBarHelper.setStatusBar(activity, -1, true);

        // The back control uses this activity's onClick and is handled by the title_left case.
        TextView titleLeft = findViewById(R.id.title_left);
        titleLeft.setOnClickListener(this);
        BgTool.setTextColorAndIcon(activity, titleLeft,
                R.string.text_icon_back, R.color.color_333333, true);

        commentTab = findView(R.id.tv_comment);
        noticeTab = findView(R.id.tv_notice);
        commentLine = findView(R.id.line_comment);
        noticeLine = findView(R.id.line_notice);
        findView(R.id.rl_comment).setOnClickListener(this);
        findView(R.id.rl_notice).setOnClickListener(this);

        viewPager=findView(R.id.viewpager);
        pagerAdapter = new NoticePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Matches the pager's first page, 0.
        updateTabs(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_comment:
                // setCurrentItem also fires onPageSelected when the page actually changes, which
                // applies the same tab state again.
                updateTabs(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.rl_notice:
                updateTabs(false);
                viewPager.setCurrentItem(1);
                break;
            case R.id.title_left:
                finish();
                AnimationUtil.setActivityAnimation(activity, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is the comment tab; any other position selects the notice tab.
        updateTabs(position == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class NoticePagerAdapter extends BaseFragmentPagerAdapter {

        public NoticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count and the pages come straight from the shared fragments list, so its order
            // sets the page order.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    @Override
    protected void afterViewInit() {

    }
    /**
     * true selects the comment header and false the notice header. The two labels always get
     * opposite colours, and exactly one underline is visible.
     */
    private void updateTabs(boolean isCommentSelected) {
        commentTab.setTextColor(isCommentSelected ? getResources().getColor(R.color.color_e32416) : getResources()
                .getColor(R.color.color_8e8e93));
        noticeTab.setTextColor(isCommentSelected ? getResources().getColor(R.color.color_8e8e93) : getResources()
                .getColor(R.color.color_e32416));
        commentLine.setVisibility(isCommentSelected ? View.VISIBLE : View.GONE);
        noticeLine.setVisibility(isCommentSelected ? View.GONE : View.VISIBLE);
    }
}
