/*
 * Shows one TV broadcast item from the launching intent: it builds a strip of dates around today,
 * binds to BroadcastPlayService for playback and spins the cover image while playing. initData
 * sets entity and dateEntities, which initView, afterViewInit and showProgram then read, so it has
 * to run before them. The play button flips isPlaying and keeps the binder, the animation and the
 * status views in step. The program button opens a dialog fragment with the entity, the date list
 * and today's index. Binder calls are skipped through ?. until the service connection delivers a
 * binder.
 */
package com.drabetro.cloud.activities

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.animation.LinearInterpolator

import base.app.util.image.ImageLoader2

import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.TvBroadcastDateEntity
import com.drabetro.cloud.entities.TvBroadcastItemEntity
import com.drabetro.cloud.fragments.NewBroadcastProgramDialogFragment
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.service.BroadcastPlayService
import com.valdanix.akesu.R
import com.zt.player.VideoQuality

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_broadcast_detail.*

class BroadcastDetailActivity : BaseFragmentActivity() {
    // Created in afterViewInit and unbound in onDestroy when it is non-null.
    private var conn: BroadcastConn? = null
    // Stays null until onServiceConnected, so any play or pause before then changes only the
    // views.
    private var binder: BroadcastPlayService.BroadcastBinder? = null
    private var dateEntities: ArrayList<TvBroadcastDateEntity>? = null
    private var programDialogFragment: NewBroadcastProgramDialogFragment? = null
    private var entity: TvBroadcastItemEntity? = null
    private var isPlaying = false
    private var objectAnimation: ObjectAnimator? = null
    // Index of today in dateEntities, set by initProgramDate and passed to the program dialog.
    private var currentPosition: Int? = 0
    // Builds the dates oldest first. With shiftDay 2 and playBillDay 3 the list is [today-2,
    // today-1, today, today+1, today+2, today+3] and currentPosition is 2. A null or non-positive
    // count adds no days on that side.
    private fun initProgramDate(shiftDay: Int?, playBillDay: Int?): ArrayList<TvBroadcastDateEntity> {
        val dateEntities = ArrayList<TvBroadcastDateEntity>()
        val calendar = Calendar.getInstance()
        if (shiftDay != null) {
            // Each pass steps one more day back and inserts at index 0, so the oldest day ends up
            // first.
            for (i in shiftDay downTo 1) {
                calendar.add(Calendar.DATE, -1)
                val current = TvBroadcastDateEntity(activity, calendar)
                dateEntities.add(0, current)
            }
        }
        // Uses a new Calendar because the first one was moved into the past.
        val currentCalendar = Calendar.getInstance()
        val current = TvBroadcastDateEntity(activity, currentCalendar)
        current.isSelected = true
        dateEntities.add(current)
        // Set before the future days are appended, so it points at today.
        currentPosition = dateEntities.size - 1
        if (playBillDay != null && playBillDay > 0) {
            for (i in 0 until playBillDay) {
                currentCalendar.add(Calendar.DATE, 1)
                val item = TvBroadcastDateEntity(activity, currentCalendar)
                dateEntities.add(item)
            }
        }
        return dateEntities
    }

    private fun showProgram() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Removes any earlier dialog with the same tag, so only one is open at a time.
        val fragment = fragmentManager.findFragmentByTag(BroadcastDetailActivity::class.java.name)
        if (fragment != null) {
            transaction.remove(fragment)
        }
        transaction.addToBackStack(null)
        programDialogFragment = NewBroadcastProgramDialogFragment()
        val args = Bundle()
        args.putSerializable("itemEntity", entity)
        args.putSerializable("dateEntities", dateEntities)
        args.putSerializable("position", currentPosition)
        programDialogFragment?.arguments = args
        programDialogFragment?.show(transaction, BroadcastDetailActivity::class.java.name)
    }

    // isPlaying starts as true in initView to match the animation started there. Each tap inverts
    // it and updates the service, the button, the status text and the rotation together.
    private fun switchPlay() {
        vibration()
        isPlaying = !isPlaying
        if (isPlaying) {
            binder?.playOrPause(true)
            play_btn.setImageResource(R.drawable.broadcast_pause_icon)
            status_text_view.text = getString(R.string.live_in)
            // Resumes the rotation paused below, so it continues from the angle where it stopped.
            objectAnimation?.resume()
            status_image_view.setImageResource(R.drawable.broadcast_play_animation)
        } else {
            binder?.playOrPause(false)
            objectAnimation?.pause()
            play_btn.setImageResource(R.drawable.broadcast_start_icon)
            status_text_view.text = getString(R.string.paused)
            status_image_view.setImageResource(R.drawable.broadcast_play_icon)
            broadcast_cover_view.clearAnimation()
        }
    }

    private fun vibration() {
        val vibrator = activity.getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Gives a 20 ms pulse at the device's default amplitude. Below Android O the
            // phone does not vibrate.
            val vibrationEffect = VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(vibrationEffect)
        }
    }

    override fun afterViewInit() {
        val intent = Intent(this, BroadcastPlayService::class.java)
        conn = BroadcastConn()
        // Only the first quality's url is used. A null list still passes the check and puts a null
        // url.
        val list: List<VideoQuality>? = entity?.video
        // An empty quality list leaves the audio url out
        if (list?.isEmpty() != true) {
            intent.putExtra("audioUrl", list?.get(0)?.url)
        }
        // conn is assigned just above, so the !! cannot fail here.
        bindService(intent, conn!!, BIND_AUTO_CREATE)
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(activity, -1, true)
        entity = intent.getSerializableExtra("itemEntity") as TvBroadcastItemEntity?
        val shiftDay = entity?.shift_day
        val playBillDay = entity?.playbill_day
        dateEntities = initProgramDate(shiftDay, playBillDay)
    }

    override fun initView() {
        broadcast_title_view.text = entity?.name
        ImageLoader2.displayImage(this, entity?.thumb, broadcast_cover_view, R.drawable.default_square_thumb, ImageOptionsUtils.getListOptions(7))
        close_view.setOnClickListener(this)
        play_btn.setOnClickListener(this)
        program_btn.setOnClickListener(this)
        isPlaying = true
        // Turns the cover 0 to 359 degrees every 5000 ms at constant speed, repeating until paused
        // or cancelled.
        objectAnimation = ObjectAnimator.ofFloat(broadcast_cover_view, "rotation", 0f, 359f)
        objectAnimation?.interpolator = LinearInterpolator()
        objectAnimation?.repeatCount = ValueAnimator.INFINITE
        objectAnimation?.duration = 5000
        objectAnimation?.start()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.close_view -> finish()
            R.id.play_btn -> switchPlay()
            R.id.program_btn -> showProgram()
        }
    }

    // Cancels the endless animation and releases the service binding made in afterViewInit.
    override fun onDestroy() {
        super.onDestroy()
        objectAnimation?.cancel()
        if (conn != null) {
            unbindService(conn!!)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_broadcast_detail
    }

    inner class BroadcastConn : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Keeps the service's binder so that switchPlay can control playback.
            binder = service as BroadcastPlayService.BroadcastBinder?
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }
}
