/*
 * Shows a TV channel's program schedule as a bottom dialog two thirds of the screen tall. A
 * horizontal row of dates sits above a swipeable pager that holds one program page per date. The
 * date list and the pager are linked both ways: tapping a date sets the pager page, and each page
 * change marks that date as the only selected one and scrolls the list to it. The dates, the
 * channel item and the opening position all come from arguments read in onCreate, before any view
 * is built.
 */
package com.drabetro.cloud.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drabetro.cloud.adapters.BroadcastDateAdapter
import com.drabetro.cloud.adapters.ProgramPagerAdapter
import com.drabetro.cloud.entities.TvBroadcastDateEntity
import com.drabetro.cloud.entities.TvBroadcastItemEntity
import com.drabetro.cloud.views.SlideViewPager
import com.drabetro.ctmediacloud.util.DeviceUtils
import com.valdanix.akesu.R

class NewBroadcastProgramDialogFragment : DialogFragment() {

    private var tvBroadcastDateAdapter: BroadcastDateAdapter? = null
    private var programViewPagerAdapter: ProgramPagerAdapter? = null

    private var itemEntity: TvBroadcastItemEntity? = null
    private var dateEntities: ArrayList<TvBroadcastDateEntity>? = null
    private var programViewpager: SlideViewPager? = null
    /**
     * Index of the shown date and page; it is null only when no arguments were passed.
     */
    private var currentPosition: Int?=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These casts throw if either serializable argument is absent, so callers must supply
        // both.
        itemEntity = arguments?.getSerializable("itemEntity") as TvBroadcastItemEntity
        dateEntities = arguments?.getSerializable("dateEntities") as ArrayList<TvBroadcastDateEntity>
        currentPosition = arguments?.getInt("position")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog is built here so its window can be styled before it is shown.
        val dialog = Dialog(requireContext(), com.zt.player.R.style.Theme_AppCompat_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window? = dialog.window
        //设置对话框四周无边框
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        //设置弹窗入场动画
        window?.setWindowAnimations(com.valdanix.akesu.R.style.AnimBottom)
        //获取对话框当前的参数值
        val wl: WindowManager.LayoutParams? = window?.attributes
        // Anchors the dialog to the bottom edge and stretches it to the full screen width.
        wl?.gravity = Gravity.BOTTOM
        wl?.width = DeviceUtils.getScreenWidth(context)
        window?.attributes = wl
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with no parent, so its size is set on content_container in
        // onViewCreated instead.
        return LayoutInflater.from(context)
            .inflate(com.valdanix.akesu.R.layout.fragment_broadcast_program_dialog, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutParams = requireView().findViewById<LinearLayout>(R.id.content_container).layoutParams
        layoutParams.width = DeviceUtils.getScreenWidth(context)
        // Multiplies before dividing in integer math, so a 1920 px tall screen gives 1280 px.
        layoutParams.height = DeviceUtils.getScreenHeight(context)*2/3
        requireView().findViewById<LinearLayout>(R.id.content_container).layoutParams = layoutParams
        requireView().findViewById<TextView>(R.id.close_dialog).setOnClickListener {
            dismiss()
        }
        programViewpager = view.findViewById(com.valdanix.akesu.R.id.program_viewpager)
        initDataRecyclerView()
        initProgramViewPager()
    }

    private fun initDataRecyclerView() {
        tvBroadcastDateAdapter = BroadcastDateAdapter(context, dateEntities)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.date_recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.date_recyclerview).adapter = tvBroadcastDateAdapter
        // A tapped date moves the pager, and the pager's page listener then updates the date
        // highlight.
        tvBroadcastDateAdapter?.setmItemClickListener { view, position ->
            selectCurrentProgram(position)
        }
    }

    private fun initProgramViewPager() {
        programViewPagerAdapter = ProgramPagerAdapter(childFragmentManager, dateEntities, itemEntity)
        programViewpager?.adapter = programViewPagerAdapter
        programViewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Fires both for swipes and for pages set in code, which keeps the date row in step
            // either way.
            override fun onPageSelected(position: Int) {
                selectCurrentDate(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Opens on the page given by the position argument.
        selectCurrentProgram(currentPosition)
    }

    private fun selectCurrentDate(position: Int) {
        currentPosition = position
        // Exactly one entry ends up selected; with 5 dates and position 2, only index 2 is true.
        for (index in dateEntities?.indices!!) {
            dateEntities!![index].isSelected = index==position
        }
        tvBroadcastDateAdapter!!.notifyDataSetChanged()
        // Keeps the highlighted date visible when the page was changed by swiping.
        requireView().findViewById<RecyclerView>(R.id.date_recyclerview).scrollToPosition(position)
    }

    private fun selectCurrentProgram(currentPosition: Int?) {
        // The parameter shadows the field, so this. is needed to store it.
        this.currentPosition = currentPosition
        // A null position stores null but leaves the pager on its current page.
        currentPosition?.let {
            programViewpager?.currentItem = currentPosition
        }

    }
}
