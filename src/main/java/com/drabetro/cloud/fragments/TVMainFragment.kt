/*
 * Hosts a pager of child fragments under a tab indicator, one tab per title in tabName. initData
 * adds two titles, and onViewCreated hands the same list to TVMainPagerAdapter and to
 * tabMagicIndicator, so tabs and pages line up by index.
 */
package com.drabetro.cloud.fragments

import android.os.Bundle
import android.view.View
import com.drabetro.cloud.adapters.TVMainPagerAdapter
import com.drabetro.cloud.base.BaseFragment
import com.valdanix.akesu.R
import kotlinx.android.synthetic.main.fragment_tv_main.*

class TVMainFragment : BaseFragment() {

    private val tabName = ArrayList<String>()

    override fun initData(savedInstanceState: Bundle?) {
        tabName.add(getString(R.string.watch_tv_channel))
        tabName.add(getString(R.string.on_demand_channel))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tabMagicIndicator.setAdjustMode(true)
        // childFragmentManager makes the pages children of this fragment.
        viewPager.adapter = TVMainPagerAdapter(childFragmentManager, tabName)
        tabMagicIndicator.setup(
            currentActivity,
            tabName,
            viewPager
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tv_main
    }

    override fun afterViewInit() {

    }

    override fun onClick(v: View?) {

    }

    override fun initView(rootView: View) {

    }
}
