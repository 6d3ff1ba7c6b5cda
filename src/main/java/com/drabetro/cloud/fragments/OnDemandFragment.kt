/*
 * Shows a two-column grid of on-demand channels and opens DemandNewsActivity for a tapped item.
 * afterViewInit wires the refresh layout, grid and adapter, then shows the loading state and calls
 * requestDemand. The same request runs again on each pull-to-refresh. Its callbacks end the
 * refresh and switch loadingView to a failed, success or no-data state.
 */
package com.drabetro.cloud.fragments

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.activities.DemandNewsActivity
import com.drabetro.cloud.adapters.OnDemandAdapter
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.DemandListEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter
import com.valdanix.akesu.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class OnDemandFragment : BaseFragment(), OnRefreshLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener {
	/**
	 * All four are set in afterViewInit and are null before it, so every use goes through a safe
	 * call.
	 */
	var demandAdapter: OnDemandAdapter? = null
	var smartRefreshLayout: SmartRefreshLayout? = null
	var recyclerView: RecyclerView? = null
	var loadingView: LoadingView? = null

	override fun onClick(v: View?) {
	}

	override fun initView(rootView: View) {
	}

	override fun afterViewInit() {
		smartRefreshLayout = findView(R.id.smartRefreshLayout)
		// Auto load-more is off and onLoadMore is empty, so the grid only holds what the latest
		// requestDemand returned.
		smartRefreshLayout?.setEnableAutoLoadMore(false)
		recyclerView = findView(R.id.recyclerView)
		loadingView = findView(R.id.loadingView)
		smartRefreshLayout?.setOnRefreshLoadMoreListener(this)
		val layoutManager = GridLayoutManager(currentActivity, spanCount, GridLayoutManager.VERTICAL, false)
		recyclerView?.addItemDecoration(object :RecyclerView.ItemDecoration(){
			override fun getItemOffsets(
				outRect: Rect,
				view: View,
				parent: RecyclerView,
				state: RecyclerView.State
			) {
				// Each cell gets DIMEN_3D5P on both sides and DIMEN_15DP below. In two columns the
				// gap between columns is therefore twice DIMEN_3D5P, while each outer edge gets it
				// once.
				outRect.right = currentActivity.resources.getDimensionPixelSize(R.dimen.DIMEN_3D5P)
				outRect.left = currentActivity.resources.getDimensionPixelSize(R.dimen.DIMEN_3D5P)
				outRect.bottom = currentActivity.resources.getDimensionPixelSize(R.dimen.DIMEN_15DP)
			}
		})
		recyclerView?.layoutManager = layoutManager
		demandAdapter = OnDemandAdapter(currentActivity)
		demandAdapter?.setOnItemClickListener(this)
		recyclerView?.adapter = demandAdapter
		// This loading state stays until one of the requestDemand callbacks replaces it.
		loadingView?.showLoading()
		requestDemand()
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_on_demand
	}

	override fun initData(savedInstanceState: Bundle?) {
	}

	override fun onRefresh(layout: RefreshLayout) {
		// onSuccess clears the adapter before appending, so refreshed data replaces the list
		// rather than extending it.
		requestDemand()
	}

	override fun onLoadMore(layout: RefreshLayout) {
	}

	override fun itemClick(position: Int, contentView: View?) {
		val intent = Intent(currentActivity, DemandNewsActivity::class.java)
		// If the adapter or its list is null, both extras are put as null; otherwise the item at
		// the clicked position supplies them under trsUrl and title.
		val configBean = if (demandAdapter != null && demandAdapter!!.list != null)
			demandAdapter?.list!![position] else null
		intent.putExtra("trsUrl", configBean?.channelUrl)
		intent.putExtra("title", configBean?.channelTitle)
		startActivity(intent)
	}

	private fun requestDemand() {
		CTMediaCloudRequest.getInstance()
			.requestDemand(
				10126003, DemandListEntity::class.java,
				object : CmsSubscriber<DemandListEntity?>(currentActivity) {
					override fun onFailure(errStr: String?) {
						loadingView?.showLoadFailed()
						// finishRefresh runs on both paths so the refresh indicator stops whether
						// or not the request succeeds.
						smartRefreshLayout?.finishRefresh()
					}

					override fun onSuccess(demandListEntity: DemandListEntity?) {
						smartRefreshLayout?.finishRefresh()
						// Only a null entity or a null list counts as no data; an empty list takes
						// the success branch and leaves the grid empty.
						if (demandListEntity != null && demandListEntity.list != null) {
							loadingView?.showLoadSuccess()
							demandAdapter?.clear()
							demandAdapter?.appendToList(demandListEntity.list)
						} else {
							loadingView?.showNoData()
						}
					}
				})
	}

	companion object {
		/**
		 * Column count given to the GridLayoutManager in afterViewInit.
		 */
		const val spanCount = 2
	}
}
