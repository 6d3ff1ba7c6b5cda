/*
 * Shows a paged, pull-to-refresh list of official-account platforms for the area id passed in the
 * arguments, with each row drawn by UnsubscribedPlatformAdapter. Every fetch goes through
 * loadData, which uses the loading view's busy flag as a lock and the page field as the cursor.
 * Refresh, a tap on the failure view and a tab resume all start over at page 1, while load-more
 * keeps the current page. A reply for page 1 replaces the list, and an empty or failed first page
 * switches the loading view to its no-data or failed state; later pages only append. Tapping a row
 * opens that platform's detail screen unless the row is marked blacklisted.
 */
package app.officialaccount.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.platform.adapter.UnsubscribedPlatformAdapter;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.valdanix.akesu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class AttentionFragment extends BaseFragment implements
        NewsListAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private LoadingView loadingView;
    /**
     * Next page to request, starting at 1; it only moves forward after a non-empty reply, so an
     * empty or failed load-more asks for the same page again next time.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Filled from the "area_id" argument in initData; it stays null when no arguments were given
     * and is then sent as null.
     */
    private String areaId;
    private UnsubscribedPlatformAdapter adapter;

    /**
     * Fetches one page and merges it into the adapter. It returns at once if initView has not yet
     * found the loading view, or if the busy flag set here is still on from a request in flight.
     */
    private void loadData() {
        if (loadingView == null || loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        CTMediaCloudRequest.getInstance().requestOASubscribeList(AccountUtils.getMemberId(currentActivity), page, pageSize, areaId,
                "0", "", PlatformListEntity.class,
                new CmsSubscriber<PlatformListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformListEntity platformListEntity) {
                        // Both the refresh and the load-more indicators are ended on every reply,
                        // whichever gesture started the request.
                        finishRefreshing();
                        if (platformListEntity != null
                                && platformListEntity.getData() != null && platformListEntity.getData().size() != 0) {
                            loadingView.stopLoading();
                            // Page 1 means a first load or a refresh, so the old rows are dropped
                            // first; e.g. after three pages were shown, a refresh returning 15
                            // rows leaves exactly those 15, and page becomes 2.
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.appendToList(platformListEntity.getData());
                            page++;
                            // Load-more is switched off when the reply says there is no next page,
                            // and switched back on when a later reply says there is one.
                            refreshLayout.setNoMoreData(!platformListEntity.isNextpage());
                        } else {
                            // An empty first page shows the no-data state; an empty later page
                            // leaves the rows already shown in place and only clears the busy
                            // flag.
                            if (page == 1) {
                                loadingView.showNoData();
                            }
                            loadingView.setIsLoading(false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        finishRefreshing();
                        // Only a failed first page shows the failed state, whose tap handler in
                        // initView retries from page 1; a failed later page keeps its rows and its
                        // page number.
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        }
                        loadingView.setIsLoading(false);
                    }
                });
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            areaId = getArguments().getString("area_id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more is not offered while the rows don't fill the screen, so a short first page
        // can't start a second request by itself.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        RecyclerView listView = findView(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(currentActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        adapter = new UnsubscribedPlatformAdapter(currentActivity, this);
        listView.setAdapter(adapter);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {

            @Override
            public void onFailedClick() {
                page = 1;
                loadData();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current list; an isblack value of 1 shows a toast
        // instead, and any other value opens the detail screen with the row's account id.
        if (adapter.getList().get(position).getIsblack() == 1) {
            ToastUtils.show(currentActivity, currentActivity.getResources().getString(R.string.platform_isblack));
        } else {
            Intent intent = new Intent(currentActivity, PublicPlatformDetailActivity.class);
            intent.putExtra("accountid", adapter.getList().get(position).getAccountId());
            startActivity(intent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Starting over at page 1 makes the next successful reply replace the list rather than
        // append to it.
        page = 1;
        loadData();
    }

    private void finishRefreshing() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        // refreshLayout is only set in initView, so a tab resume before the view exists does
        // nothing; afterwards autoRefresh ends in onRefresh and a reload from page 1.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
