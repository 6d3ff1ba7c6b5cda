/*
 * Fragment for the live broadcast list, built on BaseTvBroadcastFragment, which supplies the
 * paging state, loading view and refresh handling used here. It sets its own list type, fills a
 * BroadcastAdapter from each successful response and opens the detail screen when a row is
 * clicked.
 */
package com.drabetro.cloud.adapters

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.fragments.BaseTvBroadcastFragment
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter

/**
 * 精彩直播Fragment
 */
class BroadcastFragment : BaseTvBroadcastFragment(), BaseRecyclerAdapter.OnItemClickListener {
    var mAdapter: BroadcastAdapter? = null

    override fun setAdapter() {
        mAdapter = BroadcastAdapter(currentActivity)
        recyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Set after the base initialisation so that this value, and not a base default, is the one
        // in effect for this fragment.
        listType = 10126002
    }

    override fun itemClick(position: Int, contentView: View?) {
        val item = mAdapter?.list?.get(position)
        ActivityUtils.startNewsDetailActivity(activity, Intent(), Bundle(), item, true)
    }

    /**
     * Page 1 clears the adapter before the new rows are appended, so the first page replaces the
     * list and later pages extend it.
     */
    override fun loadSuccessViewState(menuListEntity: MenuListEntity) {
        initRefreshViewState()
        if (menuListEntity.list != null && menuListEntity.list?.lists != null) {
            if (pageNo == 1) mAdapter?.clear()
            // The empty state is shown only for an empty first page; any other present list just
            // stops the loading view.
            if (pageNo == 1 && menuListEntity.list?.lists?.isEmpty() == true) loadingView?.loadEmpty() else loadingView?.stopLoading();
            mAdapter?.appendToList(menuListEntity.list?.lists)
            // The counter moves on after each response that has a list, so the next request asks
            // for the following page.
            pageNo++
        } else {
            if (pageNo == 1) {
                loadingView?.loadEmpty()
            } else {
                loadingView?.stopLoading()
            }
        }
    }
}
