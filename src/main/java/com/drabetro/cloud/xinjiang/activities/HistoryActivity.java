/*
 * Pages through the history list from CTMediaCloudRequest, 15 items per request. The first load, a
 * retry, pull-down and pull-up all go through loadData. pageIndex is the page to fetch next and
 * advances only after a non-empty reply. Before each page is appended, its titles are formatted
 * and the first item of each date is marked. showingEmpty records whether the screen shows a
 * loading, empty or failed state instead of items, and this decides how the next load shows
 * progress.
 */
package com.drabetro.cloud.xinjiang.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.utils.StringUtil;

import com.drabetro.cloud.adapters.NewsListAdapter2;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.xinjiang.entities.HistoryEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.valdanix.akesu.R;

import java.util.List;

/**
 * 历史记录
 */
public class HistoryActivity extends BaseActivity implements
        BaseRecyclerAdapter.OnItemClickListener, PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {
    private LoadingView loadingView;
    private NewsListAdapter2 adapter;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private int pageIndex=1;
    private int pageSize=15;
    /**
     * True while no items are on screen; it starts true so the first load shows the full loading
     * view.
     */
    private boolean showingEmpty = true;
    private long lastRefreshTime;
    private String cacheKey="history_mine";
    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_history;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(getResources().getString(R.string.my_history));
        loadingView = findView(R.id.loading_view);
        loadingView
                .setFailedClickListener(new LoadingView.OnFailedClickListener() {

                    @Override
                    public void onFailedClick() {
                        // The failed view appears only for page 1, so a retry starts again from
                        // the first page.
                        pageIndex=1;
                        loadData();
                    }
                });
        refreshView = findView(R.id.newslistview);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();
        adapter = new NewsListAdapter2(activity, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
    private void finishRefresh(boolean isSuccess){
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (isSuccess)
            saveRefreshTime();
    }
    private boolean isEmptyResult(HistoryEntity result){
        return result == null || result.getList() == null || result.getList().size() == 0;
    }
    private void loadData() {
        // Ignores the call while a request is pending, so a pull cannot start a second request for
        // the same page.
        if (loadingView.isLoading()) {
            return;
        }
        // On an empty screen, show the full loading view; with items already listed, only set the
        // busy flag so the items stay visible.
        if(showingEmpty){
            loadingView.startLoading();}else{
            loadingView.setIsLoading(true);
        }
        CTMediaCloudRequest.getInstance().requestHistoryList(pageIndex,pageSize, HistoryEntity.class, new CmsSubscriber<HistoryEntity>(activity) {
            @Override
            public void onSuccess(HistoryEntity result) {
                // Stops both pull animations and stamps the refresh time, even when the page turns
                // out to be empty.
                finishRefresh(true);
                if (isEmptyResult(result)) {
                    // An empty later page leaves the shown items and pageIndex as they are and
                    // only clears the busy flag.
                    if (pageIndex == 1) {
                        showingEmpty = true;
                        loadingView.showEmpty();
                    }
                    loadingView.setIsLoading(false);
                    return;
                }
                showingEmpty = false;
                if(pageIndex == 1){
                    adapter.clear();
                }
                loadingView.loadFinished();
                List<NewItem> list = result.getList();
                // Must run before appendToList and pageIndex++, because it compares against the
                // adapter's current last item and checks pageIndex > 1 for the page just received.
                markDateLetters(list);
                adapter.appendToList(list);
                pageIndex++;
                refreshView.setHasMoreData(result.isNextpage());
            }
            @Override
            public void onFailure(String error) {
                // A failed first page shows the failed view. A failed later page keeps the list
                // and leaves pageIndex unchanged, so the next pull-up asks for the same page
                // again.
                finishRefresh(false);
                if(pageIndex == 1){
                    showingEmpty = true;
                    loadingView.showFailed();
                }else{
                    showingEmpty = false;
                    loadingView.loadFinished();
                }
            }
        });
    }

    /**
     * Sets the letter flag on the first item of each date within the page; dates A, A, B give
     * true, false, true. On a later page, the first item loses its flag if its date matches the
     * last item already in the adapter, so a date that spans two pages is marked once.
     */
    private void markDateLetters(List<NewItem> newItemList) {
        if (newItemList.size() == 0) {
            return;
        }
        for (int i = 0; i < newItemList.size(); i++) {
            newItemList.get(i).setTitle(StringUtil.formatTitle(newItemList.get(i).getTitle()));
            int firstIndex = indexOfDate(newItemList, newItemList.get(i).getXj_date());
            if (i == firstIndex) {
                newItemList.get(i).setLetter(true);
            } else {
                newItemList.get(i).setLetter(false);
            }
        }

        if (pageIndex > 1) {
            String dateBefore = newItemList.get(0).getXj_date();
            String dateAfter = adapter.getItem(adapter.getCount() - 1).getXj_date();
            if (dateBefore.equals(dateAfter)) {
                newItemList.get(0).setLetter(false);
            }
        }
    }

    /**
     * Returns the first index with an equal date string, or -1 if none matches. That cannot happen
     * in markDateLetters, since the item itself is in the list.
     */
    public int indexOfDate(List<NewItem> items, String date) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getXj_date().equals(date)) {
                return i;
            }
        }
        return -1;
    }

    protected void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds under cacheKey, while the label is built from milliseconds.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey(cacheKey, lastRefreshTime);
        refreshView.setLastUpdatedLabel(label);
    }

    @Override
    public void itemClick(int position, View view) {
        ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), adapter.getItem(position), true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Pull-down restarts from page 1, unless a request is running, whose reply keeps its own
        // page. Pull-up continues from the current pageIndex.
        if (loadingView.isLoading()) {
            return;
        }
        pageIndex=1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadData();
    }
}
