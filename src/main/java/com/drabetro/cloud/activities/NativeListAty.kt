/*
 * Shows a paged news list whose title and request parameters come from the launching Intent, with
 * pull-to-refresh, load-more, a retryable loading view and item clicks that open a detail screen.
 * fetchData sends the current pageNo with the stored parameters, and its callback reads pageNo
 * again to choose between replacing and appending rows and between the full-screen empty, failed
 * or plain stopped states. onRefresh and onLoadMore set pageNo before calling fetchData, and
 * nextPage, written by each successful response, decides whether load-more asks for anything. The
 * shared video player singleton is released when the screen is destroyed.
 */
package com.drabetro.cloud.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.adapters.NewsListAdapter2
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter
import com.valdanix.akesu.R
import com.nostra13.universalimageloader.core.ImageLoader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zt.player.IjkVideoPlayerManager
import com.zt.player.RecyclerViewVideoOnScrollListener
import kotlinx.android.synthetic.main.aty_native_list.*

/**
 * 原生列表
 */
class NativeListAty : BaseActivity(), OnRefreshLoadMoreListener,
    BaseRecyclerAdapter.OnItemClickListener {

    // Created in initView; it stays null before that, which is why every use goes through a safe
    // call.
    private var mAdapter: NewsListAdapter2? = null
    // Starts false, so a load-more before the first successful response only closes the indicator.
    private var nextPage = false
    // One-based page counter; page 1 means the response replaces the list and empty or failed
    // results take over the whole loading view.
    private var pageNo = 1
    private var pageSize = 20
    // These strings and the list type are passed to the request unchanged, so a missing extra
    // leaves the empty-string or zero default in the request.
    private var list_show_type = ""
    private var mListType = 0
    private var trs_url = ""


    override fun getLayoutId() = R.layout.aty_native_list

    override fun initData(savedInstanceState: Bundle?) {
        intent?.getStringExtra("title")?.let {
            title_view?.setTitle(it)
        }

        // getIntExtra returns a plain Int, so whenever the Intent exists this block runs, and a
        // missing extra sets mListType to 0.
        intent?.getIntExtra("list_type", 0)?.let {
            mListType = it
        }

        intent?.getStringExtra("trs_url")?.let {
            trs_url = it
        }

        intent?.getStringExtra("list_show_type")?.let {
            list_show_type = it
        }

    }

    override fun initView() {
        // This activity receives both the refresh and the load-more gestures.
        smart_refresh_layout?.setOnRefreshLoadMoreListener(this)

        //初始化recyclerView
        rvTrs?.layoutManager = LinearLayoutManager(this)
        mAdapter = NewsListAdapter2(this, rvTrs)
        rvTrs?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)

        loading_view?.apply {
            // Retry after a failure; failures only reach this view on page 1, where pageNo is
            // still 1, so the retry asks for the first page again.
            setFailedClickListener {
                loading_view?.startLoading()
                fetchData()
            }
        }

        rvTrs.addOnScrollListener(RecyclerViewVideoOnScrollListener(rvTrs, ImageLoader.getInstance(), true, true))
    }

    override fun afterViewInit() {
        // 加载中的样式
        loading_view?.startLoading()
        fetchData()
    }

    override fun onClick(view: View?) {

    }

    private fun fetchData() {
        // The response is parsed as MenuListEntity and delivered to the subscriber below.
        CTMediaCloudRequest.getInstance().requestTvBroadcast(
            pageNo,
            pageSize,
            list_show_type,
            mListType,
            trs_url,
            MenuListEntity::class.java,
            object : CmsSubscriber<MenuListEntity>(activity) {
                override fun onSuccess(menuListEntity: MenuListEntity) {
                    // Both indicators are closed first so they stop no matter which branch
                    // follows.
                    initRefreshViewState()
                    // A missing list counts as no further page, so later load-more calls fetch
                    // nothing.
                    nextPage = (menuListEntity.list?.isNextpage == true)
                    // True whenever both list and lists are present, even when lists is empty;
                    // false only when either is null, and that case is handled after this
                    // expression.
                    var hasLists =
                        if (menuListEntity.list != null && menuListEntity.list.lists != null) {
                            if (menuListEntity.list.lists.size > 0) {
                                // The first page replaces what is shown, e.g. after a refresh;
                                // later pages extend it.
                                if (pageNo == 1) {
                                    mAdapter?.setList(menuListEntity.list.lists)

                                } else {
                                    mAdapter?.appendToList(menuListEntity.list.lists)
                                }
                                loading_view?.stopLoading()
                                true;
                            } else {
                                // An empty first page shows the empty state, while an empty later
                                // page keeps the rows already shown.
                                if (pageNo == 1) {
                                    loading_view?.loadEmpty()
                                } else {
                                    loading_view?.stopLoading()
                                }
                                true;
                            }
                        } else {
                            false
                        }

                    // A null list or lists is handled the same way as an empty page.
                    if (!hasLists) {
                        if (pageNo == 1) {
                            loading_view?.loadEmpty()
                        } else {
                            loading_view?.stopLoading()
                        }
                    }
                }

                override fun onFailure(errStr: String?) {
                    initRefreshViewState()
                    if (pageNo == 1) {
                        loading_view?.loadFailed()
                    } else {
                        // The failed page is asked for again by the next load-more.
                        pageNo--
                        loading_view?.stopLoading()
                    }
                }
            }
        )
    }

    // Both are finished because either a refresh or a load-more may be the call in progress.
    private fun initRefreshViewState() {
        smart_refresh_layout?.finishRefresh()
        smart_refresh_layout?.finishLoadMore()
    }

    override fun itemClick(position: Int, contentView: View?) {
        // The position is used as an index into the adapter's current list, and the item found
        // there is handed to the detail launcher.
        val item = mAdapter?.list?.get(position)
        ActivityUtils.startNewsDetailActivity(activity, Intent(), Bundle(), item, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        IjkVideoPlayerManager.getInstance().release()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Going back to page 1 makes the success branch replace the list instead of appending to
        // it.
        pageNo = 1;
        fetchData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: if page 1 reported isNextpage false, a later load-more closes the indicator
        // without sending a request.
        if (nextPage) {
            pageNo++;
            fetchData()
        } else {
            initRefreshViewState()
        }
    }
}
