/*
 * Provides a shared base for paged TV broadcast lists: it finds the refresh layout, list and
 * loading view, asks the subclass for an adapter, and issues requestTvBroadcast with pageNo,
 * pageSize and listType. Subclasses decide how a successful MenuListEntity is shown in
 * loadSuccessViewState, while failures and refresh handling are shared here.
 */
package com.drabetro.cloud.fragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.valdanix.akesu.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseTvBroadcastFragment : BaseFragment(), OnRefreshLoadMoreListener {
    var smartRefreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    var loadingView: LoadingView? = null
    var pageNo = 1
    var pageSize = 20
    var listType = 10126002//节目列表type

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_tv_broadccast
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(view: View) {
        smartRefreshLayout = findView(R.id.smartRefreshLayout)
        // Load-more is only triggered by pulling the footer, not by reaching the end of the list.
        smartRefreshLayout?.setEnableAutoLoadMore(false)
        recyclerView = findView(R.id.recyclerView)
        loadingView = findView(R.id.loadingView)
        smartRefreshLayout?.setOnRefreshLoadMoreListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        // Called after recyclerView is found and its layout manager is set, so subclasses can
        // attach an adapter directly.
        setAdapter()
    }

    abstract fun setAdapter()

    override fun onClick(v: View?) {

    }

    override fun afterViewInit() {
        loadingView?.showLoading()
        // The retry listener is set before the first request so a failed first load can be
        // retried.
        loadingView?.setFailedClickListener {
            loadingView?.showLoading();
            loadData()
        }
        loadData()
    }


    /**
     * Sends whatever pageNo currently holds; this class never advances it, so moving to the next
     * page is left to subclasses.
     */
    open fun loadData() {
        CTMediaCloudRequest.getInstance().requestTvBroadcast(pageNo, pageSize, listType, null,
            MenuListEntity::class.java, object : CmsSubscriber<MenuListEntity>(activity) {
                override fun onSuccess(menuListEntity: MenuListEntity) {
                    // Stopping the refresh animations and hiding the loading view are left to the
                    // subclass here; only the failure path does them in this class.
                    loadSuccessViewState(menuListEntity)
                }

                override fun onFailure(errStr: String?) {
                    loadFailViewState()
                }

            })
    }

    abstract fun loadSuccessViewState(menuListEntity: MenuListEntity)

    open fun loadFailViewState() {
        initRefreshViewState()
        // A failed first page shows the failed view with retry, and a failed later page only hides
        // the loading view so existing rows stay visible.
        if (pageNo == 1) {
            loadingView?.showFailed()
        } else {
            loadingView?.hideLoading()
        }
    }

    open fun initRefreshViewState() {
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNo is left unchanged here before the request.
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes the next request fetch the first page again.
        pageNo = 1
        loadData()
    }
}
