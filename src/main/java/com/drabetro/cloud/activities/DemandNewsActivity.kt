/*
 * Shows a paged list of news items fetched from the trsUrl passed in the intent, with
 * pull-to-refresh and load-more. pageNo holds the next page to request. A refresh resets it to 1,
 * and each non-null response advances it. A page-1 response replaces the list, while later pages
 * are appended. loadingView shows loading, failed or empty only for page 1; later pages just end
 * the spinner. Tapping an item opens its news detail.
 */
package com.drabetro.cloud.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.drabetro.cloud.adapters.NewsListAdapter2
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter
import com.valdanix.akesu.R
import com.nostra13.universalimageloader.core.ImageLoader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zt.player.RecyclerViewVideoOnScrollListener

import kotlinx.android.synthetic.main.activity_on_demand_news.*

class DemandNewsActivity : BaseFragmentActivity(), OnRefreshLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener {

    private var pageNo = 1
    private var pageSize = 20
    private var mAdapter: NewsListAdapter2? = null
    private var title: String? = null
    private var trsUrl: String? = null
    override fun afterViewInit() {
        titleView.setTitleText(title)
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = linearLayoutManager

        mAdapter = NewsListAdapter2(activity, recyclerView)
        mAdapter?.setOnItemClickListener(this)
        recyclerView.adapter = mAdapter
        loadingView.showLoading()
        // The retry on the failed view asks for the same pageNo again, because failures never
        // advance it.
        loadingView.setFailedClickListener {
            loadingView.showLoading()
            loadData()
        }
        loadData()
    }

    override fun onClick(view: View?) {

    }

    // Ends both indicators, because either a refresh or a load-more could have started the
    // request.
    private fun initRefreshViewState() {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    private fun loadData() {
        // Passes this activity to CmsSubscriber and routes the result to one of the two view-state
        // handlers.
        CTMediaCloudRequest.getInstance().requestTvBroadcast(pageNo, pageSize, -1, trsUrl, MenuListEntity::class.java,object:CmsSubscriber<MenuListEntity>(activity){
            override fun onFailure(errStr: String?) {
                loadFailViewState()
            }

            override fun onSuccess(menuListEntity: MenuListEntity) {
                loadSuccessViewState(menuListEntity)
            }

        })
    }

    // Only a first-page failure replaces the list with the failed view. A failed load-more keeps
    // the items already shown, and the next load-more asks for the same page.
    private fun loadFailViewState() {
        initRefreshViewState()
        if (pageNo == 1) {
            loadingView.showLoadFailed()
        } else {
            loadingView.finishLoading()
        }
    }

    // A non-null list advances pageNo even when it is empty. For example, 20 items on page 1 clear
    // the old list, show them and set pageNo to 2. A null list leaves pageNo unchanged and shows
    // the empty view only on page 1.
    private fun loadSuccessViewState(menuListEntity: MenuListEntity?) {
        initRefreshViewState()
        val lists: List<NewItem>? = menuListEntity?.list?.lists
        if (lists != null) {
            if (pageNo == 1) mAdapter?.clear()
            loadingView.finishLoading()
            mAdapter?.appendToList(lists)
            pageNo++
        } else {
            if (pageNo == 1) {
                loadingView.showEmpty()
            } else {
                loadingView.finishLoading()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_on_demand_news
    }

    override fun initData(savedInstanceState: Bundle?) {
        trsUrl = intent?.getStringExtra("trsUrl")
        title = intent?.getStringExtra("title")
    }

    override fun initView() {
        recyclerView.addOnScrollListener(RecyclerViewVideoOnScrollListener(
            recyclerView,
            ImageLoader.getInstance(), true, true
        ))
    }

    // Falls back to a null item when the adapter or its list is missing, but still starts the
    // detail activity.
    override fun itemClick(position: Int, contentView: View?) {
        val newItem: NewItem? = if (mAdapter != null) {
            val list = mAdapter?.list
            if (list != null) {
                list[position]
            } else {
                null
            }
        } else {
            null
        }
        ActivityUtils.startNewsDetailActivity(activity, Intent(), Bundle(), newItem, true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    // Resetting to page 1 makes the next successful response clear the adapter before adding
    // items.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        loadData()
    }

}
