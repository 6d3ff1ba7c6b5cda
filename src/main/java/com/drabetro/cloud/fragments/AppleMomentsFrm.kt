/*
 * Shows one scrolling news screen: a header with a banner slider and an icon list, followed by a
 * paged news list, all filled from a single fetchAppleMoments response. initData reads the menu
 * entry, initView builds the header and both adapters, and afterViewInit starts the first
 * fetchData. Pull-to-refresh resets mPageNo to 1 and load-more advances it, and onSuccess uses
 * that page number to decide whether list rows replace or extend the adapter's data. Banner and
 * icon taps go either to DemandNewsActivity or to the shared news-detail launcher, depending on
 * url_type.
 */
package com.drabetro.cloud.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.drabetro.cloud.activities.DemandNewsActivity
import com.drabetro.cloud.adapters.IconAdapter
import com.drabetro.cloud.adapters.NewsListAdapter2
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.AppleMomentEntity
import com.drabetro.cloud.entities.IconEntity
import com.drabetro.cloud.entities.MenuChildEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.SlideNewsEntity
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.listener.SlideClickListener
import com.drabetro.cloud.views.FiveSlideNewsView
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.StringUtils
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.valdanix.akesu.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.drabetro.ctmediacloud.util.DeviceUtils

class AppleMomentsFrm : BaseFragment(), OnRefreshLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener, SlideClickListener {
    private var menuChildEntity: MenuChildEntity? = null
    private lateinit var mLoadingView: LoadingView
    private val mIconAdapter = IconAdapter()
    private var mAdapter: NewsListAdapter2? = null
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    /**
     * Current page sent to the server; 1 means the response replaces the list, any higher value
     * means it is appended.
     */
    private var mPageNo = 1
    private val mPageSize = 20
    /**
     * Set from the last response's isNextpage and checked by onLoadMore before it asks for another
     * page.
     */
    private var mNextPage = false
    private lateinit var mHeader: View
    private lateinit var mSlideView: FiveSlideNewsView
    private lateinit var mRvIcon: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.aty_apple_moment
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (arguments != null) {
            val bundle = arguments
            // If no "entity" argument was passed, menuChildEntity stays null and fetchData sends
            // the text "null" as the menu id, because Kotlin's toString on a null receiver returns
            // "null".
            val serializable = bundle!!.getSerializable("entity")
            if (serializable != null) {
                menuChildEntity = serializable as MenuChildEntity
            }
        }
    }

    override fun initView(view: View) {
        val txtTitle = findView<TextView>(R.id.txt_title)
        // The title bar grows by the status bar height and is padded by the same amount, so its
        // text stays in the 44dp band below the status bar. For example, 132px plus a 72px status
        // bar gives a height of 204px.
        txtTitle.layoutParams.height = this.resources.getDimensionPixelSize(R.dimen.DIMEN_44DP) + StatusBarHelper.getStatusBarHeight(currentActivity)
        txtTitle.setPadding(0, StatusBarHelper.getStatusBarHeight(currentActivity), 0, 0)
        txtTitle.setBackgroundColor(ContextCompat.getColor(currentActivity, R.color.color_ff6259))

        mSmartRefreshLayout = findView(R.id.smart_refresh_layout)
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this)

        mLoadingView = findView(R.id.loading_view)
        // Retry from the failed state shows the spinner again and repeats the request for the
        // current mPageNo.
        mLoadingView.setFailedClickListener {
            mLoadingView.showLoading()
            fetchData()
        }

        val rvMoments: RecyclerViewWithHeaderFooter = findView(R.id.rvAppleMoments)
        //头部
        mHeader = LayoutInflater.from(currentActivity).inflate(R.layout.apple_moment_head, null)
        mSlideView = mHeader.findViewById(R.id.slide_view)
        mSlideView.layoutParams.width = DeviceUtils.getScreenWidth(currentActivity)
        // Banner is full screen width and one third as tall, e.g. 1080px wide gives 360px high.
        mSlideView.layoutParams.height = DeviceUtils.getScreenWidth(currentActivity) / 3
        mSlideView.setTitleVisible(false)
        mSlideView.initSlideLayout()
        mSlideView.setSingleTouchListener(this)
        mRvIcon = mHeader.findViewById(R.id.rv_icon)
        mRvIcon.adapter = mIconAdapter
        mIconAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Null entries are ignored; the cast is to the nullable type, so a null element
                // reaches the elvis return.
                val entity = adapter.data[position] as IconEntity.Icon? ?: return
                // An empty url_type opens the URL in DemandNewsActivity; any other value is
                // wrapped in a minimal NewItem (appid 3, contentid "0") and sent through the
                // common detail launcher.
                if ("" == entity.url_type) {
                    val intent = Intent(currentActivity, DemandNewsActivity::class.java)
                    intent.putExtra("trsUrl", entity.url)
                    intent.putExtra("title", entity.title)
                    startActivity(intent)
                } else {
                    val intent = Intent()
                    val bundle = Bundle()
                    val item = NewItem()
                    item.appid = 3
                    item.contentid = "0"
                    item.url_type = entity.url_type
                    item.url = entity.url
                    item.thumb = entity.icon
                    item.title = entity.title
                    ActivityUtils.startNewsDetailActivity(currentActivity, intent, bundle, item, 0, position)
                }
            }
        })
        rvMoments.addHeaderView(mHeader)
        mAdapter = NewsListAdapter2(currentActivity, rvMoments)
        mAdapter!!.setOnItemClickListener(this)
        rvMoments.adapter = mAdapter
    }

    /**
     * Rows come from the news list adapter; position indexes its current list, including any
     * placeholder row.
     */
    override fun itemClick(position: Int, contentView: View) {
        val entity = mAdapter?.list?.get(position)
        ActivityUtils.startNewsDetailActivity(activity, Intent(), Bundle(), entity, true)
    }

    override fun onClick(v: View?) {

    }

    override fun afterViewInit() {
        mLoadingView.showLoading()
        fetchData()
    }

    /**
     * Fetches one page of mPageSize items for mPageNo. The callback uses the lateinit views, so
     * this must not run before initView has assigned them.
     */
    private fun fetchData() {
        CTMediaCloudRequest.getInstance()
            .fetchAppleMoments(menuChildEntity?.menuid.toString(),
                mPageNo,
                mPageSize,
                AppleMomentEntity::class.java,
                object : CmsSubscriber<AppleMomentEntity>(currentActivity) {
                    override fun onSuccess(entity: AppleMomentEntity?) {
                        initRefreshViewState()
                        // The spinner is hidden before the null check, so a null response ends in
                        // the empty state and a non-null one shows content.
                        mLoadingView.hideLoading()
                        if (entity == null) {
                            mLoadingView.showEmpty()
                            return
                        }
                        //banner
                        val slideNewsEntity = SlideNewsEntity()
                        val newItemList = ArrayList<NewItem>()
                        // Banner items are copied into NewItem objects; qtime and lists are only
                        // set when the server list has at least one entry.
                        entity.slide?.apply {
                            lists?.apply {
                                if (size > 0) {
                                    forEach {
                                        val newItem = NewItem()
                                        newItem.title = it.title
                                        newItem.thumb = it.icon
                                        newItem.url = it.url
                                        newItem.url_type = it.url_type
                                        newItemList.add(newItem)
                                    }
                                    slideNewsEntity.qtime = 3f
                                    slideNewsEntity.lists = newItemList
                                }
                            }
                        }
                        // slide_scroll is copied and bindSlideData is called on every success,
                        // even when no banner items arrived.
                        slideNewsEntity.slide_scroll = entity.slide?.slide_scroll
                        mSlideView.bindSlideData(slideNewsEntity)

                        //图标
                        entity.icon?.lists?.apply {
                            // The icon list is replaced on every successful response, including
                            // load-more pages.
                            mIconAdapter.setList(this)
                        }
                        //列表
                        var hasListData = false
                        entity.list?.lists?.apply {
                            // On page 1 an empty server list gets a single placeholder row tagged
                            // EMPTY_APPID, added into the response list itself, so the adapter can
                            // show its empty layout.
                            if (size <= 0 && mPageNo == 1) {
                                val item = NewItem()
                                item.appid = NewsListAdapter2.EMPTY_APPID//设置空布局appid
                                add(item)
                                mAdapter?.list = this
                                hasListData = true
                            } else if (mPageNo == 1) {
                                mAdapter?.list = this
                                hasListData = true
                            } else if (null != mAdapter) {
                                mAdapter?.appendToList(this)
                                hasListData = true
                            }
                        }
                        // Covers a missing list on page 1 by showing the same placeholder row. On
                        // later pages a missing list leaves the current rows untouched.
                        if (!hasListData && mPageNo == 1) {
                            val temp = ArrayList<NewItem>()
                            temp.add(NewItem().apply {
                                appid = NewsListAdapter2.EMPTY_APPID
                            })
                            mAdapter?.list = temp
                        }
                        // A missing list or flag counts as no further page.
                        mNextPage = entity.list?.isNextpage ?: false
                    }

                    override fun onFailure(errStr: String) {
                        initRefreshViewState()
                        mLoadingView.showFailed()
                    }
                })
    }

    /**
     * Ends both the refresh and load-more animations regardless of which one started the request.
     */
    private fun initRefreshViewState() {
        mSmartRefreshLayout.finishRefresh()
        mSmartRefreshLayout.finishLoadMore()
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        // mPageNo is advanced before the request, so the response is treated as an appended page.
        if (mNextPage) {
            mPageNo++
            fetchData()
        } else {
            // With no further page there is nothing to fetch, so only the footer animation is
            // stopped.
            initRefreshViewState()
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        mPageNo = 1
        fetchData()
    }

    /**
     * Reads the slide data back from the view; taps on items with an empty URL do nothing. For
     * non-empty url_type the bound item itself is changed to appid 3 and contentid "0" before it
     * is launched.
     */
    override fun onSlideClick(position: Int) {
        val entity = mSlideView.slideEntity
        if (null != entity && null != entity.lists) {
            val item: NewItem = entity.lists[position]
            if (!StringUtils.isEmpty(item.url)) {
                if ("" == item.url_type) {
                    val intent = Intent(currentActivity, DemandNewsActivity::class.java)
                    intent.putExtra("trsUrl", item.url)
                    intent.putExtra("title", item.title)
                    startActivity(intent)
                } else {
                    item.appid = 3
                    item.contentid = "0"
                    ActivityUtils.startNewsDetailActivity(currentActivity, Intent(), Bundle(), item, 0, position)
                }
            }
        }
    }
}
